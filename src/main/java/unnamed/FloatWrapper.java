/*
 * Wraps a float for expression evaluation and supports in-place negation through applySign. It
 * converts to the other numeric wrappers by widening or narrowing casts and mirrors itself into
 * the target VM. asFloat returns the same mutable object rather than a copy. The type name is
 * computed once in the static initializer, before any constructor runs.
 */
package unnamed;

import com.sun.jdi.Value;

public class FloatWrapper extends SignableWrapper {
    /**
     * Left non-final so that applySign can change it.
     */
    float value;

    final EvalContext context;

    private static final String typeName;

    public FloatWrapper(EvalContext context, float f) {
        super(context, context.findType(typeName));
        this.context = context;
        value = f;
    }

    static {
        // Built from decodeChars and then decodeString with key 113.
        typeName = decodeString(113,decodeChars(""));
    }

    @Override
    public ByteWrapper asByte() {
        // Goes through int first, so 300.5f becomes 300 and then byte 44.
        return new ByteWrapper(context, (byte)value);
    }

    @Override
    public CharWrapper asChar() {
        return new CharWrapper(context, (char)value);
    }

    @Override
    public DoubleWrapper asDouble() {
        // Widening exposes the binary value, e.g. 0.1f becomes 0.10000000149011612.
        return new DoubleWrapper(context, value);
    }

    @Override
    public FloatWrapper asFloat() {
        return this;
    }

    @Override
    public IntWrapper asInt() {
        // Truncates toward zero; NaN gives 0 and out-of-range values saturate to the int limits.
        return new IntWrapper(context, (int)value);
    }

    @Override
    public LongWrapper asLong() {
        return new LongWrapper(context, (long)value);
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
        // Produces a target-side float value through mirrorOf on context.vm.
        return context.vm.mirrorOf(value);
    }

    /**
     * Only '-' changes the value; '~' is ignored for floating point, and 0.0f becomes -0.0f.
     */
    @Override
    public void applySign(char sign) {
        if (sign == '-') {
            value = -value;
        }
    }

    @Override
    public String toText() {
        // Uses Float's standard text, e.g. 1e7f prints as "1.0E7".
        return Float.valueOf(value).toString();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Only a one-character input is altered, by XOR with 31.
     */
    private static char[] decodeChars(String encodedString)
    {
        char[] decodedChars = encodedString.toCharArray();
        if(decodedChars.length == 1)
        {
            decodedChars[0] = (char) (decodedChars[0] ^ 31);
        }
        return decodedChars;
    }

    /**
     * XORs each char in place with the key and with one of seven position constants (index modulo
     * 7), then interns the string.
     */
    private static String decodeString(int key, char[] decodedChars)
    {
        for (int i = 0; i < decodedChars.length; i++)
        {
            switch (i % 7)
            {
                case 0: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 20); break;
                case 1: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 27); break;
                case 2: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 24); break;
                case 3: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 22); break;
                case 4: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 17); break;
                case 5: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 112); break;
                default: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 31); break;
            }
        }
        return new String(decodedChars).intern();
    }
}
