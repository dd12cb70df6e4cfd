/*
 * Wraps a byte for expression evaluation, together with its evaluation context and the debuggee
 * type that the context finds by name. It converts the byte to any other numeric wrapper or to a
 * JDI Value. Asking for a byte returns this same object, while every other conversion builds a new
 * wrapper through a Java cast. The type name is set in the static initializer, and the JVM runs
 * that before any constructor, so findType never sees the field unset.
 */
package unnamed;

import com.sun.jdi.Value;

public class ByteWrapper extends ValueWrapper {
    private final byte value;

    final EvalContext context;

    private static final String typeName;

    public ByteWrapper(EvalContext context, byte b) {
        // The type lookup must happen inside the super call, before this.context is assigned, so
        // it goes through the parameter; super also receives the same context.
        super(context, context.findType(typeName));
        this.context = context;
        value = b;
    }

    static {
        // Runs decodeChars first and then decodeString with key 17, and keeps the interned result
        // as the name given to findType.
        typeName = decodeString(17,decodeChars(""));
    }

    @Override
    public ByteWrapper asByte() {
        return this;
    }

    @Override
    public CharWrapper asChar() {
        return new CharWrapper(context, (char)value);
    }

    @Override
    public DoubleWrapper asDouble() {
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
        // Every byte fits in a short, so no value changes, e.g. -128 stays -128.
        return new ShortWrapper(context, (short)value);
    }

    @Override
    public String describe() {
        return "";
    }

    @Override
    public Value toValue() {
        // Produces a target-side byte value through mirrorOf on context.vm.
        return context.vm.mirrorOf(value);
    }

    @Override
    public String toText() {
        // Gives signed decimal text, e.g. byte -5 gives "-5"; toString below yields the same text.
        return Integer.toString(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Changes only a one-character input, by XOR with 13; an empty or longer input comes back as
     * its plain char array.
     */
    private static char[] decodeChars(String encodedString)
    {
        char[] decodedChars = encodedString.toCharArray();
        if(decodedChars.length == 1)
        {
            decodedChars[0] = (char) (decodedChars[0] ^ 13);
        }
        return decodedChars;
    }

    /**
     * XORs each char in place with the key and with a constant chosen by position modulo 7, so
     * positions 0, 7 and 14 share one constant. Interning makes equal results share one instance.
     */
    private static String decodeString(int key, char[] decodedChars)
    {
        for (int i = 0; i < decodedChars.length; i++)
        {
            switch (i % 7)
            {
                case 0: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 66); break;
                case 1: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 122); break;
                case 2: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 26); break;
                case 3: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 13); break;
                case 4: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 41); break;
                case 5: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 83); break;
                default: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 13); break;
            }
        }
        return new String(decodedChars).intern();
    }
}
