package unnamed;

import javax.swing.JToggleButton;

/**
 * On/off state of a toolbar option.
 */
class ToggleModel extends JToggleButton.ToggleButtonModel {
	ToggleModel(final boolean selected) {
		setSelected(selected);
	}
}
