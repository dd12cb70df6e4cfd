package unnamed;

import com.sun.jdi.Type;

/**
 * The basic, immutable implementation for variables that are available in a
 * debugging context.
 * 
 * 
 */
public class LocalVariableImpl implements LocalVariable2
{

    /** The name of the variable. */
    private final String name;

    /** Whether or not this is an function parameter. */
    private final boolean argument;

    /** The type of the variable */
    private final JdiType type;

    /** The signature of the type (used for object comparisons) */
    private final String signature;

    /**
     * Creates a variable description.
     * 
     * @param nm
     *            the name of the variable
     * @param _argument
     *            whether or not the variable is an argument (parameter) to its
     *            function
     * @param t
     *            the type of the variable
     */
    public LocalVariableImpl(final String nm, final boolean _argument,
            final Type t)
    {
        name = nm;
        argument = _argument;
        type = new JdiType(t);
        signature = ArrayUtil.signatureOf(t);
    }

    @Override
    public boolean equals(final Object _other)
    {
        if (!(_other instanceof LocalVariableImpl))
        {
            return false;
        }
        final LocalVariableImpl other = (LocalVariableImpl) _other;
        return argument == other.argument && HashUtil.equalsPairs(new Object[] {name,
                other.name, signature, other.signature});
    }

    @Override
    public solsavo.viewer.jgrdi.Type getType()
    {
        return type;
    }

    @Override
    public String getSignature()
    {
        return signature;
    }

    public VisibleMethodSet getNativeType()
    {
        return new VisibleMethodSet(type.getNativeType());
    }

    @Override
    public int hashCode()
    {
        return HashUtil.hashCombine(argument ? 1 : 0, new Object[] {name, signature});
    }

    @Override
    public boolean isArgument()

    {
        return argument;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
