/*
 * Static helpers for hashing, pairwise equality and interleaved int comparison.
 */
package unnamed;

import java.util.Objects;

/** Static helper methods for hashCode and equals */
public class HashUtil {

	public static int hashCombine (int seed, Object... objects) {
		return Objects.hash(objects) * 31 + seed;
	}

	/**
	 * Compares element 0 with 1, 2 with 3 and so on; an odd-length array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean equalsPairs (Object... objects) {
		for (int i = 0; i < objects.length; i += 2)
			if (!Objects.equals(objects[i], objects[i + 1]))
				return false;
		return true;
	}

	/**
	 * Returns the first nonzero pair comparison, e.g. (1, 1, 2, 5) gives -1.
	 */
	public static int compareInterleaved (int... ints) {
		for (int i = 0; i < ints.length; i += 2) {
			int val = Integer.compare(ints[i], ints[i + 1]);
			if (val != 0) return val;
		}
		return 0;
	}

}
