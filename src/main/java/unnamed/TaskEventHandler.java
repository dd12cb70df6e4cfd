/*
 * Receives task events and applies them to the owning debug panel on the Swing event thread.
 * Busy-state and done events are queued with invokeLater and ignored unless they target the
 * panel's current session. Message and error events block the caller with invokeAndWait until the
 * dialog call returns.
 */
package unnamed;

import java.awt.Container;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Passes events to the Swing event thread and updates the owning panel.
 */
class TaskEventHandler implements DialogManagerListener {

    final DebugPanel owner;

    TaskEventHandler(DebugPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(FlagStringEvent evt) {

    }

    @Override
    public void busyStateChanged(final FlagStringEvent evt) {
        final ScopeProvider target = evt.getTarget();
        Runnable r = () -> {
            // The session is compared when the runnable runs, not when it is queued, so an event
            // for a session replaced in the meantime is dropped.
            if (target != owner.session)
                return;
            owner.setPinned(evt.getEnabled());
        };
        SwingUtilities.invokeLater(r);
    }

    @Override
    public void debugDone(final FlagStringEvent evt) {
        final ScopeProvider target = evt.getTarget();
        Runnable r = () -> {
            if (target != owner.session)
                return;
            owner.setSession((Browser) null);
        };
        SwingUtilities.invokeLater(r);
    }

    @Override
    public void message(final FlagStringEvent evt) {
        Runnable r = () -> {
            // The focused frame is preferred as the dialog parent, falling back to the panel when
            // no frame has focus.
            Container parent = Ids.findFocusedFrame();
            if (parent == null)
                parent = owner;
            MessageDialog.showInfo(parent, evt.getText());
        };
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InterruptedException | InvocationTargetException e) {
            // Interruption, or an exception thrown inside the runnable, is rethrown as an
            // unchecked Error.
            throw new Error(e);
        }
    }

    @Override
    public void error(final FlagStringEvent evt) {
        Runnable r = () -> {
            Container parent = Ids.findFocusedFrame();
            if (parent == null)
                parent = owner;
            MessageDialog.showError(parent, null, evt.getText());
        };
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InterruptedException | InvocationTargetException e) {
            throw new Error(e);
        }
    }

}
