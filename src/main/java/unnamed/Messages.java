/*
 * Supplies two label strings built once when the class is loaded. A packed string is cut into
 * pieces whose lengths come from the char before each piece, starting at 20. Each piece passes
 * through toChars and decode with key 116.
 */
package unnamed;

public class Messages {
	public static final String labelSecond;
	public static final String labelFirst;
	static {
		String[] strings = new String[2]; java.util.Arrays.fill(strings, "");
		String string = "";
		int stringCount = string.length();
		char keyChar = 20;
		int offset = -1;
		
		int stringIndex = 0;
		while (true) {
			offset += 1;
			String encoded = string.substring(Math.min(offset, stringCount), Math.min(offset + keyChar, stringCount));
			String decoded = decode(116, toChars(encoded));
			strings[stringIndex++] = decoded;
			offset += keyChar;
			// Stops once the offset passes the end, so only as many slots are filled as there are
			// pieces.
			if (offset >= stringCount) {
				break;
			}
			keyChar = string.charAt(offset);
		}
		
		labelSecond = strings[1];
		labelFirst = strings[0];
	}

	private static char[] toChars(String string) {
		
		char[] c = string.toCharArray();
		// Only single-char pieces are XORed with 0x5a before decode.
		if (c.length == 1) {
			c[0] ^= 0x5a;
		}
		
		return c;
	}
	
	// Decodes a string constant with the given key
	private static String decode(int key, char[] data) {
		
		int length = data.length;
		int index = 0;
		
		while (length > index) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 34;
				break;
			case 1:
				mask = 62;
				break;
			case 2:
				mask = 43;
				break;
			case 3:
				mask = 114;
				break;
			case 4:
				mask = 111;
				break;
			case 5:
				mask = 52;
				break;
			default:
				mask = 90;
				break;
			}
			data[index] ^= key ^ mask;
			++index;
		}
		
		return new String(data).intern();
	}
}
