/*
 * Maps the type arguments supplied at one class down an inheritance chain onto the type parameters
 * of another class, working from parsed generic class signatures. resolve memoizes doResolve per
 * key. doResolve walks the tracked chain, and at each step it reads the arguments the current
 * class gives the next one and substitutes the current argument strings into them. Parsed
 * signatures and resolutions are held in two maps that are created on first use and kept for the
 * life of the instance.
 */
package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericTypeResolver {
    
    /**
     * Replaces each marker, a NUL character followed by a letter, with the tpMap entry that letter
     * indexes, and copies all other text unchanged; with tpMap [X, Y], a NUL then 'b' becomes Y.
     * Returns null when a marker is last in the string, when tpMap is null, or when the index
     * falls outside it.
     */
    private static String substituteTypeVariables(final String sig,
            final List<String> tpMap)
    {
        final StringBuilder sb = new StringBuilder(sig.length());
        int pos = 0;
        int slot = 0;
        while ((slot = sig.indexOf(0, pos)) >= 0)
        {
            // Add everything up to the indicated variable
            sb.append(sig, pos, slot);
            // if there is no variable index left
            if (slot + 1 >= sig.length())
            {
                return null;
            }
            // decode the variable index
            final int varIdx = sig.charAt(slot + 1) - (byte) 'a';
            if (tpMap == null || varIdx < 0 || varIdx >= tpMap.size())
            {
                // abort if the index is unmapped or bad
                return null;
            }
            // add the string value from the resolved index
            sb.append(tpMap.get(varIdx));
            // Skips both the marker and its index letter.
            pos = slot + 2;
        }
        if (pos < sig.length())
        {
            sb.append(sig.substring(pos));
        }
        return sb.toString();
    }
    
    /**
     * Gets the type parameters of a type, using the element type for arrays.
     */
    public List<? extends TypeVariable> getElementTypeParameters(final Type _type)
    {
        Type type;
        // Unwraps every array dimension, so String[][] yields String; a non-reference element such
        // as int gives null.
        for (type = _type; type instanceof ArrayType; type = ArrayUtil
                .componentTypeOf((ArrayType) type))
        {
        }
        if (!(type instanceof ReferenceType))
        {
            return null;
        }
        return getTypeParameters((ReferenceType) type);
    }
    
    public List<TypeVariable> resolve(final List<String> tpMap,
            final ReferenceType _type, final ReferenceType forType)
    {
        // At least one of the two types is needed to pick the class whose signature is parsed.
        if (_type == null && forType == null)
        {
            return null;
        }
        final ResolutionKey key = new ResolutionKey(tpMap, _type, forType);
        if (resolutionCache == null)
        {
            resolutionCache = new HashMap<ResolutionKey, List<TypeVariable>>();
        }
        List<TypeVariable> resolution = resolutionCache.get(key);
        // A null result is cached too, so containsKey tells a stored null from a missing entry and
        // a failed resolution is not recomputed.
        if (resolution == null && !resolutionCache.containsKey(key))
        {
            resolution = doResolve(tpMap, _type, forType);
            resolutionCache.put(key, resolution);
        }
        return resolution;
    }
    
    private Map<ReferenceType, GenericSignature> signatureCache;
    private Map<ResolutionKey, List<TypeVariable>> resolutionCache;
    private GenericSignature getGenericSignature(final ReferenceType _type)
    {
        if (_type == null)
        {
            return null;
        }
        if (signatureCache != null)
        {
            GenericSignature gsi = signatureCache.get(_type);
            if (gsi != null)
            {
                return gsi;
            }
        }
        final String cls = ArrayUtil.classSignature(_type);
        if (cls == null)
        {
            return null;
        }
        final GenericSignature gsi = GenericSignature.parse(cls);
        // Only successful parses are cached, so a type whose signature is missing or fails to
        // parse is fetched and parsed again on every call.
        if (gsi != null)
        {
            if (signatureCache == null)
            {
                signatureCache = new HashMap<ReferenceType, GenericSignature>();
            }
            signatureCache.put(_type, gsi);
        }
        
        return gsi;
    }
    
    public List<TypeVariable> getTypeParameters(final ReferenceType parent)
    {
        final GenericSignature gen = getGenericSignature(parent);
        if (gen == null)
        {
            return null;
        }
        return gen.getTypeParameters();
    }
    
    private List<TypeVariable> doResolve(List<String> _typeParameterMap,
            ReferenceType _type, ReferenceType forType)
    {
        List<String> typeParameterMap = _typeParameterMap;
        ReferenceType type = _type;
        // The derived type, when given, is the class whose type parameters are resolved; otherwise
        // _type itself is.
        if (forType != null)
        {
            type = forType;
        }
        GenericSignature gsi = getGenericSignature(type);
        if (gsi == null)
        {
            return null;
        }
        List<ReferenceType> subtypes = new ArrayList<ReferenceType>();
        
        // Fills subtypes with the chain linking the two types and reports whether one was found;
        // without a chain the declared parameters are returned unresolved.
        final boolean contains = JdiDescriber.isSubtypeTracked(_type, forType,
                subtypes);
        
        List<TypeVariable> annotatedTypeParameters = gsi.getTypeParameters();
        // if there is no match
        if (!contains)
        {
            return annotatedTypeParameters;
        }
        
        Collections.reverse(subtypes);
        
        for (final ReferenceType super1 : subtypes)
        {
            final String _nextName = ArrayUtil.signatureOf(super1);
            
            // if the signature is null or cannot be fetched:
            if (_nextName == null)
            {
                // abort
                return annotatedTypeParameters;
            }
            
            // _type is advanced to super1 at the end of each step, so this reads the signature of
            // the class one step behind the current entry.
            final GenericSignature _generic = getGenericSignature(_type);
            
            final List<String> _mBound = _generic == null ? null : _generic
                    .getBounds(_nextName);
            List<String> nextParameterMap = null;
            // if there is actually an entry:
            if (_mBound != null)
            {
                nextParameterMap = new ArrayList<String>(_mBound.size());
                // loop over each bound given to the next type
                for (final String _boundLabel : _mBound)
                {
                    final String boundLabel = _boundLabel;
                    // substitute the type variables of the current level
                    final String mapped = substituteTypeVariables(boundLabel,
                            typeParameterMap);
                    // if there is no processing left
                    if (mapped == null)
                    {
                        return annotatedTypeParameters;
                    }
                    nextParameterMap.add(mapped);
                }
            }
            // A step with no recorded bounds leaves the map null, which makes the size check below
            // return the declared parameters.
            typeParameterMap = nextParameterMap;
            _type = super1;
        }
        
        // Resolution succeeds only when the final map supplies exactly one string per declared
        // parameter.
        if (typeParameterMap == null
                || annotatedTypeParameters == null
                || typeParameterMap.size() != annotatedTypeParameters.size())
        {
            // abort if the types do not match
            return annotatedTypeParameters;
        }
        final List<TypeVariable> scope
        // make a mapping of the typeparameters
        = new ArrayList<TypeVariable>(typeParameterMap.size());
        for (int i = 0; i < typeParameterMap.size(); i++)
        {
            final String nm = annotatedTypeParameters.get(i).getTypeVarName();
            // Each result keeps the declared parameter name, carries the substituted argument
            // text, and has an empty third value.
            scope.add(new TypeVariable(nm, typeParameterMap.get(i), ""));
        }
        annotatedTypeParameters = scope;
        return annotatedTypeParameters;
    }
    
}
