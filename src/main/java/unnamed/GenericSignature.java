package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a class signature (from getGenericSignature) into type parameter and
 * bound information. The results can be used to help provide type information
 * in corresponding reflections.
 * 
 * 
 */
public class GenericSignature
{
    /** The type parameter list. */
    private List<TypeVariable> typeParameters;
    /**
     * The super class name and the type arguments given to it (if any).
     */
    private SignatureEntry superClass;
    /**
     * The array of interface type names and names for their type parameters (if
     * any).
     */
    private List<SignatureEntry> interfaces;

    /**
     * @param sig
     *            String - the generic class signature
     * @return GenericSignature - the parsed signature, or null on failure
     */
    public static GenericSignature parse(final String sig)
    {
        final int len = sig.length();
        if (len == 0)
        {
            return null;
        }
        int pos = 0;
        final GenericSignature ans = new GenericSignature();
        if (sig.charAt(0) == '<')
        {
            // typed declarations exist: parse
            ++pos;
            ans.typeParameters = new ArrayList<TypeVariable>();
            // go until the next char to see if it is a :
            // A : indicates one or two bounds are next
            while (pos < len && sig.charAt(pos) != '>')
            {
                final int st = pos;
                final int epos = sig.indexOf(':', pos);
                if (epos < 0)
                {
                    break;
                }
                pos = epos + 1;
                if (pos >= len)
                {
                    break;
                }
                boolean sep = sig.charAt(pos) == ':';
                if (sep)
                {
                    pos++;
                }
                StringBuilder noBound = new StringBuilder(parts[9]);
                StringBuilder hasBound = new StringBuilder(
                        parts[3]);
                hasBound.append(sep ? parts[0] : parts[11]);
                while (true)
                {
                    final StringBuilder which = new StringBuilder();
                    pos = SignatureFormatter.appendTypeSignature(sig, pos, len,
                            null, which, null, false, null, 0);
                    hasBound.append(which);
                    noBound.append(which);
                    if (pos >= len || sig.charAt(pos) != ':')
                    {
                        break;
                    }
                    pos++;
                    hasBound
                            .append(sep ? parts[6] : parts[1]);
                    sep = true;
                    noBound
                            .append(parts[4]);
                }

                String noB = noBound.toString();
                String hasB = hasBound.toString();
                if (hasB.equals(parts[10]))
                {
                    hasB = "";
                    noB = "";
                }
                final String typeName = sig.substring(st, epos);
                final TypeVariable tp = new TypeVariable(typeName, hasB, noB);
                ans.typeParameters.add(tp);
            }
            if (pos >= len)
            {
                return null;
            }
            // if the char at the current position is a >:
            if (sig.charAt(pos) != '>')
            {
                // bail on failure
                return null;
            }
            ++pos;
            if (pos >= len)
            {
                return null;
            }
            // a ';' here ends the signature: only the type parameters exist
            if (sig.charAt(pos) == ';')
            {
                return ans;
            }
        }
        // all types are resolvable if the type parameters exist --
        // and these just point to themselves.
        List<TypeVariable> scope = null;
        if (ans.typeParameters != null)
        {
            scope = new ArrayList<TypeVariable>(ans.typeParameters.size());
            for (int i = 0; i < ans.typeParameters.size(); i++)
            {
                // note, this name is fake: it allows zero-based remapping of
                // all generic signature values so that they can be subbed
                final String genName = "" + (char)('a' + i);
                final String typeId = ans.typeParameters.get(i).getTypeVarName();
                scope.add(new TypeVariable(typeId, genName, ""));
            }
        }
        // loop acquires super class and each interface signature
        int idx = 0;
        while (pos < len)
        {
            SignatureEntry entry = new SignatureEntry();
            
            if (idx++ == 0)
            {
                ans.superClass = entry;
            }
            else
            {
                if (ans.interfaces == null)
                {
                    ans.interfaces = new ArrayList<SignatureEntry>();
                }
                ans.interfaces.add(entry);
            }
            
            final StringBuilder fmt = new StringBuilder();
            for (;;)
            {
                int epos = sig.indexOf(';', pos);
                int opos = sig.indexOf('<', pos);
                // if there is a parameters list and it comes before any other
                // list:
                if (opos >= 0 && opos < epos)
                {
                    // use that
                    epos = opos;
                }
                if (epos < 0)
                {
                    return null;
                }
                fmt.append(sig.substring(pos + 1, epos).replace('/', '.'));

                entry.bounds = new ArrayList<String>();

                pos = epos;
                // if there are no parameters at the current position
                if (sig.charAt(pos) != '<')
                {
                    // no additional parsing needs to be done, the super class
                    // or interface is resolved
                    break;
                }
                // otherwise, parse the parameter list
                ++pos;
                while (pos < len && sig.charAt(pos) != '>')
                {
                    final StringBuilder _typeParamInfo = new StringBuilder();
                    pos = SignatureFormatter.appendTypeSignature(sig, pos, len,
                            null, _typeParamInfo, null, false, scope, 0);
                    final String typeParamInfo = _typeParamInfo.toString();

                    entry.bounds.add(typeParamInfo);
                }
                // propagate, and break loop if at the end (error),
                // or if we are not at the next class in the qualified section
                if (pos + 1 >= len)
                {
                    return null;
                }
                ++pos;
                if (sig.charAt(pos) == ';')
                {
                    break;
                }
                // if the token is not a separator, bail.
                if (sig.charAt(pos) != '.')
                {
                    return null;
                }
                fmt.append("");
            }

            entry.name = fmt.toString();

            ++pos;
        }
        return ans;
    }

    /**
     * Gets the type parameters for the generic.
     * 
     * @return List - of TypeVariables
     */
    public List<TypeVariable> getTypeParameters()
    {
        return typeParameters;
    }

    /**
     * Get the bounds of the class type info by the given class name signature.
     * 
     * @param cls
     *            String - the class signature
     * @return List - of String
     */
    public List<String> getBounds(final String cls)
    {
        if (superClass != null && superClass.name.equals(cls))
        {
            return superClass.bounds;
        }
        if (interfaces != null)
        {
            for (SignatureEntry entry : interfaces) {
                if (entry.name.equals(cls)) {
                    return entry.bounds;
                }
            }
        }
        return null;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        if (typeParameters != null)
        {
            sb.append(parts[7]);
            for (final TypeVariable tp : typeParameters)
            {
                sb.append(parts[5]);
                sb.append(tp);
                sb.append("\n");
            }
        }
        if (superClass != null)
        {
            sb.append(parts[2]);
            if (superClass.bounds != null)
            {
                sb.append(parts[12]);
                sb.append(superClass.name);
                sb.append("\n");
                for (int i = 0; i < superClass.bounds.size(); i++)
                {
                    sb.append(parts[12]);
                    sb.append(superClass.bounds.get(i));
                    sb.append("\n");
                }
            }
        }
        if (interfaces != null)
        {
            for (final SignatureEntry entry : interfaces)
            {
                sb.append(parts[8]);
                if (entry.bounds != null)
                {
                    sb.append(parts[12]);
                    sb.append(entry.name);
                    sb.append("\n");
                    for (int i = 0; i < entry.bounds.size(); i++)
                    {
                        sb.append(parts[12]);
                        sb.append(entry.bounds.get(i));
                        sb.append("\n");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * The individual decoded string parts.
     */
    private static final String[] parts;

    static
    {
        final String[] decoded = new String[13]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\u000b';
        int pos = -1;
        outer: while (true)
        {
            int key = 74;
            pos++;
            String part = packed.substring(Math.min(pos, packedLength), Math.min(pos + partLength, packedLength));
            int stage = -1;
            while (true)
            {
                final String value = decodeString(key, toDecodeChars(part));
                switch (stage)
                {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength)
                        {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        parts = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength)
                        {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        // switch to the second packed string and key
                        packed = "";
                        packedLength = "".length();
                        partLength = '\b';
                        pos = -1;
                        break;
                }
                key = 38;
                pos++;
                part = packed.substring(Math.min(pos, packedLength), Math.min(pos + partLength, packedLength));
                stage = 0;
            }
        }
    }
    private static char[] toDecodeChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] = (char)(chars[0] ^ '\u003e');
        }
        return chars;
    }
    private static String decodeString(int decodeFactor, char[] chars)
    {
        int length = chars.length;
        int idx = 0;
        while (length > idx)
        {
            final char c = chars[idx];
            switch (idx % 7)
            {
                case 0:
                    chars[idx] = (char)(c ^ (decodeFactor ^ 0x17));
                    break;
                case 1:
                    chars[idx] = (char)(c ^ (decodeFactor ^ '\u003e'));
                    break;
                case 2:
                    chars[idx] = (char)(c ^ (decodeFactor ^ 'U'));
                    break;
                case 3:
                    chars[idx] = (char)(c ^ (decodeFactor ^ 'd'));
                    break;
                case 4:
                    chars[idx] = (char)(c ^ (decodeFactor ^ ' '));
                    break;
                case 5:
                    chars[idx] = (char)(c ^ (decodeFactor ^ '/'));
                    break;
                default:
                    chars[idx] = (char)(c ^ (decodeFactor ^ '\u003e'));
                    break;
            }
            idx++;
        }
        return new String(chars).intern();
    }
}
