package unnamed;

/** A choice of a combo box: the number it stands for and its label. */
class IndexedItem {
	final int index;
	final String label;

	IndexedItem(int index, String label) {
		this.index = index;
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
