package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

/** A scroll pane that resyncs the viewport background when the UI changes. */
class BackgroundScrollPane extends JScrollPane
{
    final ZipArchiveDialog zipArchiveDialog;

    BackgroundScrollPane(ZipArchiveDialog zipArchiveDialog0,
			 Component component)
    {
	super(component);
	zipArchiveDialog = zipArchiveDialog0;
	syncViewportBackground();
    }

    /** Resync the viewport background with the view's background. */
    public void syncViewportBackground()
    {
	Component c = getViewport().getView();
	if (c != null) {
	    getViewport().setBackground(c.getBackground());
	}
    }
    
    public void updateUI()
    {
	super.updateUI();
	syncViewportBackground();
    }
}
