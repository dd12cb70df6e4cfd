/*
 * Callback that disposes the owning arguments dialog's window on close and does nothing on reset.
 */
package unnamed;

class DialogCloseListener2 implements DialogCallbacks {

    final ArgumentsDialog owner;

    DialogCloseListener2(ArgumentsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void close() {
        owner.dialog.dispose();
    }

    @Override
    public void reset() {

    }
}
