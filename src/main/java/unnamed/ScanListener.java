package unnamed;

/**
 * Told of changes to a view's type and size.
 */
interface ScanListener {
	void dispatch(ItemsTextEvent event);

	void dispatch(ValueTextEvent event);
}
