package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JScrollPane;

/** A scroll pane with a preferred size dependant on its font size and number
    of columns and rows it is intended to display.*/
public class FontSizedScrollPane extends JScrollPane
{
    private final int minColumns;

    private final int maxRows;

    /** Initialize from a view, number of columns and number of rows. */
    public FontSizedScrollPane(Component view, int newMinColumns,
			       int newMaxRows)
    {
	super(view);
	minColumns = newMinColumns;
	maxRows = newMaxRows;
    }

    /** The preferred width is at least, and the preferred height at most,
	the font height times the number of columns or rows specified at
	construction. */
    public Dimension getPreferredSize()
    {
	Dimension d = super.getPreferredSize();
	Font font = getFont();
	if (font != null) {
	    FontMetrics fm = getFontMetrics(font);
	    if (d.width < fm.getHeight() * minColumns) {
		d.width = fm.getHeight() * minColumns;
	    }
	    if (d.height > fm.getHeight() * maxRows) {
		d.height = fm.getHeight() * maxRows;
	    }
	}
	return d;
    }
}
