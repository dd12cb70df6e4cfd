package unnamed;

/**
 * Numbers as text of a fixed width, so that several can stand one after another in one string
 * (a window's place: x, y, width, height); base 36, negative numbers as well.
 */
final class PointCodec {

	private PointCodec() {
	}

	/** The value in width digits. */
	static String encode(int value, int width) {
		long half = pow(width) / 2;
		String digits = Long.toString(value + half, Character.MAX_RADIX);
		return "0".repeat(Math.max(0, width - digits.length())) + digits;
	}

	/** The count values of the given width that the text holds, one after another. */
	static int[] decode(String text, int width, int count) {
		long half = pow(width) / 2;
		int[] values = new int[count];
		for (int i = 0; i < count; i++)
			values[i] = (int) (Long.parseLong(text.substring(i * width, (i + 1) * width), Character.MAX_RADIX) - half);
		return values;
	}

	private static long pow(int width) {
		long p = 1;
		for (int i = 0; i < width; i++)
			p *= Character.MAX_RADIX;
		return p;
	}
}
