package unnamed;

/** How PathRenderer lays the pen on a path. */
public enum PaintMode {
	/** Square ends and mitred corners: a path inset by half the pen stays inside the shape's bounds. */
	INTERIOR
}
