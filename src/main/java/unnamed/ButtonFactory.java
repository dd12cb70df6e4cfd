package unnamed;

import java.util.function.Consumer;

import javax.swing.JButton;

/**
 * Makes the state buttons of the console headers.
 */
final class ButtonFactory {
	private ButtonFactory() {
	}

	/** A button with an on/off state that each press flips. */
	static final class StateButton extends JButton {
		private boolean selection;

		boolean getSelection() {
			return selection;
		}
	}

	/** A state button starting in the given state; each press flips it and hands it to the action. */
	static JButton create(Consumer<StateButton> action, boolean selected) {
		StateButton button = new StateButton();
		button.selection = selected;
		button.setSelected(selected);
		button.setFocusable(false);
		button.addActionListener(e -> {
			button.selection = !button.selection;
			button.setSelected(button.selection);
			action.accept(button);
		});
		return button;
	}
}
