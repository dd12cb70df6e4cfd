package unnamed;

import javax.swing.AbstractAction;

/**
 * An action that sets one value of an on/off option; it shows as selected when its value is
 * the option's value at the start.
 */
abstract class BooleanAction extends AbstractAction {
	BooleanAction(boolean selected) {
		putValue(SELECTED_KEY, selected);
	}
}
