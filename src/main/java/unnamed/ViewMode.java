package unnamed;

/**
 * What a viewer window shows: the debugger's default view, a canvas, a data-structure
 * viewer or a chart.
 */
public enum ViewMode {
    DEFAULT,
    CANVAS,
    VIEWER,
    CPG,
    G;

    /** @return the id under which the mode is stored */
    public String getId() {
        return name();
    }

    /** @return the text a mode chooser shows */
    public String getLabel() {
        return name();
    }
}
