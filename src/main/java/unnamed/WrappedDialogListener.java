/*
 * Routes dialog callbacks to a call editor dialog: close disposes its window, and reset calls its
 * openSelected.
 */
package unnamed;

class WrappedDialogListener implements DialogCallbacks {

    final CallEditorDialog owner;

    WrappedDialogListener(CallEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void close() {
        owner.dialog.dispose();
    }

    @Override
    public void reset() {
        owner.openSelected();
    }
}
