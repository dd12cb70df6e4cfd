/*
 * Exercises the main window's window bar, Window menu and docking desktop; each test builds its
 * own AppContext on the event thread and disposes it at the end. Views are plain labels wrapped as
 * Display.ComponentView, so each has a component to focus. The drag helper feeds press and release
 * events straight to the bar's drag listener rather than through the event queue.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import solsavo.tool.SolsaVoFrame;

/** The main window's window bar, Window menu and desktop. */
class HubTest {

	/** A view as the program's charts and canvases are: a label to focus. */
	static Display view(ViewMode mode) {
		return new Display.ComponentView(null, mode, new JLabel("view"));
	}

	static JMenu windowMenu(AppContext app) {
		// The menu index counts from 0; the Window submenu is found among that menu's items by its
		// text, and a missing one fails the test.
		JMenu view = app.getJMenuBar().getMenu(4);
		for (int i = 0; i < view.getItemCount(); i++)
			if (view.getItem(i) instanceof JMenu menu && "Window".equals(menu.getText())) {
				// Selecting the menu fires its menu-selected event before callers look at its
				// items.
				menu.setSelected(true);
				return menu;
			}
		throw new AssertionError("no Window menu");
	}

	@Test
	void aPlugInToolFrameIsListedOnTheWindowBarAndInTheWindowMenuAndComesBackFromThere() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AppContext app = new AppContext();
			app.setVisible(true);
			SolsaVoFrame frame = new SolsaVoFrame("tool", null, null);
			frame.setSize(200, 100);
			frame.setVisible(true);
			assertEquals(1, app.windowBar.getButtons().size());
			ArrowIconButton button = app.windowBar.getButtons().get(0);
			JMenu menu = windowMenu(app);
			assertEquals(1, menu.getItemCount());
			assertTrue(menu.getItem(0).isSelected());
			frame.setVisible(false);
			assertEquals(1, app.windowBar.getButtons().size(), "a hidden frame keeps its button");
			// The kept button, and below it the Window menu item, each bring the hidden frame
			// back.
			button.doClick();
			assertTrue(frame.isVisible());
			frame.setVisible(false);
			windowMenu(app).getItem(0).doClick();
			assertTrue(frame.isVisible());
			frame.dispose();
			app.dispose();
		});
	}

	static void drag(ToolbarPanel bar, ArrowIconButton button, Component onto) {
		bar.dragMouseListener.mousePressed(new MouseEvent(button.arrowButton,
				MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 1, 1, 1, false,
				MouseEvent.BUTTON1));
		// Validating after the press lays out the bar, so the end marker, which shows only while
		// dragging, has bounds to drop onto.
		SwingUtilities.getRoot(bar).validate();
		// The drop point is two pixels inside the target, converted into the arrow button's
		// coordinates, as the release event expects.
		Point at = SwingUtilities.convertPoint(onto, 2, 2, button.arrowButton);
		bar.dragMouseListener.mouseReleased(new MouseEvent(button.arrowButton,
				MouseEvent.MOUSE_RELEASED, 0, 0, at.x, at.y, 1, false, MouseEvent.BUTTON1));
		SwingUtilities.getRoot(bar).validate();
	}

	@Test
	void aButtonDraggedByItsArrowMovesBeforeTheButtonItIsDroppedOnOrToTheEnd() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AppContext app = new AppContext();
			app.setVisible(true);
			Display[] views = { view(ViewMode.CPG), view(ViewMode.CPG), view(ViewMode.CPG) };
			for (Display v : views)
				app.registerWindow("v", v, v.getWindowKey());
			ToolbarPanel bar = app.windowBar;
			SwingUtilities.getRoot(bar).validate();
			List<ArrowIconButton> b = bar.getButtons();
			assertFalse(bar.end.isVisible(), "the end marker shows only while dragging");
			drag(bar, b.get(0), bar.end);
			// Dropping onto the end marker moves the first button to the end: [b0, b1, b2] becomes
			// [b1, b2, b0].
			assertEquals(List.of(b.get(1), b.get(2), b.get(0)), bar.getButtons());
			assertNull(ToolbarPanel.activeItem);
			// Dropped onto b1, b0 goes before b1 again: [b0, b1, b2].
			drag(bar, b.get(0), b.get(1));
			assertEquals(List.of(b.get(0), b.get(1), b.get(2)), bar.getButtons());
			// Dropped onto b2, b0 is taken out and put back before b2: [b1, b0, b2].
			drag(bar, b.get(0), b.get(2));
			assertEquals(List.of(b.get(1), b.get(0), b.get(2)), bar.getButtons());
			app.dispose();
		});
	}

	@Test
	void viewsDockInTheDesktopFloatAndCycleWithinTheirKey() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AppContext app = new AppContext();
			app.setVisible(true);
			Display a = view(ViewMode.CPG), b = view(ViewMode.CPG), c = view(ViewMode.CANVAS);
			for (Display v : new Display[] { a, b, c }) {
				assertNotNull(v.dockHost, "docked where the main window is up");
				v.updateSize();
				v.showWindow();
				app.registerWindow("v", v, v.getWindowKey());
			}
			assertEquals(3, app.windowBar.getButtons().size());
			// Forward from a lands on b's dock frame, and backward from b lands on a's, because a
			// and b share the CPG key.
			assertSame(b.dockHost, app.nextFrame(a, true));
			assertNull(app.nextFrame(b, true), "the canvas is of another group");
			assertSame(a.dockHost, app.nextFrame(b, false));

			// Undocking drops the dock host and moves the focus component into a visible floating
			// frame.
			a.undockWindow();
			assertNull(a.dockHost);
			assertTrue(a.floatingFrame.isVisible());
			assertSame(a.floatingFrame, SwingUtilities.getWindowAncestor(a.getFocusComponent()));
			assertNull(app.nextFrame(b, false), "a floating view is out of the desktop's cycle");
			a.dockWindow();
			assertSame(a.dockHost, SwingUtilities.getAncestorOfClass(GroupedFrame.class, a.getFocusComponent()));
			assertTrue(a.dockHost.isVisible());

			// Closing leaves the bar entry registered but unpressed; clicking it shows the docked
			// frame again, and only unregistering removes the button, leaving two.
			b.closeWindow();
			assertFalse(b.barEntry.isPressed());
			app.windowBar.find(b.barEntry).doClick();
			assertTrue(b.dockHost.isVisible());
			app.unregisterWindow(b, b.getWindowKey());
			assertEquals(2, app.windowBar.getButtons().size());
			app.dispose();
		});
	}
}
