package unnamed;

import java.awt.GraphicsConfiguration;

import javax.swing.JFrame;

import solsavo.GIconData;

/** A top-level window of the program with icons drawn from its icon data, which may be kept on top. */
public class BaseFrame extends JFrame {

	public BaseFrame(GraphicsConfiguration configuration, String title, GIconData iconData) {
		super(title, configuration);
		if (iconData != null)
			WindowIcons.apply(this, iconData);
	}

	/** Keeps the window above the others ("always on top") or not. */
	public void applyAat(boolean onTop) {
		setAlwaysOnTop(onTop);
	}
}
