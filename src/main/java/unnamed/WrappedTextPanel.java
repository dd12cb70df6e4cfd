/*
 * Draws multi-line text wrapped to the panel width, using one routine both to measure the
 * preferred size and to paint. Hard breaks come from '\n'. Within each line, a TextMeasurer finds
 * the break point, which is then pulled back to the last space, and spaces inside double quotes
 * are not break points. If measuring throws NoSuchElementException, one alert is queued for the
 * whole class and font metrics are used instead. Font and colors are copied from a private JLabel,
 * so the panel follows label styling across look-and-feel changes.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.util.NoSuchElementException;

import javax.accessibility.AccessibleContext;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class WrappedTextPanel
        extends JPanel {
    /**
     * Creates a panel that draws the given text wrapped across lines.
     */
    public WrappedTextPanel(String text) {
        // super(false) turns off double buffering. The JPanel constructor calls updateUI before
        // probeLabel is initialised, which is why updateUI checks it for null.
        super(false);
        this.text = text;
        getAccessibleContext().setAccessibleName(text);

        setFont(probeLabel.getFont());
        setBackground(probeLabel.getBackground());
        setForeground(probeLabel.getForeground());
    }

    /*
     * @see Component#getAccessibleContext()
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        try {
            // Creates an AccessibleLabel for this panel on first use, then returns the cached one.
            if (accessContext == null) {
                accessContext = new AccessibleLabel(this);
            }
        } catch (NoSuchElementException e) {
            throw wrapException(e);
        }
        return accessContext;
    }

    @Override
    public Dimension getPreferredSize() {
        // Measures without drawing. Before the panel has a width, the wrap width comes from
        // preferredWrapWidth; afterwards the current width is used, so the preferred height
        // follows the real width.
        return layoutText(getToolkit(), false, null);
    }

    @Override
    public Dimension getMinimumSize() {
        // Minimum equals preferred, so layouts do not shrink the panel below the wrapped text.
        return getPreferredSize();
    }

    @Override
    public boolean isFocusable() {
        return false;
    }

    @Override
    public void paintComponent(Graphics g) {
        g.setFont(getFont());
        // This is the draw pass of the same routine, so at the same width it breaks lines exactly
        // where the measuring pass did.
        layoutText(getToolkit(), true, (Graphics2D) g);
    }

    /*
     * @see Component#updateUI()
     */
    @Override
    public void updateUI() {
        try {
            super.updateUI();

            // probeLabel is null only while the JPanel constructor runs updateUI, before field
            // initialisers run; in that case nothing is copied.
            if (probeLabel == null) {
                return;
            }
        } catch (NoSuchElementException e) {
            throw wrapException(e);
        }
        // Refreshes the probe label for the new look and feel, then copies its font and colors.
        probeLabel.updateUI();
        setFont(probeLabel.getFont());
        setBackground(probeLabel.getBackground());
        setForeground(probeLabel.getForeground());
    }

    /* wrap width chosen from the text's line lengths, limited by the screen width */
    private int preferredWrapWidth() {
        // clip becomes true for text of 240 or more characters, or when either of the first two
        // lines (or the final line, when no newline follows) is longer than 120 characters.
        boolean clip = false;
        if (text.length() < 240) {
            int POS = 0;
            for (int L = 0; L < 2; L++) {
                int NEXT = text.indexOf('\n', POS);
                try {
                    if (NEXT < 0) {
                        if ((text.length() - POS) <= 120) {
                            break;
                        }

                        clip = true;
                        break;
                    }
                } catch (NoSuchElementException e) {
                    throw wrapException(e);
                }

                if ((NEXT - POS) > 120) {
                    clip = true;
                    break;
                }
                POS = (NEXT + 1);
            }
        } else
            clip = true;

        FontMetrics fMetrics = getFontMetrics(getFont());

        int bound;
        int charWidth;
        try {
            charWidth = fMetrics.charWidth('m');
            // Long text wraps at 50 'm' widths and other text at 120, e.g. with an 8-pixel 'm'
            // that is 400 or 960 pixels.
            bound = (charWidth * (clip ? 50 : 120));
        } catch (NoSuchElementException e) {
            throw wrapException(e);
        }
        Dimension D = getToolkit().getScreenSize();
        double MAX_SS_COEFF = (clip ? 0.4 : 0.6);

        // The result is capped at 40% of the screen width when clip is set, otherwise 60%, and is
        // never below 200; e.g. 960 on a 1280-wide screen becomes 768.
        if (D.width * MAX_SS_COEFF < bound) {
            bound = (int) (D.width * MAX_SS_COEFF);
        }

        if (bound < 200) {
            bound = 200;
        }
        return bound;
    }

    private Dimension layoutText(Toolkit toolkit, boolean draw, Graphics2D g2d) {
        FontMetrics fMetrics;
        fMetrics = getFontMetrics(getFont());
        FontRenderContext frContext = fMetrics.getFontRenderContext();
        float maxWidth=0;
        float currentHeight=0;
        float wrapWidth=getSize().width;

        // A zero width means the panel has not been sized yet, so the text's own preferred wrap
        // width is used.
        if (wrapWidth == 0) {
            wrapWidth = preferredWrapWidth();
        }

        boolean done=false;
        for (int CS_NEW=0; !done; ) {
            // Each pass takes one '\n'-separated line; the last line ends at the end of the text
            // and stops the loop.
            int NL = text.indexOf('\n', CS_NEW);
            if (NL < 0) {
                NL = text.length();
                done=true;
            }
            // An empty line becomes a single space, so it still gets a layout and adds one line's
            // height.
            String quotedPart = NL > CS_NEW ? text.substring(CS_NEW, NL) : " ";
            CS_NEW = NL + 1;

            String aStringIterator = quotedPart;

            // spaces inside quotes do not count as break points
            if (quotedPart.indexOf('"') >= 0) {

                // Each '"' toggles quoted mode and is kept, while spaces between a pair become
                // '_'. The copy keeps the line's length, so its indices match the iterator's.
                char[] chars = new char[quotedPart.length()];
                boolean quotation = false;
                for (int q = 0; q < quotedPart.length(); q++) {
                    char c = quotedPart.charAt(q);
                    try {
                        if (c == '"') {
                            quotation = !quotation;
                        } else if (quotation) {
                            if (c == ' ') {
                                c = '_';
                            }
                        }
                    } catch (NoSuchElementException e) {
                        throw wrapException(e);
                    }

                    chars[q] = c;
                }
                aStringIterator = new String(chars);
            }

            // Layout uses the original line, so quoted spaces are drawn as spaces even though they
            // cannot start a break.
            AttributedString s = new AttributedString(quotedPart);
            s.addAttribute(TextAttribute.FONT, getFont());
            AttributedCharacterIterator CS = s.getIterator();

            TextMeasurer MT = new TextMeasurer(CS, frContext);

            int CS_LINE=0;
            for (FontMetrics fontMetrics = null; CS_LINE < CS.getEndIndex(); ) {
                int limit;
                TextLayout lastLayout;
                float advance;
                try {
                    // Starts ten characters before the measurer's break index (and at least one
                    // past the line start), then extends one character at a time while the layout
                    // still fits; e.g. a break index of 45 from start 0 begins at 35 and then
                    // tests ends 36, 37 and so on.
                    for (limit = Math.max(CS_LINE + 1, MT.getLineBreakIndex(CS_LINE, wrapWidth) - 10); (limit + 1) <= CS.getEndIndex(); ) { // gauge proceeding content to the next line at the approximate breakpoint
                        lastLayout = MT.getLayout(CS_LINE, limit + 1);
                        advance = lastLayout.getAdvance();
                        try {
                            if (advance > wrapWidth)
                               break;
                        } catch (NoSuchElementException e) {
                            throw wrapException(e);
                        }
                        limit++;
                    }
                } catch (final NoSuchElementException e) {
                    // warn once and fall back to measuring with font metrics

                    try {
                        // wrapWarned is static, so only the first failure in any instance queues
                        // the alert; invokeLater keeps the dialog out of the current layout or
                        // paint call.
                        if (!wrapWarned) {
                            wrapWarned=true;
                            SwingUtilities.invokeLater(()-> MessageDialog.showAlert(this, warningMessage));
                        }
                    } catch (NoSuchElementException e2) {
                        throw wrapException(e2);
                    }

                    if (fontMetrics == null) {
                        fontMetrics = getFontMetrics(getFont());
                    }

                    // The fallback end index comes from a binary search on font-metric widths and
                    // is still at least one past the line start.
                    limit = Math.max(CS_LINE + 1, findFitIndex(CS, wrapWidth, CS_LINE, CS.getEndIndex(), g2d, fontMetrics));
                }

                int LS_UL = limit;

                // Only a line that stops before the paragraph's end is moved back to a space.
                if (limit < CS.getEndIndex()) {
                    int LS = limit;// Check for a space break
                    while (true) {
                        try {
                            // The search stops above the line start, so a line always keeps at
                            // least one character and the loop always advances.
                            if (LS <= CS_LINE)
                                break;

                            // A space found here ends the line before it, and the next line starts
                            // after it, so the space itself is not drawn.
                            if (Character.isWhitespace(aStringIterator.charAt(LS))) {
                                LS_UL = LS;
                                limit = LS_UL + 1;
                                break;
                            }
                        } catch (NoSuchElementException e) {
                            throw wrapException(e);
                        }
                        LS--;
                    }
                }

                // Each line is drawn at x 0, with its baseline one ascent below the running
                // height.
                TextLayout LAYOUT = MT.getLayout(CS_LINE, LS_UL);
                CS_LINE = limit;
                float locy = currentHeight + LAYOUT.getAscent();
                advance = LAYOUT.getAdvance();

                try {
                    // Drawing and measuring share the loop; only measuring tracks the widest line.
                    if (draw) {
                        LAYOUT.draw(g2d, 0, locy);
                    } else
                        if (advance > maxWidth) {
                            maxWidth = advance;
                        }
                } catch (NoSuchElementException e) {
                    throw wrapException(e);
                }

                lastLayout = LAYOUT;
                // Each line adds its ascent, descent and leading to the running height.
                currentHeight = (locy + ((lastLayout.getDescent() + lastLayout.getLeading()))); // move to next vertical location
            }
        }
        try {
            // Drawing returns null. Measuring rounds the widest line and the total height up, e.g.
            // 212.3 by 47.1 gives 213 by 48.
            return draw ? null : new Dimension((int) Math.ceil(maxWidth), (int) Math.ceil(currentHeight));
        } catch (NoSuchElementException e) {
            throw wrapException(e);
        }
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the end index of the longest run starting at <code>offset</code> whose
     * string bounds are no wider than <code>wrappingWidth</code>.
     *
     * @param CS            the characters to measure
     * @param wrappingWidth the largest acceptable pixel width
     * @param offset        the index to begin bound calculations at
     * @param end           the end index of the characters
     */
    private static int findFitIndex(final CharacterIterator CS, double wrappingWidth, int offset, int end, Graphics2D g2d, FontMetrics fontMetrics) {
        // If the whole remaining run fits, it is returned without searching.
        try {
            if (fontMetrics.getStringBounds(CS, offset, end, g2d).getWidth() <= wrappingWidth)
                return end;
        } catch (NoSuchElementException e) {
            throw wrapException(e);
        }

        int start = offset;
        while (start < end) { // binary search for the first index that no longer fits
            // Using >>> 1 keeps the midpoint correct even if start + end overflows int.
            int midpoint = (start + end) >>> 1;
            if (fontMetrics.getStringBounds(CS, offset, midpoint, g2d).getWidth() <= wrappingWidth)
                start = midpoint + 1;
            else
                end = midpoint;
        }

        // start ends at the first index that no longer fits, so start - 1 is the last end that
        // does; e.g. offset 0, end 8 and a fit up to 5 tests 4, 6 and 5, then returns 5. When
        // nothing fits, this returns offset, and the caller raises it by one.
        return start - 1;
    }

    /**
     * Returns the given exception unchanged.
     */
    private static NoSuchElementException wrapException(final NoSuchElementException E){
        return E;
    }


    /**
     * A single char is XORed with 0xb; longer input passes through unchanged to decodeString.
     */
    private static char[] decodeChars(String code) {
        char[] chars = code.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xb;
        }
        return chars;
    }

    /**
     * XORs each char in place with a value that cycles every seven positions, combined with key,
     * then interns the result.
     */
    private static String decodeString(int key, char[] chars) {
        int index = 0;
        while (index < chars.length) {
            int xor  = switch(index % 7) {
                case 0 -> 0x24;
                case 1 -> 0x0A;
                case 2 -> 0x7F;
                case 3 -> 0x61;
                case 4 -> 0x3F;
                case 5 -> 0x1A;
                default -> 0x0B;
            };
            chars[index] ^= xor ^key;
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * This label is not placed in any container by this class; it only supplies font and colors
     * and is refreshed on look-and-feel changes.
     */
    private final JLabel probeLabel = new JLabel();

    /**
     * Newlines in the text are hard line breaks.
     */
    final String text;
    private AccessibleContext accessContext;
    /**
     * Shared by all instances; once it is set, later fallbacks skip the alert.
     */
    private static boolean wrapWarned;
    /**
     * Alert text for the fallback path, decoded with key 0xb when the class loads.
     */
    private static final String warningMessage=decodeString(0xb, decodeChars(""));
}
