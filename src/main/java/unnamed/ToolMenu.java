package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * {@link JMenu} with a visibility mask (see {@link ActionItem}), built from a list of entries:
 * a String is an item with that text and command, null a separator, a menu item or component is
 * added as it is, an {@link Action} gets an item, an array is added entry by entry.
 */
public class ToolMenu extends JMenu implements FontSizedIcon {

	private int mask;
	private boolean hiddenByMask;

	public ToolMenu(String text) {
		this(0xFFFF, text, (char) 0, null, false);
	}

	public ToolMenu(int mask, String text, char mnemonic, String tooltip, boolean tearOff) {
		super(text, tearOff);
		this.mask = mask;
		if (mnemonic != 0)
			setMnemonic(mnemonic);
		if (tooltip != null)
			setToolTipText(tooltip);
	}

	public ToolMenu(int mask, String text, char mnemonic, String tooltip, boolean tearOff, Object entries,
			ActionListener listener) {
		this(mask, text, mnemonic, tooltip, tearOff);
		populateMenu(this, entries instanceof Object[] array ? array : new Object[] { entries }, listener);
	}

	/** A menu of radio items, one per constant of the enum; the command of each is the constant's name. */
	public <E extends Enum<E>> ToolMenu(int mask, String text, char mnemonic, String tooltip, boolean tearOff,
			Class<E> type, E selected, ButtonGroup group, ActionListener listener) {
		this(mask, text, mnemonic, tooltip, tearOff);
		for (E constant : type.getEnumConstants()) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(constant.toString(), constant == selected);
			item.setActionCommand(constant.name());
			group.add(item);
			addItem(item, listener);
		}
	}

	public JMenuItem addItem(String text, ActionListener listener) {
		return addItem(new ActionItem(text), listener);
	}

	public JMenuItem addItem(JMenuItem item, ActionListener listener) {
		if (listener != null)
			item.addActionListener(listener);
		return add(item);
	}

	/** Adds a menu item or a separator, at the top where {@code atTop}; the listener goes to a menu item. */
	public JComponent addItem(JComponent item, ActionListener listener, boolean atTop) {
		if (listener != null && item instanceof JMenuItem menuItem)
			menuItem.addActionListener(listener);
		getPopupMenu().insert(item, atTop ? 0 : getPopupMenu().getComponentCount());
		return item;
	}

	public static void populate(JPopupMenu menu, Object[] entries, ActionListener listener) {
		populateMenu(menu, entries, listener);
	}

	public static void populateMenu(JComponent menu, Object[] entries, ActionListener listener) {
		populateMenu(menu, entries, listener, false);
	}

	/** Adds the entries to a menu or popup menu, after removing what it held where {@code clear}. */
	public static void populateMenu(JComponent menu, Object[] entries, ActionListener listener, boolean clear) {
		if (clear)
			menu.removeAll();
		for (Object entry : entries) {
			if (entry == null)
				menu.add(new JPopupMenu.Separator());
			else if (entry instanceof Object[] array)
				populateMenu(menu, array, listener, false);
			else if (entry instanceof String text)
				add(menu, new ActionItem(text, text), listener);
			else if (entry instanceof Action action)
				menu.add(new JMenuItem(action));
			else if (entry instanceof JMenu submenu)
				menu.add(submenu);
			else if (entry instanceof JMenuItem item)
				add(menu, item, listener);
			else
				menu.add((Component) entry);
		}
	}

	private static void add(JComponent menu, JMenuItem item, ActionListener listener) {
		if (listener != null)
			item.addActionListener(listener);
		menu.add(item);
	}

	@Override
	public int getMask() {
		return mask;
	}

	@Override
	public void setMask(int mask) {
		this.mask = mask;
	}

	@Override
	public void applyMask(int dialogMask) {
		hiddenByMask = (dialogMask & mask) == 0;
	}

	@Override
	public boolean isEnabled() {
		return !hiddenByMask && super.isEnabled();
	}

	@Override
	public boolean isVisible() {
		return !hiddenByMask && super.isVisible();
	}
}
