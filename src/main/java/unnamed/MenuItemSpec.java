package unnamed;

/** A menu entry: a title and the path (or address) it stands for. */
public class MenuItemSpec {
	final String title;
	final String path;

	public MenuItemSpec(String title, String path) {
		this.title = title;
		this.path = path;
	}

	public String getLabel() {
		return title;
	}

	/** The action command of the entry's menu item: its path. */
	public String getCommand() {
		return path;
	}

	@Override
	public String toString() {
		return title;
	}
}
