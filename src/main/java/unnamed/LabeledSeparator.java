package unnamed;

import javax.swing.JSeparator;

/** A separator with a label. */
class LabeledSeparator extends JSeparator
{
    public String label;

    LabeledSeparator(String label0)
    {
	super();
	label = label0;
    }
}
