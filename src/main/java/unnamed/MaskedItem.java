package unnamed;

/** A menu item that brings its icon to the size of its font when its menu opens. */
public interface MaskedItem {
	void updateIconSize ();
}
