/*
 * Debugs a small program with an int array and opens a viewer on it. The test checks that the
 * animated view's boxes show the element texts and star the element that a step changed. Dragging
 * a box out must open a second frame on that element. Helpers poll a condition until a deadline,
 * read box texts on the event thread, and find the view by walking the component tree.
 */
package solsavo.viewer.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.sun.jdi.request.StepRequest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ComplexEvent;
import unnamed.DebugSession2;
import unnamed.DebugSession2Test;
import unnamed.DesktopController;
import unnamed.ViewerPanel;

class PresentationViewTest {

    static final String SOURCE = String.join("\n",
        "public class Cells {",
        "    public static void main(String[] args) {",
        "        int[] numbers = {3, 1, 2};",
        "        numbers[1] = 7;",
        "        System.out.println(numbers[1]);",
        "    }",
        "}", "");

    @TempDir
    Path dir;

    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before each 50 ms sleep, and the test fails with "timed out"
        // after 15 seconds.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(50)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
        }
    }

    /** @return the texts of the cells the frame's view draws now, [changed] marked with a star */
    static List<String> cells(ViewerPanel frame) throws Exception {
        List<String> texts = new ArrayList<>();
        // The scene is read on the event dispatch thread, and invokeAndWait returns only once the
        // list is filled; before the view or its scene exists the list stays empty, so await keeps
        // waiting.
        SwingUtilities.invokeAndWait(() -> {
            AnimatingLinkedView view = find(frame);
            if (view != null && view.animationState.scene != null) {
                for (AnimatingLinkedView.Box box : view.animationState.scene.boxes) {
                    texts.add(box.texts[0] + (box.changed ? "*" : ""));
                }
            }
        });
        return texts;
    }

    /**
     * The search is depth-first and returns the view of the first AnimatingPanel found, or null
     * when there is none.
     */
    static AnimatingLinkedView find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof AnimatingPanel) {
                return ((AnimatingPanel) child).animatingView;
            }
            if (child instanceof Container) {
                AnimatingLinkedView found = find((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void anArrayViewDrawsTheElementsMarksThoseAStepChangedAndLetsOneBeDraggedOut() throws Exception {
        BlockingQueue<ComplexEvent> stops = new LinkedBlockingQueue<>();
        DebugSession2 session = DebugSession2Test.debug(dir, "Cells", SOURCE, stops);
        stops.take();
        session.runToCursor(dir.resolve("Cells.java").toFile(), 4);
        stops.take();
        DesktopController desktop = new DesktopController();
        JFrame window = new JFrame();
        ViewerPanel[] frame = new ViewerPanel[1];
        // The desktop, window and viewer are built on the event thread, as Swing components must
        // be.
        SwingUtilities.invokeAndWait(() -> {
            window.setContentPane(desktop);
            window.pack();
            window.setVisible(true);
            desktop.setProvider(session);
            frame[0] = desktop.openViewer("numbers", null, null);
        });
        await(() -> call(() -> cells(frame[0])).equals(List.of("3", "1", "2")));
        session.step(StepRequest.STEP_OVER);
        await(() -> call(() -> cells(frame[0])).equals(List.of("3", "7*", "2")));
        SwingUtilities.invokeAndWait(() -> {
            AnimatingLinkedView view = find(frame[0]);
            java.awt.Rectangle cell = view.animationState.scene.boxes.get(1).bounds;
            // The press is at the centre of box 1, and the drag and release are 20 and 80 pixels
            // lower, dispatched straight to the list component.
            int x = cell.x + cell.width / 2;
            int y = cell.y + cell.height / 2;
            for (int[] at : new int[][] {{MouseEvent.MOUSE_PRESSED, 0}, {MouseEvent.MOUSE_DRAGGED, 20}, {MouseEvent.MOUSE_RELEASED, 80}}) {
                view.listComponent.dispatchEvent(new MouseEvent(view.listComponent, at[0], 0, 0, x, y + at[1], 1, false));
            }
        });
        await(() -> desktop.getFrames().size() == 2);
        // The frame made by the drag is expected at index 0 of getFrames.
        assertEquals("numbers[1]", desktop.getFrames().get(0).getExpression(), "an element dragged out is viewed on its own");
        session.end();
        SwingUtilities.invokeAndWait(window::dispose);
    }

    /**
     * Call lets the cell reader, which throws checked exceptions, run inside a BooleanSupplier;
     * call rethrows any exception wrapped in IllegalStateException.
     */
    interface Call<T> {
        T get() throws Exception;
    }

    static <T> T call(Call<T> call) {
        try {
            return call.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
