package unnamed;

import java.awt.Graphics2D;

import solsavo.ScalableIcon;

/** The icon of a view as the window bar shows it: drawn from the windows' icon data, here with a text of its own. */
class IconSource extends ScalableIcon {
	private final String text;

	private IconSource(String text) {
		super(LabelFactory.iconSize, LabelFactory.iconSize);
		this.text = text;
	}

	/** The icon of a view of the mode (the same look for every mode) with the text. */
	static IconSource create(ViewMode mode, String text) {
		return new IconSource(text);
	}

	@Override
	public void paintImage(Graphics2D g, int width, int height) {
		g.drawImage(WindowIcons.draw(new IconData(text), width, height), 0, 0, null);
	}

	/** The windows' icon data with another text. */
	private record IconData(String text) implements solsavo.GIconData {
		@Override
		public java.awt.Paint getBackgroundPaint(int x, int y, int width) {
			return IconVariant.DEFAULT_ICON_DATA.getBackgroundPaint(x, y, width);
		}

		@Override
		public java.awt.Paint getBorderPaint(int x, int y, int width) {
			return IconVariant.DEFAULT_ICON_DATA.getBorderPaint(x, y, width);
		}

		@Override
		public java.awt.Paint getOutlinedBorderPaint(int x, int y, int width) {
			return IconVariant.DEFAULT_ICON_DATA.getOutlinedBorderPaint(x, y, width);
		}

		@Override
		public String getKey() {
			return text;
		}

		@Override
		public String getText() {
			return text;
		}
	}
}
