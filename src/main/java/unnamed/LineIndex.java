package unnamed;

import java.util.Arrays;

/** Finds the line of a text offset in the ascending start offsets of its lines. */
final class LineIndex {

	private LineIndex() {
	}

	/** The index of the last line starting at or before the offset. */
	static int lineIndexOf(int[] lineStarts, int offset) {
		int i = Arrays.binarySearch(lineStarts, offset);
		if (i >= 0) {
			while (i + 1 < lineStarts.length && lineStarts[i + 1] == offset)
				i++;
			return i;
		}
		return -i - 2;
	}
}
