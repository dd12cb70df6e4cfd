package unnamed;

import solsavo.AutosizedIcon;

/** A size in pixels the user gives the automatically sized icons (in the icon scale dialog). */
final class IconSize {
	final int pixels;

	private IconSize(int pixels) {
		this.pixels = Math.max(LabelFactory.minSize, Math.min(AutosizedIcon.getMaxSize(), pixels));
	}

	/** The size a text gives, kept between the smallest and the largest icon size. */
	static IconSize resolve(String hint) throws NumberFormatException {
		return new IconSize((int) Math.round(Double.parseDouble(hint.trim())));
	}

	/** Gives every automatically sized icon the size and shows the windows anew. */
	static void setCurrent(IconSize size) {
		AutosizedIcon.setSizeProvider((c, g) -> size.pixels);
		AppContext.getInstance().refreshAll();
	}
}
