/*
 * Wraps one component in a BorderLayout panel that reports a preferred width of zero, so a parent
 * sizing by preference takes only its height from it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class CenteredPanel
    extends JPanel {

    public CenteredPanel(JComponent c) {
        setLayout(new BorderLayout());
        // The component goes in CENTER when the decoded constraint is empty, and otherwise under
        // that constraint string.
        add(c, layoutConstraint.isEmpty() ? BorderLayout.CENTER : layoutConstraint);
    }

    /*
     * @see Component#getPreferredSize()
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        d.width = 0;

        return d;
    }

    /**
     * XORs each char in place with a value that cycles every seven positions, combined with key,
     * then interns the result.
     */
    private static String decodeString(int key, char[] chars) {
        int index = 0;
        while (index < chars.length) {
            int xor  = switch(index%7) {
                case 0 -> 0x4A;
                case 1 -> 0x4B;
                case 2 -> 0x27;
                case 3 -> 0x5F;
                case 4 -> 0x1E;
                case 5 -> 0x54;
                default -> 0x44;
            };
            chars[index] ^= xor ^key;
            index++;
        }
        return new String(chars).intern();
    }

    private static char[] decodeChars(String code) {
        char[] chars = code.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x44;
        }
        return chars;
    }

    static {
        layoutConstraint=decodeString(115, decodeChars(""));
    }

    private static final String layoutConstraint;
}
