package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import solsavo.Colors;

/**
 * JButton that displays focus by framing the button in the foreground
 * color.
 */
public class IconFocusButton extends JButton {

    /** Icon displayed by this button */
    private final LabelFactory icon;

    /** Size-determining component */
    private final Component sizeSource;

static private final String FOCUS_COLOR_KEY = unscramble(37,toScrambledChars(""));



    /**
     * Creates a new IconFocusButton using the supplied LabelFactory
     * as the displayed icon, using the supplied Component as the
     * determinant of size, and using the supplied Strings as the
     * action command and as the tooltip and accessible name
     */
    public IconFocusButton(LabelFactory icon_,
                           Component sizeSource_,
                           String actionCommand,
                           String toolTip) {
        super(icon_);
        this.icon = icon_;
        this.sizeSource = sizeSource_;
        setBorder(null);
        setActionCommand(actionCommand);
        setToolTipText(toolTip);
        AccessibleContext ac = getAccessibleContext();
        ac.setAccessibleName(toolTip);
    }

    public Insets getMargin() {
        int border = (sizeSource == null) ? 1 :
            Math.max(1, sizeSource.getPreferredSize().height / 15);
        return new Insets(border, border, border, border);
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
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

    /**
     * Always returns false
     */
    public boolean isOpaque() {
        return false;
    }

    /**
     * If this button has the keyboard focus, a frame is drawn around
     * the outside of the icon in the UI focus color, or the theme's
     * foreground color if none is set.  The thickness of the frame is
     * proportional to the preferred height of sizeSource.
     */
    public void paintComponent(Graphics g) {
        if (hasFocus()) {
            // Draw a frame using the focus color
            Color color = UIManager.getDefaults().getColor(FOCUS_COLOR_KEY);
            if (color == null) {
                color = ThemeManager.getInstance().getColor(Colors.FG);
            }
            g.setColor(color);
            int border = Math.max(1, sizeSource.getPreferredSize().height / 15);
            Dimension d = getSize();
            Insets insets = getInsets();
            int width = d.width - insets.left - insets.right;
            int height = d.height - insets.top - insets.bottom;
            g.fillRect(insets.left, insets.top, width, border);
            g.fillRect(insets.left, insets.top + height - border, width, border);
            g.fillRect(insets.left, insets.top, border, height);
            g.fillRect(insets.left + width - border, insets.top, border, height);
        }

        Insets insets = getInsets();
        icon.setup(getWidth() - insets.left - insets.right,
                   getHeight() - insets.top - insets.bottom);
        icon.paintIcon(this, g, insets.left, insets.top);
    }

    /**
     * Ignores the supplied border; the button always gets a raised
     * bevel border.
     */
    public void setBorder(Border b) {
        super.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    }

    /**
     * Simply paints the component with no effort made to clear the
     * previous drawn image first
     */
    public void update(Graphics g) {
        paint(g);
    }

  private static String unscramble(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 32;
          break;
        case 1:
          mask = 109;
          break;
        case 2:
          mask = 89;
          break;
        case 3:
          mask = 56;
          break;
        case 4:
          mask = 99;
          break;
        case 5:
          mask = 122;
          break;
        default:
          mask = 124;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  private static char[] toScrambledChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x7c;
    }
    return chars;
  }

}
