package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.SwingUtilities;

import solsavo.viewer.presentation.GenericLinkedView;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ViewersTest {

    /** A program building an array, linked lists and a hash table. */
    static final String SOURCE = String.join("\n",
        "import java.util.*;",
        "public class Shapes {",
        "    static class Node { int value; Node next; Node(int v, Node n) { value = v; next = n; } }",
        "    public static void main(String[] args) {",
        "        int[] numbers = {3, 1, 2};",
        "        LinkedList<String> list = new LinkedList<>(List.of(\"a\", \"b\"));",
        "        HashMap<String, Integer> table = new HashMap<>();",
        "        table.put(\"x\", 1);",
        "        Node chain = new Node(1, new Node(2, null));",
        "        System.out.println(numbers.length);",
        "    }",
        "}", "");

    @TempDir
    Path dir;

    /** Launches the program under the debugger, stopped at line 10. */
    static DebugSession2 launch(Path dir) throws Exception {
        BlockingQueue<ComplexEvent> stops = new LinkedBlockingQueue<>();
        DebugSession2 session = DebugSession2Test.debug(dir, "Shapes", SOURCE, stops);
        stops.take();
        session.runToCursor(dir.resolve("Shapes.java").toFile(), 10);
        stops.take();
        return session;
    }

    static String viewName(ViewerPanel frame) throws Exception {
        String[] name = new String[1];
        // The tooltip, which names the view, is read on the event thread.
        SwingUtilities.invokeAndWait(() -> name[0] = frame.getToolTipText());
        return name[0];
    }

    /**
     * Depth-first: returns the first ViewerTree below the container, or null where there is none.
     */
    static ViewerTree find(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            ViewerTree found = child instanceof ViewerTree tree ? tree
                : child instanceof java.awt.Container inner ? find(inner) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static java.util.List<String> names(ViewerTree tree) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < tree.getRowCount(); i++) {
            // Each row's last path component is a ChangeMap whose item can describe itself; that
            // description is the row's name.
            names.add(((Describable) ((ChangeMap<?>) tree.getPathForRow(i).getLastPathComponent()).getItem()).getDescription());
        }
        return names;
    }

    @Test
    void viewersOpenOnVariablesFromTheMainWindowEachInTheViewThatSuitsIt() throws Exception {
        DebugSession2 session = launch(dir);
        AppContext[] app = new AppContext[1];
        ViewerPanel[] frames = new ViewerPanel[4];
        SwingUtilities.invokeAndWait(() -> {
            app[0] = new AppContext();
            app[0].setVisible(true);
            frames[0] = app[0].openView(session, "numbers", null);
            frames[1] = app[0].openView(session, "list", null);
            frames[2] = app[0].openView(session, "table", null);
            frames[3] = app[0].openView(session, "chain", null);
        });
        for (ViewerPanel frame : frames) {
            // Each frame's view is filled in later, so this waits up to 15 s until it has an entry
            // with a main panel.
            StartTest.await(() -> frame.entry != null && frame.entry.getMainPanel() != null);
        }
        assertEquals("Array", viewName(frames[0]), "an array is drawn as an array");
        assertEquals("Value", viewName(frames[1]), "objects of no structure type show their own text");
        assertEquals("Tree", viewName(frames[3]), "objects without a text of their own show as a tree");
        SwingUtilities.invokeAndWait(() -> {
            ViewerTree tree = find(frames[3]);
            // The rows are chain, value, next; expanding row 2 (next) adds that node's value and
            // next below it.
            tree.expandRow(2);
            assertEquals("[chain, value, next, value, next]", names(tree).toString(), "the chain's fields, the next node's fields below");
        });
        // a structure type of the nodes' class (as a definition file gives them) is applied
        GenericLinkedView.addStructures(List.of(new GenericLinkedView.ListStructureType(
            "Shapes$Node", "", "next", "", "value", "", "", null)));
        ViewerPanel[] node = new ViewerPanel[1];
        SwingUtilities.invokeAndWait(() -> node[0] = app[0].openView(session, "chain.next", null));
        StartTest.await(() -> node[0].entry != null && node[0].entry.getMainPanel() != null);
        // A null tooltip here means the view is not the tree view used before the structure type
        // was added.
        assertNull(viewName(node[0]), "the list view of the structure type, not the tree");
        // The four earlier viewers and the new one make 5 frames.
        assertEquals(5, app[0].getViewers().getFrames().size());
        session.end();
        SwingUtilities.invokeAndWait(() -> app[0].dispose());
    }
}
