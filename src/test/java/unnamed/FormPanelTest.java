package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.EnumSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The form toolkit's rules through the dialogs built on it. */
@Timeout(30)
class FormPanelTest {
	private JFrame owner;

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/**
	 * Go to line returns the typed line. The dialog is modal (MODAL flag), the label
	 * ends its row, the field fills the row, the button bar keeps a gap above and holds the
	 * window's default button.
	 */
	@Test
	void goToLineReturnsTypedLine() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			owner = new JFrame();
			owner.setVisible(true);
		});
		CompletableFuture<int[]> result = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> result.complete(GoToLineDialog.showDialog(owner)));
		JDialog dialog = waitForDialog(GoToLineDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(dialog.isModal());
			Container form = (Container) dialog.getContentPane().getComponent(0);
			JLabel label = (JLabel) form.getComponent(0);
			JTextField field = (JTextField) form.getComponent(1);
			SlotPanel bar = (SlotPanel) form.getComponent(3);
			assertTrue(field.getY() >= label.getY() + label.getHeight());
			assertEquals(form.getWidth() - 2 * FormPanel.baseUnit, field.getWidth());
			assertEquals(3 * FormPanel.baseUnit, bar.getY() - field.getY() - field.getHeight());
			assertEquals(bar.getComponent(0), dialog.getRootPane().getDefaultButton());
			// the separator of line and column is a hidden string (empty): the first digit is the line
			field.setText("42");
		});
		clickButton(dialog, 0);
		assertArrayEquals(new int[] { 4, 2 }, result.get(10, TimeUnit.SECONDS));

		// a line below one is refused; closing the dialog then is a cancel
		CompletableFuture<int[]> cancelled = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> cancelled.complete(GoToLineDialog.showDialog(owner)));
		JDialog again = waitForDialog(GoToLineDialog.class);
		SwingUtilities.invokeAndWait(() -> ((JTextField) ((Container) again.getContentPane().getComponent(0)).getComponent(1)).setText("0"));
		clickButton(again, 0);
		clickButton(waitForDialog(MessageDialog.class), 0);
		SwingUtilities.invokeAndWait(() -> again.dispatchEvent(new java.awt.event.WindowEvent(again, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		assertEquals(null, cancelled.get(10, TimeUnit.SECONDS));
	}

	/** A prompt's icon spans the message and the field below it (row span); the prompt returns the typed text. */
	@Test
	void promptSpansIconAndReturnsText() throws Exception {
		CompletableFuture<String> result = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> result.complete(MessageDialog.promptText(null, "Name", "", null)));
		JDialog dialog = waitForDialog(MessageDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			Container form = (Container) dialog.getContentPane().getComponent(0);
			JLabel icon = (JLabel) form.getComponent(0);
			JTextField field = (JTextField) form.getComponent(2);
			assertTrue(field.getX() >= icon.getX() + icon.getWidth());
			assertTrue(field.getY() < icon.getY() + icon.getHeight());
			field.setText("typed");
		});
		clickButton(dialog, 0);
		assertEquals("typed", result.get(10, TimeUnit.SECONDS));
	}

	/**
	 * A message wider button bar widens the wrapped message after the first pack; the second pack
	 * (DOUBLE_PACK) gives it the height of its fewer lines. The pressed button's index is returned.
	 */
	@Test
	void messageIsPackedTwiceAndReturnsPressedButton() throws Exception {
		String buttons = String.join("|", java.util.Collections.nCopies(8, "A rather long button"));
		CompletableFuture<DialogResult> result = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> result.complete(MessageDialog.showDialog(null, "word ".repeat(300), "",
			buttons, null, MessageType.INFORMATION, EnumSet.noneOf(DialogOption.class))));
		JDialog dialog = waitForDialog(MessageDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			WrappedTextPanel text = (WrappedTextPanel) ((Container) dialog.getContentPane().getComponent(0)).getComponent(1);
			assertEquals(text.getPreferredSize().height, text.getHeight());
		});
		clickButton(dialog, 5);
		assertEquals(5, result.get(10, TimeUnit.SECONDS).getButtonIndex());
	}

	/** finishLayout keeps the rows of a form at the top left when the form is taller than they need. */
	@Test
	void finishedFormKeepsRowsAtTop() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			FormPanel form = new FormPanel();
			JLabel first = form.addLabel("first", FormPanel.WEST);
			form.addLabel("second", FormPanel.WEST | FormPanel.END_ROW);
			form.finishLayout();
			form.setSize(400, 300);
			form.doLayout();
			Rectangle bounds = first.getBounds();
			assertEquals(FormPanel.baseUnit, bounds.x);
			assertEquals(0, bounds.y);
			// a button bar of more rows than it has buttons lays out the one button it holds
			SlotPanel bar = new SlotPanel(form, 3);
			JButton only = new JButton("only");
			bar.add(only);
			bar.setSize(300, 200);
			bar.doLayout();
			assertTrue(only.getWidth() > 0);
		});
	}

	/** Presses a button of the dialog's button bar, on the event thread without waiting. */
	private static void clickButton(JDialog dialog, int index) {
		SwingUtilities.invokeLater(() -> {
			for (Component c : ((Container) dialog.getContentPane().getComponent(0)).getComponents())
				if (c instanceof SlotPanel)
					((JButton) ((SlotPanel) c).getComponent(index)).doClick();
		});
	}

	private static JDialog waitForDialog(Class<? extends JDialog> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			JDialog[] found = new JDialog[1];
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (type.isInstance(w) && w.isShowing())
						found[0] = (JDialog) w;
			});
			if (found[0] != null)
				return found[0];
			Thread.sleep(50);
		}
		assertNotNull(null, type.getSimpleName() + " did not open");
		return null;
	}
}
