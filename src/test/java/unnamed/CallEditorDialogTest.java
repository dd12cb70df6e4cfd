/*
 * Drives a debug session of a small program to its print line. Through the invoke dialog it calls
 * items.add("apple") in the stopped program, then checks the shown answer and the list's new size
 * inside the debuggee. Through the array dialog it then makes a new int array of length 3 and
 * checks the displayed result. Helpers collect components of a type from a window's tree and poll
 * for a showing message dialog.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.jdi.request.StepRequest;

/** Calls in the debugged program through the call dialog; a new array through the array dialog. */
class CallEditorDialogTest {
    static final String SOURCE = String.join("\n",
        "public class Shop {",
        "    public static void main(String[] args) {",
        "        java.util.ArrayList<String> items = new java.util.ArrayList<>();",
        "        int[] counts = new int[2];",
        "        System.out.println(items.size());",
        "    }",
        "}", "");

    @TempDir
    Path dir;

    @Test
    void invokesAMethodOfAnObjectInTheStoppedProgram() throws Exception {
        BlockingQueue<ComplexEvent> stops = new LinkedBlockingQueue<>();
        DebugSession2 session = DebugSession2Test.debug(dir, "Shop", SOURCE, stops);
        try {
            assertEquals(3, DebugSession2Test.line(stops));
            session.step(StepRequest.STEP_OVER);
            assertEquals(4, DebugSession2Test.line(stops));
            session.step(StepRequest.STEP_OVER);
            assertEquals(5, DebugSession2Test.line(stops));
            // Index 1 of the frame's variables is expected to be items, as the next assert checks.
            DebugNode items = new DebugNode(session, true, null).getChildren().get(1);
            assertEquals("items", items.getName());
            AppContext[] window = new AppContext[1];
            CallEditorDialog[] call = new CallEditorDialog[1];
            SwingUtilities.invokeAndWait(() -> {
                window[0] = new AppContext();
                session.showInvokeDialog(window[0], items, "items");
            });
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    // The call dialog is reached through the showing window that holds a
                    // CollapsibleScrollPane.
                    if (w.isShowing() && !find(w, CollapsibleScrollPane.class).isEmpty()) {
                        call[0] = find(w, CollapsibleScrollPane.class).get(0).callEditorDialog;
                    }
                }
                JList<?> list = find(call[0].dialog, JList.class).get(0);
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    Structure m = (Structure) list.getModel().getElementAt(i);
                    // Of the add entries, the one with exactly one child is selected.
                    if (m.getKey().equals("add") && m.getChildCount() == 1) {
                        list.setSelectedIndex(i);
                    }
                }
                // The argument is written as Java source, a quoted string literal.
                find(call[0].dialog, PasteComboBox.class).get(0).setSelectedItem("\"apple\"");
            });
            // the OK button's command is blank text like the first one the dialog tests for: call submit as OK would
            java.lang.reflect.Method submit = CallEditorDialog.class.getDeclaredMethod("submit");
            // submit is a declared method of CallEditorDialog, made accessible so the test can
            // call it directly.
            submit.setAccessible(true);
            // invokeLater lets the test thread go on to find and close the message dialog that
            // submit shows; invokeAndWait would not return while a modal dialog stayed open.
            SwingUtilities.invokeLater(() -> {
                try {
                    submit.invoke(call[0]);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            MessageDialog shown = waitForMessage();
            String[] text = new String[1];
            SwingUtilities.invokeAndWait(() -> {
                text[0] = find(shown, WrappedTextPanel.class).get(0).getText();
                shown.dispose();
            });
            // ArrayList.add answers true, which the message dialog shows.
            assertEquals("true", text[0], "the debuggee's answer");
            // Evaluating items.size() in the debuggee checks that the call really changed its
            // list, from 0 to 1.
            assertEquals(1, session.getContext().evaluate("items.size()", null, null, null, null, false)
                .getValue().toInt(session.getContext()));
            SwingUtilities.invokeAndWait(() -> call[0].dialog.dispose());

            // a new array of a row's array type, its length given in the array dialog
            DebugNode counts = new DebugNode(session, true, null).getChildren().get(2);
            SwingUtilities.invokeAndWait(() -> session.showArrayDialog(window[0], counts, "counts"));
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    // The array dialog's window is recognized by its PinToggleButton; its first
                    // input field holds the proposed name and its second the length.
                    if (w.isShowing() && !find(w, PinToggleButton.class).isEmpty()) {
                        List<InputField> fields = find(w, InputField.class);
                        assertEquals("intArray1", fields.get(0).getText(), "the new array's name");
                        fields.get(1).setText("3");
                        // The button with the empty label is clicked through invokeLater, for the
                        // same reason as submit above.
                        SwingUtilities.invokeLater(find(w, SlotPanel.class).get(0).findButton("")::doClick);
                    }
                }
            });
            MessageDialog made = waitForMessage();
            SwingUtilities.invokeAndWait(() -> {
                text[0] = find(made, WrappedTextPanel.class).get(0).getText();
                made.dispose();
                window[0].dispose();
            });
            // The result shown is the default text of an int array, which begins with "[I@".
            assertTrue(text[0].startsWith("[I@"), text[0]);
        }
        finally {
            session.end();
        }
    }

    /**
     * Matches are collected depth-first in tree order, nested containers included, so get(0) is
     * the first match in that order.
     */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container inner) {
                found.addAll(find(inner, type));
            }
        }
        return found;
    }

    /**
     * The window list is polled up to 200 times, 50 ms apart, about 10 seconds in all.
     */
    static MessageDialog waitForMessage() throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof MessageDialog m && w.isShowing()) {
                    return m;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message shown");
    }
}
