/*
 * Passes project events to the shared AppContext: editing shows an editing state on the status
 * bar, and added file names go into the app-wide history.
 */
package unnamed;

class ProjectChangeListener implements ProjectListener {
    final AppContext outer;

    ProjectChangeListener(AppContext outer) {
        this.outer = outer;
    }

    @Override
    public void onFilesRemoved(NamesEvent e) {
    }

    @Override
    public void onEditing() {
        if (outer.statusBar != null)
            outer.statusBar.showEditing();
    }

    @Override
    public void onFlagChanged(NamesEvent e) {
    }

    @Override
    public void onFilesAdded(NamesEvent e) {
        // History is skipped when disabled, but the status bar still refreshes, and a null status
        // bar is tolerated.
        if (AppContext.appState.fileHistory.isEnabled())
            for (String file : e.getNames())
                AppContext.appState.fileHistory.add(file, 4096);

        if (outer.statusBar != null)
            outer.statusBar.refresh();
    }

    @Override
    public void onChangeDone(NamesEvent e) {
    }
}
