package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The frame of the main window's desktop a docked {@link Display} sits in. The frames of the
 * displays the main window registers under one key form a group that the desktop's frame
 * cycling steps through (FrameDesktopPane); F6 and Shift+F6 move the focus into the frame's
 * content and back out of it.
 */
class GroupedFrame extends JInternalFrame {

	private final Display display;
	/** Set while the frame is to be selected once it shows. */
	private boolean pendingSelection;

	GroupedFrame(Display display) {
		super("", true, true, true, true);
		this.display = display;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosing(InternalFrameEvent e) {
				display.onCloseRequest(false);
			}

			@Override
			public void internalFrameActivated(InternalFrameEvent e) {
				display.activated();
			}

			@Override
			public void internalFrameOpened(InternalFrameEvent e) {
				if (pendingSelection) {
					pendingSelection = false;
					try {
						setSelected(true);
					} catch (java.beans.PropertyVetoException ex) {
						// the desktop keeps its selection
					}
				}
			}
		});
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "focusForward");
		getActionMap().put("focusForward", new FocusForwardAction(this, display));
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, KeyEvent.SHIFT_DOWN_MASK), "focusBackward");
		getActionMap().put("focusBackward", new FocusBackwardAction(this, display));
	}

	Display getDisplay() {
		return display;
	}

	void setPendingSelection(boolean pending) {
		pendingSelection = pending;
	}
}
