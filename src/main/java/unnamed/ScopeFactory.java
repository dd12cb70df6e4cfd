/*
 * Builds method scopes either from an XML element or from a three-item text list, and checks
 * signatures and names through MethodSignatures. parseScope reads its items as name, signature and
 * position, checks the position first, then the signature, then the name, and throws the first
 * failure as a ScopeException. validate and checkName return an error message or null, normalize
 * returns what firstIdentifier gives with its flag set to true, and isSupported defers to
 * Resolver. Message texts come from the string table filled in by the static block.
 */
package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.Scope;

import org.w3c.dom.Element;

public class ScopeFactory implements ScopeSource {
    
    private static final String[] strings;
    
    @Override
    public Scope createScope(Element elem) throws ScopeFormatException {
        return new MethodScope(elem);
    }

    @Override
    public Scope parseScope(List<String> items) throws ScopeException {
        // Any other size is treated as an internal error, not as a ScopeException the caller is
        // expected to handle.
        if (items.size() != 3) {
            throw new InternalError(strings[2]);
        }
        // Item 2 is the position: an empty value or one equal to a table entry leaves pos at -1;
        // otherwise a 1-based number becomes 0-based, so "3" gives 2, while "0" or "-5" both end
        // as -1 after clamping.
        String s = items.get(2).trim();
        int pos = -1;
        if (!s.isEmpty() && !s.equals(strings[3])) {
            try {
                pos = Integer.parseInt(s) - 1;
                if (pos < -1) {
                    pos = -1;
                }
            } catch (NumberFormatException ex) {
                throw new ScopeException(strings[0] + s + "");
            }
        }
        String[] parts;
        try {
            // A LookupException here becomes a ScopeException carrying the formatted message, so
            // callers only handle one exception type.
            parts = MethodSignatures.parseSignature(items.get(1).trim());
        } catch (LookupException ex) {
            throw new ScopeException(ExceptionFormatter.format(ex));
        }
        s = items.get(0);
        // firstIdentifier returns an error message, or null when the name is acceptable; the
        // message is appended to the thrown text.
        String error = MethodSignatures.firstIdentifier(s, false);
        if (error != null) {
            throw new ScopeException(strings[1] + s + strings[6] + error);
        }
        // The two signature parts are passed in reverse order, parts[1] before parts[0].
        return new ParsedMethodScope(s, parts[1], parts[0], pos);
    }

    @Override
    public List<String> listNames() {
        return MethodScope.getLabels();
    }

    @Override
    public boolean isSupported(String s) {
        return Resolver.resolves(s);
    }

    @Override
    public String validate(String s) {
        try {
            MethodSignatures.parseSignature(s);
        } catch (LookupException ex) {
            return ExceptionFormatter.format(ex);
        }
        return null;
    }

    @Override
    public String checkName(String s) {
        // When the strict check fails but the check with the flag set to true passes, a table
        // message is returned in place of the strict error; when both fail, the strict error is
        // returned.
        String error = MethodSignatures.firstIdentifier(s, false);
        if (error != null) {
            if (MethodSignatures.firstIdentifier(s, true) != null) {
                return error;
            }
            return strings[4];
        }
        // A name that passes as an identifier is still rejected when it matches a keyword.
        if (MethodSignatures.lookupKeyword(s) != null) {
            return strings[5]; 
        }
        return null;
    }

    @Override
    public String normalize(String s) {
        return MethodSignatures.firstIdentifier(s, true);
    }
    
    // Decodes the packed string table.
    static {
        // Slices the packed text into chunks, decodes each one and stores the results in order;
        // after the first chunk, each chunk's length is read from the char just before it. When
        // the first packed text runs out, decoding moves on to a second one with another key, and
        // the table is published once that one is used up as well. Entries that no chunk reaches
        // keep their fill value.
        String[] decoded = new String[7]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '4';
        int pos = -1;
        outer: while (true) {
            int key = 121;
            pos++;
            String chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
            int phase = -1;
            while (true) {
                String str = decode(key, toChars(chunk));
                switch (phase) {
                case 0:
                    decoded[count++] = str;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                        break;
                    }
                    strings = decoded;
                    break outer;
                default:
                    decoded[count++] = str;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '%';
                    pos = -1;
                    break;
                }
                key = 42;
                pos++;
                chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
                phase = 0;
            }
        }
    }

    /**
     * Only a single-character input gets an extra XOR before decode.
     */
    private static char[] toChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 48;
        }
        return arr;
    }

    /**
     * The mask cycles with index modulo 7 and is combined with the key before each char is XORed
     * in place; the result is interned.
     */
    private static String decode(int key, char[] arr) {
        for (int i = 0; i < arr.length; i++) {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 123;
                break;
            case 1:
                mask = 115;
                break;
            case 2:
                mask = 70;
                break;
            case 3:
                mask = 113;
                break;
            case 4:
                mask = 107;
                break;
            case 5:
                mask = 110;
                break;
            default:
                mask = 48;
                break;
            }
            arr[i] = (char) (arr[i] ^ (key ^ mask));
        }
        return new String(arr).intern();
    }
}
