/*
 * Keeps the AppContext file list and recursive flag in step with project events: removed names
 * leave the file list, editing shows on the status bar, and a recursive-flag change updates the
 * view.
 */
package unnamed;

/**
 * Watches events from file Project.
 */
class ProjectFileListener implements ProjectListener {
    final AppContext outer;

    ProjectFileListener(AppContext outer) {
        this.outer = outer;
    }

    @Override
    public void onFilesRemoved(NamesEvent e) {
        for (String file : e.getNames())
            outer.fileList.remove(file);

        if (outer.statusBar != null)
            outer.statusBar.refresh();
    }

    @Override
    public void onEditing() {
        if (outer.statusBar != null)
            outer.statusBar.showEditing();
    }

    @Override
    public void onFlagChanged(NamesEvent e) {
        boolean recursive = e.getRecursive();

        // Returning early when the flag is unchanged avoids a needless view update.
        if (recursive == outer.recursive)
            return;

        outer.recursive = recursive;
        outer.updateView();
    }

    @Override
    public void onFilesAdded(NamesEvent e) {
    }

    @Override
    public void onChangeDone(NamesEvent e) {
    }
}
