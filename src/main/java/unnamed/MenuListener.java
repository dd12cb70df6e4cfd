package unnamed;

/** Hears that the entries of a menu changed. */
public interface MenuListener {

	void menuChanged(MenuItemSpec[] items);
}
