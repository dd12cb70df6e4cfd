/*
 * Wraps a char for expression evaluation, with its evaluation context and the debuggee type found
 * by name through that context. It converts to the other numeric wrappers by Java casts, returns
 * itself for char, and mirrors the char into the target VM. The type name is computed once in the
 * static initializer, which runs before any instance can be built, so each constructor call looks
 * up the same name.
 */
package unnamed;

import com.sun.jdi.Value;

public class CharWrapper extends ValueWrapper {
    private final char value;

    final EvalContext context;

    private static final String typeName;

    public CharWrapper(EvalContext context, char c) {
        // The type lookup uses the parameter, since the field is assigned only after super
        // returns.
        super(context, context.findType(typeName));
        this.context = context;
        value = c;
    }

    static {
        // The name comes from decodeChars and then decodeString with key 50, and is computed once
        // per class load.
        typeName = decodeString(50,decodeChars(""));
    }

    @Override
    public ByteWrapper asByte() {
        // Keeps only the low 8 bits, so char 200 becomes byte -56.
        return new ByteWrapper(context, (byte)value);
    }

    @Override
    public CharWrapper asChar() {
        return this;
    }

    @Override
    public DoubleWrapper asDouble() {
        // A char is unsigned and widens to its code point, e.g. 'A' gives 65.0; int and long below
        // give 65.
        return new DoubleWrapper(context, value);
    }

    @Override
    public FloatWrapper asFloat() {
        return new FloatWrapper(context, value);
    }

    @Override
    public IntWrapper asInt() {
        return new IntWrapper(context, value);
    }

    @Override
    public LongWrapper asLong() {
        return new LongWrapper(context, value);
    }

    @Override
    public ShortWrapper asShort() {
        return new ShortWrapper(context, (short)value);
    }

    @Override
    public String describe() {
        return "";
    }

    @Override
    public Value toValue() {
        // Produces a target-side char value through mirrorOf on context.vm.
        return context.vm.mirrorOf(value);
    }

    @Override
    public String toText() {
        // Returns the character itself rather than its code, so 'A' gives "A", not "65".
        return Character.valueOf(value).toString();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Only a one-character input is changed, by XOR with 71; other inputs pass through as char
     * arrays.
     */
    private static char[] decodeChars(String encodedString)
    {
        char[] decodedChars = encodedString.toCharArray();
        if(decodedChars.length == 1)
        {
            decodedChars[0] = (char) (decodedChars[0] ^ 71);
        }
        return decodedChars;
    }

    /**
     * Mutates the given array in place, XORing each char with the key and with one of seven
     * position constants (index modulo 7), then returns the interned string.
     */
    private static String decodeString(int key, char[] decodedChars)
    {
        for (int i = 0; i < decodedChars.length; i++)
        {
            switch (i % 7)
            {
                case 0: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 67); break;
                case 1: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 37); break;
                case 2: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 79); break;
                case 3: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 49); break;
                case 4: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 5); break;
                case 5: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 115); break;
                default: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 71); break;
            }
        }
        return new String(decodedChars).intern();
    }
}
