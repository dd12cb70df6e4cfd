package unnamed;

/**
 * Told when the active window's view is to be refreshed or one of its columns switched.
 */
interface RefreshSource {
	void onRefresh();

	void onToggle(int column, boolean enabled);
}
