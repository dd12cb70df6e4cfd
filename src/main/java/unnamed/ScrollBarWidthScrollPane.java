package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

/** A scroll pane whose preferred width includes room for the vertical
    scroll bar, and which never has a border. */
class ScrollBarWidthScrollPane extends JScrollPane
{
    final BaseFileChooser baseFileChooser;

    ScrollBarWidthScrollPane(BaseFileChooser baseFileChooser0,
			     Component component)
    {
	super(component);
	baseFileChooser = baseFileChooser0;
    }
    
    // Methods ----
    
    public Dimension getPreferredSize()
    {
	Dimension d = new Dimension(super.getPreferredSize());
	d.width += getVerticalScrollBar().getPreferredSize().width;
	return d;
    }

    public void setBorder(Border b)
    {
	super.setBorder(null);
    }
}
