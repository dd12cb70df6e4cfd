package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * A label which displays a tooltip if the text is truncated
 */
public class TruncatingLabel extends JLabel
{
    public TruncatingLabel(String label)
    {
        super(label);
        setToolTipText("");
    }

    @Override
    public String getToolTipText(MouseEvent evt)
    {
        if (getVisibleRect().width >= getPreferredSize().width)
        {
            return null;
        }

        return getText();
    }
}
