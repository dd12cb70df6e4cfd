package unnamed;

/**
 * What the registry does for a run: CHECKED compiles first and runs only without errors;
 * CANVAS and CANVAS_OPEN pass on the canvas flags of a debug run ({@link RunFlag}).
 */
enum CompileFlag {
	CHECKED, CANVAS, CANVAS_OPEN
}
