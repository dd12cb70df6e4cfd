package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Toolbar of a window. Its buttons show their actions' texts or only their icons, and are
 * drawn flat until the mouse is over them, as its two options say.
 */
public class Control extends JToolBar {
	final ToggleModel showText;
	final ToggleModel rollover;

	Control(final ToggleModel showText, final ToggleModel rollover) {
		this.showText = showText;
		this.rollover = rollover;
		setRollover(rollover.isSelected());
		rollover.addChangeListener(e -> setRollover(rollover.isSelected()));
		showText.addChangeListener(e -> {
			for (final Component c : getComponents()) {
				if (c instanceof AbstractButton && ((AbstractButton) c).getAction() != null)
					((AbstractButton) c).setHideActionText(!showText.isSelected());
			}
		});
	}

	/**
	 * @return a separator for a toolbar
	 */
	static JToolBar.Separator create() {
		return new JToolBar.Separator();
	}

	@Override
	protected JButton createActionComponent(final Action a) {
		final JButton button = super.createActionComponent(a);
		button.setHideActionText(!showText.isSelected());
		return button;
	}

	/**
	 * Adds actions, components and, for null, separators.
	 */
	void addItems(final Object[] items) {
		for (final Object item : items) {
			if (item == null)
				addSeparator();
			else if (item instanceof Action)
				add((Action) item);
			else
				add((Component) item);
		}
	}

	void addActions(final List<Action> actions) {
		for (final Action action : actions)
			add(action);
	}

	void addButtons(final AbstractButton[] buttons, final ActionListener listener) {
		for (final AbstractButton button : buttons) {
			button.addActionListener(listener);
			add(button);
		}
	}

	/**
	 * Adds a toggle button for each action and hands the buttons to the caller, e.g. to show
	 * or hide them together.
	 */
	void addToggleActions(final List<Action> actions, final Collection<JComponent> components) {
		for (final Action action : actions) {
			final JToggleButton button = new JToggleButton(action);
			button.setHideActionText(!showText.isSelected());
			add(button);
			components.add(button);
		}
	}

	/**
	 * Adds a button that drops the menu's items down below it (they tell the listener they were made with).
	 */
	void addPanel(final JMenu menu, final ActionListener listener) {
		final JButton button = new JButton(menu.getText(), menu.getIcon());
		button.addActionListener(e -> menu.getPopupMenu().show(button, 0, button.getHeight()));
		add(button);
	}

	/**
	 * Adds an empty space between groups of buttons.
	 */
	void addGap() {
		addSeparator(new Dimension(FormPanel.baseUnit, FormPanel.baseUnit));
	}
}
