/*
 * Two-operand typed expression whose result type is always the type looked up by one fixed name
 * from a static field, whatever the operand types are; it is built with optional set to false.
 */
package unnamed;

import com.sun.jdi.Type;

final class ResultTypeExpression extends AbstractTypedExpression {
	final EvalContext2 context;
	private static final String resultTypeName = decodeString(117, toXorChars
			(""));

	ResultTypeExpression(EvalContext2 c, CachedExpression left,
			CachedExpression right,  String name, ExpressionHost host) {
		super(c, left, right, name, host, false);
		this.context = c;
	}

	@Override
	public Type resultType(Type t1, Type t2) {
		return this.context.findType(resultTypeName);
	}
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x56;
		}
		return chars;
	}

	private static String decodeString(int cryptCode, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 56;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 61;
					break;
				case 4:
					mask = 55;
					break;
				case 5:
					mask = 15;
					break;
				default:
					mask = 86;
					break;
			}
			// The key is cryptCode ^ mask, with the mask chosen by position modulo 7; for
			// cryptCode 117 at position 6 that is 117 ^ 86 = 35.
			chars[i] = (char) (chars[i] ^ (cryptCode ^ mask));
		}
		return new String(chars).intern();
	}
}
