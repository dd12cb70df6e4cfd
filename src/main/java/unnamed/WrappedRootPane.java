package unnamed;

import javax.swing.JRootPane;

/** A root pane that reports the opacity of its viewer panel. */
class WrappedRootPane extends JRootPane
{
    final DesktopController desktopController;
    final ViewerPanel viewerPanel;

    WrappedRootPane(ViewerPanel viewerPanel0,
		    DesktopController desktopController0)
    {
	super();
	viewerPanel = viewerPanel0;
	desktopController = desktopController0;
    }

    /** Return the viewer panel's opacity. */
    public boolean isOpaque() {
	return viewerPanel.isOpaque();
    }
}
