/*
 * Drives a whole debug run from the main window's Debug menu: start, step over, step into, step
 * out and run to cursor. It also evaluates a statement sequence in the stopped frame, changes and
 * copies a variable's value, and resumes until the program ends and prints 2. Every check goes
 * through await, which evaluates its condition on the event thread every 50 ms. Menu items are
 * looked up by label in the menu at index 3 of the menu bar.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** From the main window, the Debug menu debugs the program of the active editor window. */
class DebugMenuTest {

    @TempDir
    Path dir;

    AppContext window;

    @Test
    void debugsTheActiveSourceFromTheDebugMenu() throws Exception {
        File src = dir.resolve("Hello.java").toFile();
        Files.writeString(src.toPath(), DebugSession2Test.SOURCE);
        EventQueue.invokeAndWait(() -> {
            window = new AppContext();
            window.setVisible(true);
            // Opening the file in an editor window makes it the active source that the Debug item
            // acts on.
            ComponentRegistry.open(src, -1, ComponentRegistry.getCharset(src), -1, window);
        });
        await(() -> ComponentRegistry.getActiveSource() != null);

        click("Debug");
        await(() -> stoppedAt(3));
        await(() -> ComponentRegistry.findCursor(src).getLine() == 3); // the editor shows the stop
        JList<?> frames = find(window.debugPanel, JList.class);
        assertTrue(frames.getModel().getElementAt(0).toString().contains("main"));
        assertTrue(frames.isShowing(), "the stack, not the message card");

        click("Step Over");
        await(() -> stoppedAt(4));
        JTree locals = find(window.debugPanel, TreeViewPanel.class);
        await(() -> locals.getRowCount() == 2 && locals.getPathForRow(1).getLastPathComponent().toString().contains("1"));
        assertTrue(find(window.debugPanel, ThreadView.class).getRowCount() > 1, "threads under their groups");

        // Debug > Evaluate...: the history prompt's statements run in the frame; the answer is shown
        EventQueue.invokeLater(() -> item("Evaluate...").doClick());
        await(() -> dialog(HistoryDialog.class) != null);
        EventQueue.invokeAndWait(() -> {
            JComboBox<?> box = find(dialog(HistoryDialog.class), JComboBox.class);
            // The statements give s = 0 + 1 + 2 + 3 = 6, and adding a = 1 gives the 7 checked
            // below.
            box.getEditor().setItem("int s = 0; for (int i = 0; i < 4; i++) s += i; s + a");
            box.setSelectedItem(box.getEditor().getItem());
        });
        EventQueue.invokeLater(() -> ((JDialog) dialog(HistoryDialog.class)).getRootPane().getDefaultButton().doClick());
        await(() -> dialog(MessageDialog.class) != null);
        EventQueue.invokeAndWait(() -> {
            assertEquals("7", find(dialog(MessageDialog.class), WrappedTextPanel.class).getText());
            dialog(MessageDialog.class).dispose();
        });

        click("Step Into");
        await(() -> stoppedAt(8));
        click("Step Out");
        await(() -> stoppedAt(4));
        // Placing the editor's line at 5 sets where Run to Cursor stops.
        EventQueue.invokeAndWait(() -> ComponentRegistry.find(src).editor.showLine(5, -1));
        click("Run to Cursor");
        await(() -> stoppedAt(5));
        // Debug > Variable acts on the selected row of the variable tree: a's value changed, then copied
        JMenu variable = (JMenu) item("Variable");
        EventQueue.invokeAndWait(() -> {
            locals.setSelectionRow(1);
            variable.setSelected(true);
            // Field watchpoints apply only to fields, so the item is disabled while a local is
            // selected.
            assertFalse(item(variable, "Stop When Field Changes").isEnabled(), "a local is no field");
            variable.setSelected(false);
        });
        EventQueue.invokeLater(() -> item(variable, "Change Value...").doClick());
        await(() -> dialog(MessageDialog.class) != null);
        EventQueue.invokeAndWait(() -> {
            // The new value is typed into the message dialog and confirmed with its default
            // button.
            find(dialog(MessageDialog.class), JTextField.class).setText("41");
            ((JDialog) dialog(MessageDialog.class)).getRootPane().getDefaultButton().doClick();
        });
        await(() -> locals.getPathForRow(1).getLastPathComponent().toString().contains("41"));
        EventQueue.invokeAndWait(() -> {
            locals.setSelectionRow(1);
            item(variable, "Copy Value").doClick();
        });
        assertEquals("41", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        click("Resume");
        // The session becomes null once the program has ended; its output is then searched in the
        // console view for a line equal to 2 after trimming.
        await(() -> window.debugPanel.getSession() == null);
        await(() -> {
            OutputView view = window.console.getView();
            for (int i = 0; i < view.getLineCount(); i++) {
                if (view.getLine(i).trim().equals("2")) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * A null session or no current frame gives false, so waits before the start or after the end
     * keep polling.
     */
    boolean stoppedAt(int line) {
        Browser session = window.debugPanel.getSession();
        StackFrameInfo frame = session == null ? null : ((DebugSession2) session).getFrame();
        return frame != null && frame.getStackFrame().location().lineNumber() == line;
    }

    void click(String label) throws Exception {
        EventQueue.invokeAndWait(() -> item(label).doClick());
    }

    JMenuItem item(String label) {
        // The Debug menu is expected at index 3 of the menu bar.
        return item(window.getJMenuBar().getMenu(3), label);
    }

    static JMenuItem item(JMenu menu, String label) {
        // getMenuComponents also yields separators, so only JMenuItems are compared, and null
        // comes back when no label matches.
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenuItem item && label.equals(item.getText())) {
                return item;
            }
        }
        return null;
    }

    /** The showing dialog with a component of the class (HistoryDialog: its entry box), or null. */
    static Dialog dialog(Class<?> type) {
        for (Window w : Window.getWindows()) {
            // Other types are matched by the window's own class; a HistoryDialog is recognized by
            // the UndoComboBox it contains.
            if (w instanceof Dialog d && w.isShowing() && (type.isInstance(w) || type == HistoryDialog.class
                    && find(d, solsavo.UndoComboBox.class) != null)) {
                return d;
            }
        }
        return null;
    }

    static void await(BooleanSupplier condition) throws Exception {
        // The condition is read on the event thread through invokeAndWait, checked before each
        // sleep, with a 30 second limit.
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(50)) {
            boolean[] ok = new boolean[1];
            EventQueue.invokeAndWait(() -> ok[0] = condition.getAsBoolean());
            if (ok[0]) {
                return;
            }
            assertTrue(System.currentTimeMillis() < end, "timed out");
        }
    }

    /**
     * Returns the first match in depth-first order, or null when the tree has none.
     */
    static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container sub && find(sub, type) != null) {
                return find(sub, type);
            }
        }
        return null;
    }
}
