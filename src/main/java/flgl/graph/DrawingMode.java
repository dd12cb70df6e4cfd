package flgl.graph;

/** How a graph is drawn: in full, or as outlines only (while the view is being moved). */
public enum DrawingMode {
    SCREEN, OUTLINE
}
