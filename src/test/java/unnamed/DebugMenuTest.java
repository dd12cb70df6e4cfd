package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 18 from the main window: the Debug menu debugs the program of the active editor window. */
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
            ComponentRegistry.open(src, -1, ComponentRegistry.getCharset(src), -1, window);
        });
        await(() -> ComponentRegistry.getActiveSource() != null);

        click("Debug");
        await(() -> stoppedAt(3));
        await(() -> ComponentRegistry.findCursor(src).getLine() == 3); // the editor shows the stop
        JList<?> frames = find(window.debugPanel, JList.class);
        assertTrue(frames.getModel().getElementAt(0).toString().contains("main"));

        click("Step Over");
        await(() -> stoppedAt(4));
        JTree locals = find(window.debugPanel, TreeViewPanel.class);
        await(() -> locals.getRowCount() == 2 && locals.getPathForRow(1).getLastPathComponent().toString().contains("1"));
        assertTrue(find(window.debugPanel, ThreadView.class).getRowCount() > 1, "threads under their groups");

        click("Step Into");
        await(() -> stoppedAt(8));
        click("Step Out");
        await(() -> stoppedAt(4));
        EventQueue.invokeAndWait(() -> ComponentRegistry.find(src).editor.showLine(5, -1));
        click("Run to Cursor");
        await(() -> stoppedAt(5));
        click("Resume");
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

    boolean stoppedAt(int line) {
        Browser session = window.debugPanel.getSession();
        StackFrameInfo frame = session == null ? null : ((DebugSession2) session).getFrame();
        return frame != null && frame.getStackFrame().location().lineNumber() == line;
    }

    void click(String label) throws Exception {
        EventQueue.invokeAndWait(() -> {
            JMenu menu = window.getJMenuBar().getMenu(4);
            for (Component c : menu.getMenuComponents()) {
                if (c instanceof JMenuItem item && label.equals(item.getText())) {
                    item.doClick();
                }
            }
        });
    }

    static void await(BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(50)) {
            boolean[] ok = new boolean[1];
            EventQueue.invokeAndWait(() -> ok[0] = condition.getAsBoolean());
            if (ok[0]) {
                return;
            }
            assertTrue(System.currentTimeMillis() < end, "timed out");
        }
    }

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
