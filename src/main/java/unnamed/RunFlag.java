package unnamed;

/**
 * How {@link ProjectRunner} runs: DEBUG runs under the debugger (CANVAS and CANVAS_OPEN with its
 * viewer canvas); RERUN marks the run started again after the former one ended.
 */
enum RunFlag {
	DEBUG, CANVAS, CANVAS_OPEN, RERUN
}
