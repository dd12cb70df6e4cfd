package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/** A scroll pane that has a size of 0 while its dialog updates its layout,
    and never asks for width. */
class CollapsibleScrollPane extends JScrollPane
{
    final CallEditorDialog callEditorDialog;

    CollapsibleScrollPane(CallEditorDialog callEditorDialog0,
			  Component component)
    {
	super(component);
	callEditorDialog = callEditorDialog0;
    }

    /** Return a size of 0 while the dialog updates its layout. */
    public Dimension getMinimumSize()
    {
	if (callEditorDialog.updatingLayout) {
	    return new Dimension(0, 0);
	} else {
	    return super.getMinimumSize();
	}
    }

    /** Return a size of 0 while the dialog updates its layout, otherwise
	the normal size with a width of 0. */
    public Dimension getPreferredSize()
    {
	if (callEditorDialog.updatingLayout) {
	    return new Dimension(0, 0);
	} else {
	    Dimension d = super.getPreferredSize();
	    d.width = 0;
	    return d;
	}
    }
}
