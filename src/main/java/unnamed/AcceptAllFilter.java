/*
 * A DebugCallback that accepts every DebugContext without testing it and reports a fixed label
 * from toString, keeping the Resolver passed to its constructor in a package-visible field.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class AcceptAllFilter implements DebugCallback {

    private static final String label = decode(120, toChars(""));
    
    final Resolver resolver;

    AcceptAllFilter(Resolver r) {
        resolver = r;
    }

    @Override
    public boolean accept(DebugContext context) {
        // No condition is checked: the context is never dereferenced, so any argument, null
        // included, is accepted.
        return true;
    }

    @Override
    public String toString() {
        // The label is computed once at class load and returned unchanged on every call.
        return label;
    }
    
    /**
     * Only a single-character input gets its char XORed once more before decode runs; longer or
     * empty input passes through unchanged.
     */
    private static char[] toChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 118;
        }
        return arr;
    }

    /**
     * Each char is XORed in place with key ^ mask, where the mask cycles with index modulo 7, so
     * index 7 reuses the mask of index 0; the result is interned.
     */
    private static String decode(int key, char[] arr) {
        for (int i = 0; i < arr.length; i++) {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 89;
                break;
            case 1:
                mask = 73;
                break;
            case 2:
                mask = 11;
                break;
            case 3:
                mask = 77;
                break;
            case 4:
                mask = 72;
                break;
            case 5:
                mask = 104;
                break;
            default:
                mask = 118;
                break;
            }
            arr[i] = (char) (arr[i] ^ (key ^ mask));
        }
        return new String(arr).intern();
    }
}
