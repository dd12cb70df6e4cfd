package unnamed;

/**
 * How a run was started: PROJECT_MODE when it runs a project rather than a single source.
 */
enum OutputMode {
	PROJECT_MODE
}
