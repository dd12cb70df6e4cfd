package unnamed;

import java.awt.Color;

import solsavo.Colors;

/** The colour (before theming) that marks how a value's type relates to the type it is looked at as. */
public final class NodeColors {
	private NodeColors () { }

	/** Grey where the types are unrelated or can't be compared, else the foreground colour. */
	public static Color colorFor (ValueMarker marker) {
		switch (marker) {
		case NONE:
		case NOT_APPLICABLE:
			return Colors.OUTLINE.getColor();
		default:
			return Colors.FG.getColor();
		}
	}
}
