package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/** A scroll pane that prefers half its normal width. */
public class HalfWidthScrollPane extends JScrollPane
{
    /** Initialize from a view. */
    public HalfWidthScrollPane(Component view)
    {
	super(view);
    }

    /** Report a size of half its normal width. */
    public Dimension getPreferredSize()
    {
	Dimension d = super.getPreferredSize();
	d.width /= 2;
	return d;
    }
}
