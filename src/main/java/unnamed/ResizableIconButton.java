package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.border.Border;

import solsavo.ResizableIcon;

public class ResizableIconButton extends JButton {

    /** Icon displayed by this button */
    private final ResizableIcon icon;

    /** Size-determining component */
    private final Component sizeSource;

    /**
     * Creates a new ResizableIconButton using the supplied ResizableIcon
     * as the displayed icon, using the supplied Component as the
     * determinant of size, and using the supplied name for the
     * accessible name
     */
    public ResizableIconButton(ResizableIcon icon,
                               String name,
                               Component sizeSource_) {
        this.icon = icon;
        setIcon(this.icon);
        setRolloverEnabled(false);
        this.sizeSource = sizeSource_;
        AccessibleContext ac = getAccessibleContext();
        ac.setAccessibleName(name);

    }

    public Insets getInsets() {
        return new Insets(2, 2, 2, 2);
    }

    public Insets getMargin() {
        return new Insets(0, 0, 0, 0);
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        Dimension d = sizeSource.getMinimumSize();
        d.width = d.height;
        return d;
    }

    /**
     * Returns (a copy of) the preferred size, which will be a square
     * in the same size as that of sizeSource
     */
    public Dimension getPreferredSize() {
        Dimension d = sizeSource.getPreferredSize();
        d.width = d.height;
        return d;
    }

    public void paintComponent(Graphics g) {
        Insets insets = getInsets();
        icon.setup(getWidth() - insets.left - insets.right,
                   getHeight() - insets.top - insets.bottom);
        super.paintComponent(g);
    }

    /**
     * Ignores the supplied border; the button never has a border.
     */
    public void setBorder(Border b) {
        super.setBorder(null);
    }
}
