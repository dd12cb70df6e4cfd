/*
 * Plain holder of four boolean state flags, each false until a caller sets it.
 */
package unnamed;

class DisplayFlags {
	boolean visible;
	boolean enabled;
	boolean changed;
	boolean modified;
}
