package unnamed;

import java.awt.FontMetrics;
import java.awt.Rectangle;

/** A list cell renderer that is not a label tells TooltipList where its text is, for the tooltip of cut text. */
public interface TooltipRenderer {
	FontMetrics getTextFontMetrics ();

	/** The bounds of the text within the cell. */
	Rectangle getTextBounds ();

	String getDisplayText ();
}
