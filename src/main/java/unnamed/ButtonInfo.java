package unnamed;

import javax.swing.Icon;

/** What a toolbar button (ArrowIconButton) shows and does: its text, tooltip, state and icon. */
public interface ButtonInfo {

	String getText();

	String getTooltip();

	/** Whether the thing the button stands for is under the mouse, drawn as hover. */
	boolean isHovered();

	/** Whether the thing the button stands for is on, drawn as pressed. */
	boolean isPressed();

	/** Returns the icon at this size; <code>current</code> is the icon shown now, or null. */
	Icon createIcon(int width, int height, Icon current);

	/** Runs when the button's arrow is clicked. */
	void onAction();
}
