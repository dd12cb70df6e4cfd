package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.geom.AffineTransform;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/** UI helpers shared by the components: combo boxes, windows, screens, text and image painting. */
public final class ComboUtil {
	/** The modifier of menu shortcuts on this platform (Command on the Mac, else Control). */
	public static final int MENU_SHORTCUT_MASK = GraphicsEnvironment.isHeadless()
		? InputEvent.CTRL_DOWN_MASK : Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();

	private ComboUtil () { }

	@SuppressWarnings("unchecked")
	public static <T> T getSelected (JComboBox<T> box) {
		return (T) box.getSelectedItem();
	}

	/** The text the combo box shows: the typed text of an editable box, else the selected item's. */
	public static String getText (JComboBox<?> box) {
		ComboBoxEditor editor = box.getEditor();
		if (box.isEditable() && editor != null) {
			Object item = editor.getItem();
			return item == null ? "" : item.toString();
		}
		Object item = box.getSelectedItem();
		return item == null ? "" : item.toString();
	}

	public static void setItemEnabled (AbstractButton item, boolean enabled) {
		item.setEnabled(enabled);
	}

	public static void setEnabled (ButtonGroup group, boolean enabled) {
		for (AbstractButton button : Collections.list(group.getElements()))
			button.setEnabled(enabled);
	}

	/** Selects the button of the group whose action command is the given one. */
	public static void select (ButtonGroup group, String command) {
		for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();) {
			AbstractButton button = e.nextElement();
			if (command.equals(button.getActionCommand())) {
				button.setSelected(true);
				return;
			}
		}
	}

	/** Takes a member out of the group it was registered in. */
	public static void unregister (java.util.Collection<?> group, Object member) {
		group.remove(member);
	}

	/** The window of a component, or the component itself where it is a window. */
	public static Window getWindow (Component c) {
		if (c == null || c instanceof Window)
			return (Window) c;
		return SwingUtilities.getWindowAncestor(c);
	}

	/** The configuration of the screen that holds most of the bounds, or null. */
	public static GraphicsConfiguration getConfiguration (Rectangle bounds) {
		if (GraphicsEnvironment.isHeadless())
			return null;
		GraphicsConfiguration best = null;
		long bestArea = -1;
		for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
			GraphicsConfiguration config = device.getDefaultConfiguration();
			Rectangle common = config.getBounds().intersection(bounds);
			long area = common.isEmpty() ? 0 : (long) common.width * common.height;
			if (area > bestArea) {
				bestArea = area;
				best = config;
			}
		}
		return best;
	}

	/** The size of the default screen; empty without a display. */
	public static Dimension getScreenSize () {
		if (GraphicsEnvironment.isHeadless())
			return new Dimension();
		return Toolkit.getDefaultToolkit().getScreenSize();
	}

	/** The scale of the default screen's pixels to user space (1 on a plain display). */
	public static double readNumber () {
		if (GraphicsEnvironment.isHeadless())
			return 1;
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
			.getDefaultConfiguration().getDefaultTransform().getScaleX();
	}

	public static void addGlobalListener (AWTEventListener listener, long eventMask) {
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, eventMask);
	}

	public static void removeGlobalListener (AWTEventListener listener) {
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
	}

	/**
	 * Gives the Control key bindings of a component (text field, combo box,
	 * list) also to the platform's menu shortcut key where that differs.
	 */
	public static void configureComponent (JComponent c) {
		if (MENU_SHORTCUT_MASK == InputEvent.CTRL_DOWN_MASK)
			return;
		InputMap map = c.getInputMap(JComponent.WHEN_FOCUSED);
		KeyStroke[] keys = map.allKeys();
		if (keys == null)
			return;
		for (KeyStroke key : keys) {
			int modifiers = key.getModifiers();
			if ((modifiers & InputEvent.CTRL_DOWN_MASK) == 0)
				continue;
			KeyStroke menuKey = KeyStroke.getKeyStroke(key.getKeyCode(),
				modifiers & ~(InputEvent.CTRL_DOWN_MASK | InputEvent.CTRL_MASK) | MENU_SHORTCUT_MASK, key.isOnKeyRelease());
			if (map.get(menuKey) == null)
				map.put(menuKey, map.get(key));
		}
	}

	/** The document property value of the one-line editors: newlines pasted in are filtered. */
	public static Object getDefaultProperty () {
		return Boolean.TRUE;
	}

	public static int textWidth (String text, FontMetrics fm, Graphics g) {
		return (int) Math.ceil(fm.getStringBounds(text, g).getWidth());
	}

	public static int substringWidth (String text, int begin, int end, FontMetrics fm, Graphics g) {
		return (int) Math.ceil(fm.getStringBounds(text, begin, end, g).getWidth());
	}

	public static void setAntialiasing (Graphics2D g, boolean on) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			on ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	public static void setTextAntialiasing (Graphics2D g, boolean on) {
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
			on ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}

	/**
	 * Draws an image made at device resolution pixel for pixel at the user
	 * space point (x, y), undoing the scale of a high-resolution display.
	 */
	public static void drawImage (Graphics2D g, Image image, int x, int y) {
		AffineTransform t = g.getTransform();
		if (t.getScaleX() == 1 && t.getScaleY() == 1 || t.getShearX() != 0 || t.getShearY() != 0) {
			g.drawImage(image, x, y, null);
			return;
		}
		Graphics2D device = (Graphics2D) g.create();
		double[] point = { x, y };
		t.transform(point, 0, point, 0, 1);
		device.setTransform(new AffineTransform());
		device.drawImage(image, (int) Math.round(point[0]), (int) Math.round(point[1]), null);
		device.dispose();
	}
}
