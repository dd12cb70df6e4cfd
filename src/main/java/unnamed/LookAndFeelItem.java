package unnamed;

/** A look and feel the user can choose, listed by its name. */
class LookAndFeelItem {
	final String name;
	final String className;

	LookAndFeelItem(String name, String className) {
		this.name = name;
		this.className = className;
	}

	@Override
	public String toString() {
		return name;
	}
}
