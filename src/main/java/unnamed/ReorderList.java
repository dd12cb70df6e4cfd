package unnamed;

class ReorderList extends DropIndicatorList<FileEntry>
{
    final SavedFileDialog savedFileDialog;
    ReorderList(SavedFileDialog savedFileDialog, String accessibleName)
    {
        super(accessibleName);
        this.savedFileDialog = savedFileDialog;
    }

    @Override
    public void moveItem(int oldIndex, int newIndex)
    {
        savedFileDialog.owner.entries.add(newIndex, savedFileDialog.owner.entries.remove(oldIndex));
        savedFileDialog.refreshList();
        savedFileDialog.owner.changeListener.entriesChanged(savedFileDialog.owner.currentEntries());
    }
}
