/*
 * Wraps a double for expression evaluation and allows an in-place sign change through applySign.
 * Conversions to the smaller numeric wrappers use Java narrowing casts, so they may truncate,
 * saturate or round. asDouble returns this object itself, so a sign applied later is seen by any
 * holder of that result. The type name is computed in the static initializer before any
 * constructor call.
 */
package unnamed;

import com.sun.jdi.Value;

public class DoubleWrapper extends SignableWrapper {
    /**
     * Not final, because applySign negates it in place.
     */
    double value;

    final EvalContext context;

    private static final String typeName;

    public DoubleWrapper(EvalContext context, double d) {
        // Looks up the type with the parameter, since this.context is set only after super
        // returns.
        super(context, context.findType(typeName));
        this.context = context;
        value = d;
    }

    static {
        // Uses decodeChars, then decodeString with key 71; the result feeds findType in each
        // constructor.
        typeName = decodeString(71,decodeChars(""));
    }

    @Override
    public ByteWrapper asByte() {
        // The double narrows to int first and then to byte, so 300.7 becomes 300 and then 44.
        return new ByteWrapper(context, (byte)value);
    }

    @Override
    public CharWrapper asChar() {
        return new CharWrapper(context, (char)value);
    }

    @Override
    public DoubleWrapper asDouble() {
        return this;
    }

    @Override
    public FloatWrapper asFloat() {
        // Rounds to the nearest float; values beyond float range, such as 1e40, become Infinity.
        return new FloatWrapper(context, (float)value);
    }

    @Override
    public IntWrapper asInt() {
        // Truncates toward zero (3.9 to 3, -3.9 to -3); NaN gives 0, and 1e20 saturates to
        // Integer.MAX_VALUE.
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
        // Produces a target-side double value through mirrorOf on context.vm.
        return context.vm.mirrorOf(value);
    }

    /**
     * Only '-' has an effect, and it flips 0.0 to -0.0; '~' and every other char leave the value
     * unchanged.
     */
    @Override
    public void applySign(char sign) {
        if (sign == '-') {
            value = -value;
        }
    }

    @Override
    public String toText() {
        // Uses Double's standard text, e.g. 1e7 prints as "1.0E7".
        return Double.valueOf(value).toString();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Alters only a single-character input, by XOR with 39.
     */
    private static char[] decodeChars(String encodedString)
    {
        char[] decodedChars = encodedString.toCharArray();
        if(decodedChars.length == 1)
        {
            decodedChars[0] = (char) (decodedChars[0] ^ 39);
        }
        return decodedChars;
    }

    /**
     * Each char is XORed in place with the key and with a constant that repeats every 7 positions;
     * the result is interned.
     */
    private static String decodeString(int key, char[] decodedChars)
    {
        for (int i = 0; i < decodedChars.length; i++)
        {
            switch (i % 7)
            {
                case 0: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 30); break;
                case 1: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 87); break;
                case 2: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 34); break;
                case 3: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 104); break;
                case 4: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 115); break;
                case 5: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 33); break;
                default: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 39); break;
            }
        }
        return new String(decodedChars).intern();
    }
}
