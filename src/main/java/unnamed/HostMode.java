package unnamed;

/**
 * What the program the main window runs is hosted in: nothing, the debugger's workbench, or the
 * console it interacts through.
 */
enum HostMode {
    NONE,
    WORKBENCH,
    INTERACTIONS
}
