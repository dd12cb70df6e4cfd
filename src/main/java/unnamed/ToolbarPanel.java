package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import solsavo.Colors;

/**
 * The main window's window bar: a button for each window the main window lists (the views it
 * registers, the frames of plug-in tools while they show). A click on a button or on its arrow
 * brings the window to the front; the popup trigger on a button lists the windows of the bar; a
 * button is moved along the bar by dragging it by its arrow onto another button or onto the
 * bar's end.
 */
class ToolbarPanel extends JPanel {

	/** The button being dragged by its arrow, or null. */
	static ArrowIconButton activeItem;

	/** A click on a button brings its window to the front. */
	static final ActionListener actionListener = e -> ((ArrowIconButton) e.getSource()).info.onAction();

	/** The popup trigger on a button shows the windows of its bar. */
	static final MouseListener mouseListener = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			showMenu(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			showMenu(e);
		}

		private void showMenu(MouseEvent e) {
			if (e.isPopupTrigger() && activeItem == null) {
				ArrowIconButton button = (ArrowIconButton) e.getComponent();
				button.panel.showWindowMenu(button, e.getX(), e.getY());
			}
		}
	};

	/** Drags a button by its arrow: the button is dropped where the mouse is released. */
	final MouseListener dragMouseListener = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e)) {
				activeItem = ((ArrowButton) e.getComponent()).button;
				revalidate();
				repaint();
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			ArrowIconButton dragged = activeItem;
			if (dragged == null)
				return;
			Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), ToolbarPanel.this);
			Component target = getComponentAt(p);
			activeItem = null;
			if (target != dragged && (target instanceof ArrowIconButton || target == end))
				moveButton(dragged, getComponentZOrder(target));
			revalidate();
			repaint();
		}
	};

	/** Shown at the bar's end while a button is dragged: a button dropped on it goes last. */
	final GuardedPanel end = new GuardedPanel(this, false);

	/** Whether the bar is shown (View > Window Bar). */
	final DisplayFlags config = new DisplayFlags();

	/** Set while buttons are added, removed or moved. */
	boolean busy;

	ToolbarPanel() {
		super(new FlowLayout(FlowLayout.LEADING, 1, 1));
		config.enabled = true;
		end.setPreferredSize(new Dimension(8, 8));
		end.setBackground(ThemeManager.getInstance().getColor(Colors.FG));
		add(end);
	}

	/** The buttons of the bar, in their order. */
	List<ArrowIconButton> getButtons() {
		List<ArrowIconButton> buttons = new ArrayList<>();
		for (Component c : getComponents())
			if (c instanceof ArrowIconButton button)
				buttons.add(button);
		return buttons;
	}

	/** The button of a window, or null. */
	ArrowIconButton find(ButtonInfo info) {
		for (ArrowIconButton button : getButtons())
			if (button.info == info)
				return button;
		return null;
	}

	/** Adds a button for a window at the bar's end; a window already on the bar is shown anew. */
	void addWindow(ButtonInfo info) {
		ArrowIconButton button = find(info);
		busy = true;
		if (button == null)
			add(new ArrowIconButton(this, info, this), getComponentCount() - 1);
		busy = false;
		updateWindow(info);
	}

	void removeWindow(ButtonInfo info) {
		ArrowIconButton button = find(info);
		if (button == null)
			return;
		busy = true;
		remove(button);
		busy = false;
		revalidate();
		repaint();
	}

	/** Shows a window's button anew after its title or state changed. */
	void updateWindow(ButtonInfo info) {
		ArrowIconButton button = find(info);
		if (button == null)
			return;
		button.updateIcon(true, true);
		button.revalidate();
		button.repaint();
	}

	private void moveButton(ArrowIconButton button, int index) {
		busy = true;
		int from = getComponentZOrder(button);
		remove(button);
		add(button, from < index ? index - 1 : index);
		busy = false;
	}

	/** Lists the windows of the bar under a button; choosing one brings it to the front. */
	void showWindowMenu(ArrowIconButton button, int x, int y) {
		List<ArrowIconButton> buttons = getButtons();
		Object[] items = new Object[buttons.size()];
		for (int i = 0; i < items.length; i++) {
			ButtonInfo info = buttons.get(i).info;
			JMenuItem item = new JMenuItem(info.getText(), info.createIcon(16, 16, null));
			item.addActionListener(e -> info.onAction());
			items[i] = item;
		}
		StateValueMenu menu = new StateValueMenu(this, items, null);
		menu.setValue(button);
		button.setSelectedFlag(true);
		menu.show(button, x, y);
	}

	/** Shows or hides the bar. */
	void setShown(boolean shown) {
		config.enabled = shown;
		setVisible(shown);
	}
}
