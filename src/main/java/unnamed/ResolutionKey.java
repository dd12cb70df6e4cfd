package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.List;

/**
 * Cache key for a generic type parameter resolution.
 * 
 * 
 */
class ResolutionKey
{
    /** The type arguments that define this key. */
    private final List<String> typeArguments;
    /** The base type to resolve. */
    private final ReferenceType type;
    /** The derived type to resolve for. */
    private final ReferenceType ownerType;
    
    /**
     * Construct a resolution key for the given types and resolution chain.
     * 
     * @param typeArguments
     *            List - the resolution chain (optional)
     * @param type
     *            the base type to resolve
     * @param ownerType
     *            the derived type to resolve for (optional)
     */
    ResolutionKey(final List<String> typeArguments, final ReferenceType type,
            final ReferenceType ownerType)
    {
        this.typeArguments = typeArguments;
        this.type = type;
        this.ownerType = ownerType;
    }
    
    @Override
    public boolean equals(final Object obj)
    {
        if (!(obj instanceof ResolutionKey))
        {
            return false;
        }
        final ResolutionKey other = (ResolutionKey) obj;
        // the same entries must be null, and the non-null entries must match
        return ownerType == null == (other.ownerType == null)
                && type == null == (other.type == null)
                && typeArguments == null == (other.typeArguments == null)
                && (ownerType == null || ArrayUtil.isSameType(
                        other.ownerType, ownerType))
                && (type == null || ArrayUtil.isSameType(other.type, type))
                && (typeArguments == null || typeArguments
                        .equals(other.typeArguments));
        
    }
    
    @Override
    public int hashCode()
    {
        return (typeArguments == null ? 0 : typeArguments.hashCode())
                + (type == null ? 0 : 10031 * type.hashCode())
                + (ownerType == null ? 0 : 7892 * ownerType
                        .hashCode());
    }
}
