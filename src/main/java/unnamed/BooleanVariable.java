/*
 * Mutable boolean value bound to an evaluation context, with its type found by a name from a
 * static field. toValue mirrors the current value into the target virtual machine through the
 * context's vm, so a toggle before that call changes what is mirrored. Both text forms give true
 * or false.
 */
package unnamed;

import com.sun.jdi.Value;

public class BooleanVariable extends AbstractValue {
	boolean value;
	final EvalContext context;
	private static final String lookupKey = decodeString(60, toXorChars(
			""));

	public BooleanVariable(EvalContext context, boolean value) {
		super(context, context.findType(lookupKey));
		this.context = context;
		this.value = value;
	}

	@Override
	public String describe() {
		return "";
	}

	@Override
	public Value toValue() {
		return this.context.vm.mirrorOf(this.value);
	}

	public void toggle() {
		this.value = !value;
	}


	@Override
	public String toText() {
		return Boolean.valueOf(this.value).toString();
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x11;
		}
		return chars;
	}

	private static String decodeString(int cryptCode, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 11;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 1;
					break;
				case 4:
					mask = 79;
					break;
				case 5:
					mask = 46;
					break;
				default:
					mask = 17;
					break;
			}
			// The key is cryptCode ^ mask; for cryptCode 60 at position 0 that is 60 ^ 5 = 57.
			chars[i] = (char) (chars[i] ^ (cryptCode ^ mask));
		}
		return new String(chars).intern();
	}
}
