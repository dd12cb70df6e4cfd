package unnamed;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

class ViewerScrollPane extends JScrollPane
{
    final ViewerData viewerData;

    final DesktopController desktopController;

    ViewerScrollPane(DesktopController desktopController0,
		     ViewerData viewerData0)
    {
	desktopController = desktopController0;
	viewerData = viewerData0;
	super();
    }

    /** Ignore viewport borders. */
    public void setViewportBorder(Border newBorder) { }

    /** Return the viewer data's wrapper border around the normal border, or
	null if there is no normal border. */
    public Border getBorder()
    {
	Border b = super.getBorder();
	if (b == null) return null;
	viewerData.wrapperBorder.setBorder(b);
	return viewerData.wrapperBorder;
    }

    /** Not a validate root, so validation passes to the parent. */
    public boolean isValidateRoot() { return false; }
}
