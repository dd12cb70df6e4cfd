package unnamed;

import java.awt.Graphics2D;

import solsavo.ScalableIcon;

/** The icon of a state button (ShowHideKey); without icon images a blank placeholder. */
public class ActionIcon extends ScalableIcon {
	private ActionIcon (int size) {
		super(size, size);
	}

	public static ActionIcon create (ShowHideKey kind, int size) {
		return new ActionIcon(size);
	}

	@Override
	public void paintImage (Graphics2D g, int width, int height) {
		LabelFactory.paintBlank(g, width, height, false);
	}
}
