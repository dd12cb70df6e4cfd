/*
 * Mutable label and index pair with package-private fields and no behaviour.
 */
package unnamed;

public class Descriptor
{
	String label;
	int index;
}
