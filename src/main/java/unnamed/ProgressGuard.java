package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.RootPaneContainer;

/**
 * Manages a nestable wait cursor shown on all frames and their owned windows.
 */
public final class ProgressGuard {
    /**
     * Wait cursor stack depth.
     */
    private static int waitDepth;

    private ProgressGuard() {
    }

    /**
     * Push wait cursor onto the stack.
     */
    public static void pushWaitCursor() {
        if (waitDepth++ > 0) {
            return;
        }

        applyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), true);
    }

    public static Cursor currentWaitCursor() {
        if (waitDepth > 0) {
            return Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        }

        return null;
    }

    /**
     * Pop wait cursor from the stack.
     */
    public static void popWaitCursor() {
        if (--waitDepth > 0) {
            return;
        }

        applyCursor(Cursor.getDefaultCursor(), false);
    }

    /**
     * Reset the wait cursor stack and set default cursor for every window.
     */
    public static void resetWaitCursor() {
        applyCursor(Cursor.getDefaultCursor(), false);
        waitDepth = 0;
    }

    /**
     * Set cursor and glass pane visibility for each frame and its owned
     * windows, then synchronize each of their toolkits.
     */
    private static void applyCursor(final Cursor cursor, final boolean glassVisible) {
        final Collection<Toolkit> toolkits = new HashSet<Toolkit>();

        for (final Frame frame : Frame.getFrames()) {
            if (frame instanceof RootPaneContainer) {
                final Component glass = ((RootPaneContainer) frame).getGlassPane();
                glass.setCursor(cursor);
                glass.setVisible(glassVisible);
            }

            frame.setCursor(cursor);

            toolkits.add(frame.getToolkit());

            for (final Window dialog : frame.getOwnedWindows()) {
                if (dialog instanceof RootPaneContainer) {
                    final Component glass = ((RootPaneContainer) dialog).getGlassPane();
                    glass.setCursor(cursor);
                    glass.setVisible(glassVisible);
                }

                dialog.setCursor(cursor);

                toolkits.add(dialog.getToolkit());
            }
        }

        for (final Toolkit toolkit : toolkits) {
            toolkit.sync();
        }
    }

}
