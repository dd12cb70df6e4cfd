/*
 * Opens a main window, creates a viewer document window from its File menu, and checks that
 * unsaved changes are reported by Save All and by a close request. A Swing Timer answers the modal
 * dialogs these calls raise, which works because a showing modal dialog keeps dispatching events,
 * timer events included. The answer field picks the button to click, and dialogs counts the
 * dialogs answered.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/** A document window opened from the main window: a desktop of viewer frames whose changes the save and close checks see. */
class DocumentWindowTest {

	/** The button clicked in the next message dialog, CLOSE to close it, -1 to leave it; the dialogs seen. */
	int answer = -1, dialogs;
	/**
	 * Sends a window closing event instead of clicking a button.
	 */
	static final int CLOSE = -2;

	@Test
	void aDocumentIsCheckedBeforeItIsLost() throws Exception {
		// Every 50 ms, each showing modal dialog is answered unless answer is -1. A button index
		// counts buttons in find's depth-first order.
		Timer clicker = new Timer(50, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog d && d.isModal() && w.isShowing() && answer != -1) {
					dialogs++;
					if (answer == CLOSE)
						w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
					else
						find(w).get(answer).doClick();
				}
		});
		clicker.start();
		// One-element arrays let the event thread lambda hand its objects to the finally block.
		AppContext[] app = new AppContext[1];
		DocumentWindow[] window = new DocumentWindow[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				app[0] = new AppContext();
				app[0].setVisible(true);
				menuItem(app[0].getJMenuBar().getMenu(0), "New Viewer Document").doClick();
				window[0] = (DocumentWindow) Ids.openInstances.iterator().next();
				assertTrue(window[0].view.isShowing());
				JMenu file = ((javax.swing.RootPaneContainer) window[0].view.getFrameComponent()).getRootPane().getJMenuBar().getMenu(0);
				assertTrue(java.util.Arrays.stream(file.getMenuComponents())
					.anyMatch(c -> c instanceof JMenu m && m.getMnemonic() == 'O'), "the recent files submenu");
				assertEquals(1, app[0].windowBar.getButtons().size());
				assertTrue(Ids.isAllSaved());
				window[0].editor.openViewer("args", null, null);
				assertFalse(Ids.isAllSaved(), "a new frame is a change of the document");

				// Each step sets the answer before the call that opens the dialog, and checks the
				// running count afterwards.
				answer = 0;
				menuItem(app[0].getJMenuBar().getMenu(0), "Save All").doClick();
				assertEquals(1, dialogs, "an untitled document is not saved: the user is told");
				assertFalse(Ids.isAllSaved());

				answer = CLOSE;
				window[0].view.onCloseRequest(false);
				assertEquals(2, dialogs);
				assertTrue(Ids.hasOpenWindows(), "the user kept the document");
				answer = 0;
				window[0].view.onCloseRequest(false);
				assertEquals(3, dialogs);
				assertFalse(Ids.hasOpenWindows(), "the user gave the changes up");
				assertEquals(0, app[0].windowBar.getButtons().size());
			});
		}
		finally {
			// The timer is stopped and the main window disposed even when an assertion fails.
			clicker.stop();
			SwingUtilities.invokeAndWait(() -> app[0].dispose());
		}
	}

	static AbstractButton menuItem(JMenu menu, String text) {
		for (Component c : menu.getMenuComponents())
			if (c instanceof AbstractButton b && text.equals(b.getText()))
				return b;
		throw new AssertionError(text);
	}

	/**
	 * Gathers every JButton depth-first, including any nested inside another button.
	 */
	static java.util.List<JButton> find(Container c) {
		java.util.List<JButton> found = new java.util.ArrayList<>();
		for (Component child : c.getComponents()) {
			if (child instanceof JButton b)
				found.add(b);
			if (child instanceof Container cc)
				found.addAll(find(cc));
		}
		return found;
	}
}
