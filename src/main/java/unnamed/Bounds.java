/*
 * Holds a name set and four-slot lower and upper double arrays.
 */
package unnamed;

import java.util.Set;

class Bounds {
	Set<String> names;

	final double[] lower = new double[4];
	final double[] upper = new double[4];
}
