/*
 * Reorders the entries of a SavedFileDialog's store when items are dragged within the list.
 */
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
        // The item is removed before it is inserted, so newIndex counts positions after the
        // removal; the list is refreshed before the saver gets the new order.
        savedFileDialog.store.entries.add(newIndex, savedFileDialog.store.entries.remove(oldIndex));
        savedFileDialog.refreshList();
        savedFileDialog.store.fileSaver.updateEntries(savedFileDialog.store.getEntries());
    }
}
