package unnamed;

/**
 * The kind of resource a run command's placeholder gives the run (RunState.getType) or a project
 * entry holds; no code names one.
 */
enum ResourceType {
}
