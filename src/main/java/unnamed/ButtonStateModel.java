package unnamed;

import javax.swing.DefaultButtonModel;

/**
 * The model of a window bar button: it shows no rollover, arming or press while a button of the
 * bar is being dragged to another place.
 */
class ButtonStateModel extends DefaultButtonModel {

	final ArrowIconButton button;
	final ToolbarPanel panel;

	ButtonStateModel(ArrowIconButton button, ToolbarPanel panel) {
		this.button = button;
		this.panel = panel;
	}

	@Override
	public boolean isRollover() {
		return ToolbarPanel.activeItem == null && super.isRollover();
	}

	@Override
	public boolean isArmed() {
		return ToolbarPanel.activeItem == null && super.isArmed();
	}

	@Override
	public boolean isPressed() {
		return ToolbarPanel.activeItem == null && super.isPressed();
	}
}
