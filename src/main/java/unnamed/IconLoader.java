package unnamed;

import java.awt.Graphics2D;

import solsavo.AutosizedIcon;

/**
 * Makes the icons of the buttons and actions. The program has no icon
 * images, so every icon is a blank placeholder: an empty frame, drawn in
 * the foreground colour where the button is under the mouse.
 */
public final class IconLoader {
	private IconLoader () { }

	public static AutosizedIcon load (IconKind kind) {
		return new Placeholder(false);
	}

	public static AutosizedIcon rolloverIcon (IconKind kind) {
		return new Placeholder(true);
	}

	private static final class Placeholder extends AutosizedIcon {
		private final boolean highlighted;

		Placeholder (boolean highlighted) {
			this.highlighted = highlighted;
		}

		@Override
		public void paintImage (Graphics2D g, int width, int height) {
			LabelFactory.paintBlank(g, width, height, highlighted);
		}
	}
}
