/*
 * Wraps a FileUtils2 item as a map or set key whose equals and hashCode both delegate to the item,
 * so keys holding equal items match; toString ignores the item and returns one shared label built
 * once when the class loads.
 */
package unnamed;

public class ItemKey {

	public final FileUtils2 item;

	private static final String label = decrypt(32, toXorChars(""));

	public ItemKey(FileUtils2 item) {
		this.item = item;
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof check also rejects null, so equals(null) returns false.
		if (!(obj instanceof ItemKey)) {
			return false;
		}

		ItemKey other = (ItemKey) obj;
		return item.equals(other.item);
	}

	@Override
	public int hashCode() {
		return item.hashCode();
	}

	@Override
	public String toString() {
		return label;
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x29;
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 87;
					break;
				case 3:
					mask = 116;
					break;
				case 4:
					mask = 64;
					break;
				case 5:
					mask = 104;
					break;
				default:
					mask = 41;
					break;
			}
			// Each char is XORed with key ^ mask, where the mask repeats every seven positions;
			// for key 32 at position 0 that is 32 ^ 93 = 125.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
