package unnamed;

import javax.swing.JComponent;

/**
 * A desktop frame with a name label of its own on the desktop, drawn in the desktop's active
 * colour while the frame is active.
 */
public abstract class LabelHolder extends AnchoredFrame {

    /** The name label, kept just above the frame in the desktop's order; or null. */
    JComponent label;
    boolean active;

    protected LabelHolder(DesktopController desktop) {
        super(desktop);
    }

    @Override
    public void setActive(boolean selected) {
        active = selected;
        if (label != null) {
            label.repaint();
        }
    }
}
