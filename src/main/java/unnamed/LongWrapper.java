/*
 * Wraps a long for expression evaluation and supports negation and bitwise complement in place
 * through applySign. The other numeric wrappers are made by casts: every narrower one is a
 * narrowing cast that drops high bits, and float and double can lose precision. asLong returns
 * this same mutable object. The type name is set by the static initializer before any constructor
 * call.
 */
package unnamed;

import com.sun.jdi.Value;

public class LongWrapper extends SignableWrapper {
    /**
     * Non-final so that applySign can modify it.
     */
    long value;

    final EvalContext context;

    private static final String typeName;

    public LongWrapper(EvalContext context, long l) {
        super(context, context.findType(typeName));
        this.context = context;
        value = l;
    }

    static {
        // Computed once from decodeChars and then decodeString with key 70.
        typeName = decodeString(70,decodeChars(""));
    }

    @Override
    public ByteWrapper asByte() {
        // Keeps only the low 8 bits, as the other narrowing casts below keep their own widths.
        return new ByteWrapper(context, (byte)value);
    }

    @Override
    public CharWrapper asChar() {
        return new CharWrapper(context, (char)value);
    }

    @Override
    public DoubleWrapper asDouble() {
        // A double has 53 bits of mantissa, so 2^53 + 1 rounds to 2^53.
        return new DoubleWrapper(context, value);
    }

    @Override
    public FloatWrapper asFloat() {
        return new FloatWrapper(context, value);
    }

    @Override
    public IntWrapper asInt() {
        // Drops the high 32 bits, so 4294967297L (2^32 + 1) becomes 1.
        return new IntWrapper(context, (int)value);
    }

    @Override
    public LongWrapper asLong() {
        return this;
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
        // Produces a target-side long value through mirrorOf on context.vm.
        return context.vm.mirrorOf(value);
    }

    /**
     * '-' negates and '~' complements, e.g. ~0L gives -1; Long.MIN_VALUE stays the same under
     * negation; other chars are ignored.
     */
    @Override
    public void applySign(char sign) {
        if (sign == '-') {
            value = -value;
        }
        else if(sign == '~')
        {
            value = ~value;
        }
    }

    @Override
    public String toText() {
        // Gives plain signed decimal text, the same as toString.
        return Long.valueOf(value).toString();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Only a one-character input is changed, by XOR with 67.
     */
    private static char[] decodeChars(String encodedString)
    {
        char[] decodedChars = encodedString.toCharArray();
        if(decodedChars.length == 1)
        {
            decodedChars[0] = (char) (decodedChars[0] ^ 67);
        }
        return decodedChars;
    }

    /**
     * Transforms the array in place by XOR with the key and with a constant selected by index
     * modulo 7, then interns the result.
     */
    private static String decodeString(int key, char[] decodedChars)
    {
        for (int i = 0; i < decodedChars.length; i++)
        {
            switch (i % 7)
            {
                case 0: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 29); break;
                case 1: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 92); break;
                case 2: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 68); break;
                case 3: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 99); break;
                case 4: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 57); break;
                case 5: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 113); break;
                default: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 67); break;
            }
        }
        return new String(decodedChars).intern();
    }
}
