package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

/** A scroll pane whose viewport's background is resynced every UI update. */
class ColorSyncScrollPane extends JScrollPane
{
    final FileListPanel fileListPanel;

    ColorSyncScrollPane(FileListPanel fileListPanel0, Component component)
    {
	super(component);
	fileListPanel = fileListPanel0;
    }
    
    public void updateUI()
    {
	super.updateUI();
	getViewport().setBackground(getViewport().getView().getBackground());
    }
}
