/*
 * Expression node that yields the length of an array from a source expression, wrapped as an
 * integer result; its type comes from a name held in a static field. Its flag is always false, so
 * CachedExpression.getValue2 never stores its value and recomputes it on every call.
 */
package unnamed;

final class ArrayLengthExpression extends CachedExpression {
	private final CachedExpression source;
	final EvalContext2 context;
	private static final String typeName = decodeString(72, toXorChars
			(""));

	ArrayLengthExpression(EvalContext2 context, CachedExpression source, ExpressionHost host) {
		super(host);
		this.context = context;
		this.source = source;
		setType(context.findType(typeName));
	}

	@Override
	public ValueResult computeValue() throws EvalException, BoolException {
		ArrayResult ra = (ArrayResult)source.getValue2();

		// A source result with no array raises an EvalException carrying the context's null-array
		// message instead of returning a length.
		if (ra.array == null) { throw new EvalException(this.context, context
				.nullArrayMessage()); }

		int len = ArrayUtil.length(ra.array);
		return new IntWrapper(this.context, len);
	}

	@Override
	public boolean computeFlag() {
		return false;
	}
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2c;
		}
		return chars;
	}

	private static String decodeString(int cryptCode, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 109;
					break;
				case 1:
					mask = 106;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 16;
					break;
				case 4:
					mask = 30;
					break;
				case 5:
					mask = 72;
					break;
				default:
					mask = 44;
					break;
			}
			// Each char is XORed with cryptCode ^ mask, where the mask is picked by position
			// modulo 7; for cryptCode 72 at position 0 the key is 72 ^ 109 = 37.
			chars[i] = (char) (chars[i] ^ (cryptCode ^ mask));
		}
		return new String(chars).intern();
	}
}
