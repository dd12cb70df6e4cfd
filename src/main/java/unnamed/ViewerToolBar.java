package unnamed;

import javax.swing.JToolBar;

/**
 * The tool bar of a viewer: fixed in place, its buttons flat until the mouse is over them.
 */
public class ViewerToolBar extends JToolBar {

    public ViewerToolBar() {
        setFloatable(false);
        setRollover(true);
    }
}
