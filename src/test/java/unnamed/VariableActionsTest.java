/*
 * Runs a small program under the debugger and puts a watchpoint on its static field through the
 * session. It checks the flags the node then carries and the state of the watch items in the
 * right-click menu that VariableMenus builds for that row. It then continues the program to the
 * stop the watchpoint causes, and clears the watch. The session is ended in all cases.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the variable menus do to a row of the debug session's variable tree. */
class VariableActionsTest {
    static final String SOURCE = String.join("\n",
        "public class Counter {",
        "    static int count;",
        "    public static void main(String[] args) {",
        "        int step = 2;",
        "        count = count + step;",
        "        System.out.println(count);",
        "    }",
        "}", "");

    @TempDir
    Path dir;

    @Test
    void aWatchpointOnAFieldStopsTheProgramWhereTheFieldChanges() throws Exception {
        BlockingQueue<ComplexEvent> stops = new LinkedBlockingQueue<>();
        DebugSession2 session = DebugSession2Test.debug(dir, "Counter", SOURCE, stops);
        try {
            assertEquals(4, DebugSession2Test.line(stops), "stops at the start of main");
            // A root node built over the session lists the class's static field count as its first
            // child.
            DebugNode count = new DebugNode(session, false, null).getChildren().get(0);
            assertEquals("count", count.getName());
            assertTrue(count.getCategories().contains(CreateCategory.WATCH_ALL_MODIFICATION));
            // After this call the node's flags must show a modification watch on all objects.
            session.setWatch(count, true, false, true);
            assertTrue(count.getFlags().contains(ValueFlag.MODIFICATION_WATCHED_ALL));
            // the row's menu, as a right click on the debug panel's variable tree opens it
            ValueTreeView tree = new ValueTreeView(false, false, false, null);
            tree.setSession(session);
            JPopupMenu menu = VariableMenus.createPopupMenu(session, tree, null, count, false, null, tree);
            // Only the check box items are kept, which are the watch items.
            List<MaskedCheckBoxMenuItem> watches = Arrays.stream(menu.getComponents())
                .filter(MaskedCheckBoxMenuItem.class::isInstance).map(MaskedCheckBoxMenuItem.class::cast).toList();
            assertEquals(4, watches.size(), "modification, access, of this object and of all objects");
            // The first item, the watch on this object, is disabled because a static field has no
            // owning object.
            assertFalse(watches.get(0).isEnabled(), "a static field has no object of its own");
            assertTrue(watches.get(2).isEnabled() && watches.get(2).isSelected(), "watched on all objects");
            session.continueExecution();
            assertEquals(5, DebugSession2Test.line(stops), "stops where count changes");
            assertEquals(SuspendPolicy.WATCHPOINT, session.getReason());
            // Turning the same watch off leaves the node with no flags.
            session.setWatch(count, false, false, true);
            assertTrue(count.getFlags().isEmpty());
        }
        finally {
            // Ending the session in finally stops the program being debugged even when an
            // assertion fails.
            session.end();
        }
    }
}
