package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

/** A scroll pane whose background re-syncs when the UI changes. */
class ViewportColorScrollPane extends JScrollPane
{
    final ItemEditorDialog itemEditorDialog;

    final EntryListDialog entryListDialog;

    ViewportColorScrollPane(ItemEditorDialog itemEditorDialog0,
			    Component component,
			    EntryListDialog entryListDialog0)
    {
	super(component);
	itemEditorDialog = itemEditorDialog0;
	entryListDialog = entryListDialog0;
    }

    /** Sync background on UI change. */
    public void updateUI()
    {
	super.updateUI();
	getViewport().setBackground(getViewport().getView().getBackground());
    }
}
