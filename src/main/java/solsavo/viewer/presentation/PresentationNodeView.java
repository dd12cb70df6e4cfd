/*
 * Single-value viewer that shows one line of text for a value inside a centred, outlined box.
 * updateState builds a new DisplayState from the value and the subclass's getDisplayText, marking
 * it updated when the value differs from the previous one. configure measures that text against
 * two sample labels to set contentSize and mainSize. paintMainView then draws the box and text
 * from the state and from the element that configure created. Until both the state and the element
 * exist, configure and paint do nothing.
 */
package solsavo.viewer.presentation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Util;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * A single-value view that simply shows the value or some extraction of it.
 * 
 * <p>To use this, override {@link #getDisplayText(Value, DebugContext)}.
 */
public abstract class PresentationNodeView extends ViewerRoot {
    /** Gives a drawing object to use when the main view paints. */
    private PresentationElement element;

    private Dimension mainSize;

    /** Size of the box in which the value is drawn. */
    private Dimension contentSize;

    /** Current display state. */
    private DisplayState state;

    /** Sample texts used for sizing: minimum width, content width. */
    private final static String[] labels;

    static {
        final String[] res = new String[2]; java.util.Arrays.fill(res, "");
        int count = 0;
        final String base = "";
        final int length = base.length();
        // the first chunk is 24 chars long, later chunk lengths are stored in the string
        int chunkLength = 24;
        int offset = -1;
        // Each pass reads one piece: the first has a fixed length of 24, and each later piece's
        // length is stored in the character just before it, which offset++ skips; Math.min keeps
        // substring inside the string.
        while (true) {
            offset++;
            res[count++] = decodeString(51, toCharKey(base.substring(Math.min(offset, length), Math.min(offset + chunkLength, length))));
            if ((offset += chunkLength) >= length) {
                break;
            }
            chunkLength = base.charAt(offset);
        }
        labels = res;
    }

    /** Constructs an instance. */
    public PresentationNodeView() {
        super(false);
    }

    @Override
    public void configure() {
        // short-circuit configure if state is not present
        DisplayState state = this.state;
        // Sizing needs the text set by updateState, so nothing is measured before the first
        // update.
        if (state == null) {
            return;
        }
        final JPanel mainPanel = getMainPanel();
        final Graphics g = mainPanel.getGraphics();
        // getGraphics returns null while the panel is not displayable, so sizing waits for a later
        // configure.
        if (g == null) {
            return;
        }
        // Font scale and rendering hints are set up as paintMainView sets them, so measured widths
        // match what is drawn.
        setBaseTransformAndAdjust(g);
        g.setFont(scaleFont(mainPanel.getFont(), 1));
        PaintUtil.prepareGraphics((Graphics2D)g);

        mainPanel.getFont();
        // A fresh element is built on each configure; paintMainView reads its edge, border and
        // thin edge.
        element = new PresentationElement();
        element.configure(g, null, 0, 1, null, null, 0, 0, 272, 100);
        final FontMetrics fm = g.getFontMetrics();
        final int textWidth = fm.stringWidth(state.text);
        final int textWidth2 = fm.stringWidth(labels[1]);
        // Width is the wider of the text and the second sample label, plus edge and border on both
        // sides and two more pixels; e.g. text 80, label 60, edge 1 and border 3 give 80 + 8 + 2 =
        // 90.
        final int contentWidth = Math.max(textWidth, textWidth2)
            + (element.getEdge() + element.getBorder()) * 2 + 2;
        g.dispose();

        contentSize = new Dimension(contentWidth, element.getFieldNodeHeight());
        final int minimumWidth = fm.stringWidth(labels[0]);
        int w2 = (element.getEdge() + element.getBorder()) * 2 + 2;
        w2 += minimumWidth;
        // mainSize uses the first sample label plus the same padding, capped at the content width;
        // with a label width of 40 and the numbers above it is min(90, 50) = 50, so the view may
        // be narrower than its content box.
        w2 = Math.min(contentWidth, w2);
        Dimension defaultSize = new Dimension(w2, element.getFieldNodeHeight());
        // Layout is redone only when the size actually changes, not on every configure.
        if (!defaultSize.equals(mainSize)) {
            mainSize = defaultSize;
            mainPanel.revalidate();
            mainPanel.validate();
        }
    }

    /**
     * Returns the display string for the current debug context and value.
     * 
     * @param testable the value to display
     * @param context the debug context
     * @return display string
     * @exception ViewerException if the display string cannot be determined
     */
    public abstract String getDisplayText(final Value testable, final DebugContext context)
        throws ViewerException;

    @Override
    public Dimension getMainSize() {
        return mainSize;
    }

    @Override
    public abstract int getPriority(final ViewerPriorityData data);

    @Override
    public abstract String getViewName();

    @Override
    public void paintMainView(final Graphics2D g, final JPanel panel) {
        // nothing to paint until the state and the element are ready
        DisplayState state = this.state;
        if (state == null) {
            return;
        }
        if (element == null) {
            return;
        }
        // The incoming transform is saved and restored at the end so later painting on g is
        // unaffected.
        final AffineTransform t = g.getTransform();
        setBaseTransform(g);
        g.setFont(scaleFont(panel.getFont(), 1));
        PaintUtil.prepareGraphics(g);
        final int areaWidth = panel.getWidth();
        final int areaHeight = panel.getHeight();
        final Rectangle r = new Rectangle(contentSize);
        // The content box is clipped to a smaller panel and centred in a larger one; e.g. a panel
        // width of 200 and a content width of 90 give x = 55.
        if (areaWidth < r.width) {
            r.width = areaWidth;
        } else if (areaWidth > r.width) {
            r.x = (areaWidth - r.width) / 2;
        }
        if (areaHeight < r.height) {
            r.height = areaHeight;
        } else if (areaHeight > r.height) {
            r.y = (areaHeight - r.height) / 2;
        }
        // Primitive values get the viewer background, others the first object colour.
        g.setColor(state.primitive ? Drawing.getColor(Colors.VIEWER_BG) : Drawing.getObjColor(0));
        g.fill(r);
        g.setColor(Drawing.getColor(Colors.OUTLINE));
        PaintUtil.drawRect(g, r, element.getThinEdge());
        String display = state.text;
        if (display == null) {
            display = "";
        }
        // The text is encoded, then shortened to fit the box width minus border and edge on both
        // sides.
        display = Util.encodeString(display, true);
        display = Util.chopText(display, g, r.width - (element.getBorder() + element.getEdge()) * 2);
        // Red marks a value that changed since the previous update.
        Color showColor = state.updated ? Drawing.getColor(Colors.RED)
            : Drawing.getColor(Colors.BLACK);
        g.setColor(showColor);
        PaintUtil.drawCenteredText(display, g, r);
        g.setTransform(t);
    }

    @Override
    public void updateState(final ViewerValueData data, final ViewerUpdateData extra,
        final DebugContext context) throws ViewerException {
        final DisplayState oldState = state;
        final DisplayState newState = new DisplayState();
        final Value testable = data.getValue();
        try {
            newState.value = testable;
            newState.text = Util.encodeString(getDisplayText(testable, context), true);
            newState.primitive = testable.isPrimitive();
            // state is replaced only after getDisplayText succeeds, so a ViewerException leaves
            // the old state on screen.
            state = newState;
            // The first update has nothing to compare with and stays not updated.
            if (oldState == null) {
                return;
            }
            // mark as updated when the value differs from the previous one
            if (!oldState.value.isSameNaN(newState.value)) {
                // newState is already the current state, so setting the flag here still affects
                // painting.
                newState.updated = true;
            }
            return;
        } catch (final ViewerException e) {
            // rethrow never returns; the throw only marks this path as ending, and the original
            // exception reaches the caller unchanged.
            throw rethrow(e);
        }
    }

    private static ViewerException rethrow(final ViewerException b) throws ViewerException {
        throw b;
    }

    /**
     * A one-character input has that character XORed with 0x79 before decodeString; longer input
     * passes through as is.
     */
    private static char[] toCharKey(String s) {
        char[] res = s.toCharArray();
        if (res.length == 1) {
            res[0] ^= 0x79 ;
        }
        return res;
    }

    /**
     * Each character is XORed with a mask chosen by its index modulo seven and with base, and the
     * resulting string is interned.
     */
    private static String decodeString(int base, char[] res) {
        int offset = base;
        int count = res.length;
        for (int i = 0; i < count; ++i) {
            int mod = i % 7;
            int mask;
            switch(mod) {
                case 0:
                    mask = 0x3c;
                    break;
                case 1:
                    mask = 0x4;
                    break;
                case 2:
                    mask = 0x1b;
                    break;
                case 3:
                    mask = 0x69;
                    break;
                case 4:
                    mask = 0x12;
                    break;
                case 5:
                    mask = 0x8;
                    break;
                default:
                    mask = 0x79;
            }
            res[i] ^= mask ^ offset;
        }
        return new String(res).intern();
    }

}
