/*
 * Builds a Profile from three constant strings decoded once when the class is loaded. They use the
 * same length-prefixed piece scheme, with first length 14 and key 50. create passes them to
 * ProfileFactory as values[1], values[0], values[2], so the argument order differs from the stored
 * order.
 */
package unnamed;

public class ProfileProvider {
	private static final String[] values;
	
	public static Profile create() {
		
		String value0 = values[1];
		String value1 = values[0];
		String value2 = values[2];
		
		return ProfileFactory.create(value0, value1, value2);
	}
	
	private static char[] toChars(String string) {
		
		char[] c = string.toCharArray();
		// Only single-char pieces are XORed with 0x53 before decode.
		if (c.length == 1) {
			c[0] ^= 0x53;
		}
		
		return c;
	}
	
	// Decodes a string constant with the given key
	private static String decode(int key, char[] data) {
		
		int length = data.length;
		int index = 0;
		
		// Each char is XORed in place with 50 ^ mask, the mask chosen by index % 7. For example,
		// index 0 uses 50 ^ 20 = 38.
		while (length > index) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 20;
				break;
			case 1:
				mask = 7;
				break;
			case 2:
				mask = 81;
				break;
			case 3:
				mask = 18;
				break;
			case 4:
				mask = 42;
				break;
			case 5:
				mask = 67;
				break;
			default:
				mask = 83;
				break;
			}
			data[index] ^= key ^ mask;
			++index;
		}
		
		return new String(data).intern();
	}
	
	static {
		String[] strings = new String[3]; java.util.Arrays.fill(strings, "");
		String string = "";
		int stringCount = string.length();
		char keyChar = 14;
		int offset = -1;
		
		int stringIndex = 0;
		while (true) {
			offset += 1;
			String encoded = string.substring(Math.min(offset, stringCount), Math.min(offset + keyChar, stringCount));
			String decoded = decode(50, toChars(encoded));
			strings[stringIndex++] = decoded;
			offset += keyChar;
			if (offset >= stringCount) {
				break;
			}
			keyChar = string.charAt(offset);
		}
		
		values = strings;
	}
}
