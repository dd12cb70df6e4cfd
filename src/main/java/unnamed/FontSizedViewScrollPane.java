package unnamed;

import java.awt.Component;

/** A font-sized scroll pane whose viewport background is synced to the
    view. */
class FontSizedViewScrollPane extends FontSizedScrollPane
{
    final EntryListDialog entryListDialog;

    FontSizedViewScrollPane(EntryListDialog entryListDialog0,
			    Component component, int minColumns, int maxRows)
    {
	super(component, minColumns, maxRows);
	entryListDialog = entryListDialog0;
    }

    /** Sync background color on UI change. */
    public void updateUI()
    {
	super.updateUI();
	getViewport().setBackground(getViewport().getView().getBackground());
    }
}
