/*
 * Provides one shared Testable whose isDefault always returns true and whose toString returns a
 * label computed once at class load. The instance is created in a static block, and getInstance
 * returns the package-visible, non-final field, which holds whatever was last assigned to it
 * within this package.
 */
package unnamed;

public class SingletonOption implements Testable {

    static SingletonOption instance;

    public static SingletonOption getInstance() {
        return instance;
    }
    
    private static final String label = decode(126, toChars(""));

    static {
        // This runs after label is set, since static initializers execute in source order.
        instance = new SingletonOption();
    }
    
    @Override
    public boolean isDefault() {
        return true;
    }
    
    @Override
    public String toString() {
        return label;
    }
    
    /**
     * Only a single-character input gets an extra XOR before decode.
     */
    private static char[] toChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 30;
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
                mask = 4;
                break;
            case 1:
                mask = 78;
                break;
            case 2:
                mask = 19;
                break;
            case 3:
                mask = 112;
                break;
            case 4:
                mask = 25;
                break;
            case 5:
                mask = 119;
                break;
            default:
                mask = 30;
                break;
            }
            arr[i] = (char) (arr[i] ^ (key ^ mask));
        }
        return new String(arr).intern();
    }
}
