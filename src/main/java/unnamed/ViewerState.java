package unnamed;

/**
 * A change of a viewer's host entry as its panel listeners hear it.
 */
public class ViewerState {

    private final ViewerEntry entry;
    private final boolean editable;

    ViewerState(ViewerEntry entry, boolean editable) {
        this.entry = entry;
        this.editable = editable;
    }

    public ViewerEntry getEntry() {
        return entry;
    }

    /** @return whether the change came from the user (the frame may move) */
    public boolean isEditable() {
        return editable;
    }
}
