package unnamed;

/**
 * Something that follows the size of a component.
 */
interface ResizeTarget {
	void resize(int width, int height);
}
