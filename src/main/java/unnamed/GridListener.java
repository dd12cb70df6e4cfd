package unnamed;

/** Told of the grid values the user chose in a {@link GridDialog}. */
interface GridListener {
	void onGridSelected(GridSettings settings);
}
