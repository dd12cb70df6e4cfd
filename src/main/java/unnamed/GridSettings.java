package unnamed;

import java.awt.Graphics;
import java.awt.Point;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Immutable values for grid settings.
 */
public class GridSettings {
    private final int offsetX;
    private final int offsetY;
    private final int spacingX;
    private final int spacingY;

    /**
     * Extract settings from a DOM element, clamping the values to the given
     * maximum.
     */
    public GridSettings(final Element element, final int maxX) throws ParseException3 {
        final int maxOffset = maxX - 1;

        offsetX = Math.min(Math.max(-maxOffset, XmlUtil.getInteger(element, strings[1]).intValue()), maxOffset);
        spacingX = Math.min(Math.max(2, XmlUtil.getInteger(element, strings[7]).intValue()), maxX);

        offsetY = Math.min(Math.max(-maxOffset, XmlUtil.getInteger(element, strings[6]).intValue()), maxOffset);
        spacingY = Math.min(Math.max(2, XmlUtil.getInteger(element, strings[3]).intValue()), maxX);
    }

    /**
     * Constructor for given values.
     *
     * @param spacingX spacing in x direction
     * @param spacingY spacing in y direction
     * @param offsetX  offset in x direction
     * @param offsetY  offset in y direction
     */
    public GridSettings(final int offsetX, final int spacingX, final int offsetY, final int spacingY) {
        this.offsetX = offsetX;
        this.spacingX = spacingX;
        this.offsetY = offsetY;
        this.spacingY = spacingY;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof GridSettings))
            return false;

        final GridSettings other = (GridSettings) o;
        return this.spacingX == other.spacingX
            && this.spacingY == other.spacingY
            && this.offsetX == other.offsetX
            && this.offsetY == other.offsetY;
    }

    /**
     * Offset in x direction.
     */
    public int getOffsetX() {
        return offsetX;
    }

    /**
     * Spacing in x direction.
     */
    public int getSpacingX() {
        return spacingX;
    }

    /**
     * Offset in y direction.
     */
    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Spacing in y direction.
     */
    public int getSpacingY() {
        return spacingY;
    }

    @Override
    public int hashCode() {
        return spacingX * 1317 + spacingY + offsetX * 25571 + offsetY * 1298303;
    }

    /**
     * Draws the grid lines on the given graphics context.
     */
    public void drawGrid(final Graphics g, final int width, final int height) {
        for (int x = offsetX; x < width; x += spacingX) {
            g.drawLine(x, 0, x, height);
        }

        for (int y = offsetY; y < height; y += spacingY) {
            g.drawLine(0, y, width, y);
        }
    }

    public void writeXml(final Document doc, final Node elem) {
        XmlUtil.appendInt(doc, elem, strings[5], offsetX);
        XmlUtil.appendInt(doc, elem, strings[0], spacingX);
        XmlUtil.appendInt(doc, elem, strings[4], offsetY);
        XmlUtil.appendInt(doc, elem, strings[2], spacingY);
    }

    /**
     * Snap a point to the grid.
     *
     * @param p       position
     * @param offsetx additional offset in x direction
     * @param offsety additional offset in y direction
     */
    public void snapPoint(final Point p, final int offsetx, final int offsety) {
        final int deltaX = getSpacingX() / 2;
        final int deltaY = getSpacingY() / 2;

        final int currentX = getOffsetX() + offsetx;
        final int currentY = getOffsetY() + offsety;

        p.x += -deltaX + spacingX - (((p.x - deltaX - currentX) % spacingX) + spacingX) % spacingX;
        p.y += -deltaY + spacingY - (((p.y - deltaY - currentY) % spacingY) + spacingY) % spacingY;
    }

    private static final String[] strings;

    static {
        String[] values = new String[8]; java.util.Arrays.fill(values, "");
        int index = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\b';
        int pos = -1;
        outer:
        while (true) {
            int key = 77;
            pos++;
            String chunk = data.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
            int stage = -1;
            while (true) {
                String decoded = decodeString(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        values[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        values[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\u0005';
                        pos = -1;
                        break;
                }
                key = 80;
                pos++;
                chunk = data.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
                stage = 0;
            }
        }
        strings = values;
    }
    private static char[] toXorChars(String unarmored) {
            char[] passwordChars = unarmored.toCharArray();
            if (passwordChars.length == 1)
                passwordChars[0] = (char) (passwordChars[0] ^ 11);
            return passwordChars;
    }
    private static String decodeString(int key, char[] chars) {
            char[] cs = chars;
            for (int i = 0, len = cs.length; i < len; ++i) {
                char c = cs[i];
                char k = 0;
                int mod = i % 7;
                switch (mod) {
                    case 0 : k = 45;
                        break;
                    case 1 : k = 64;
                        break;
                    case 2 : k = 24;
                        break;
                    case 3 : k = 106;
                        break;
                    case 4 : k = 10;
                        break;
                    case 5 : k = 66;
                        break;
                    case 6 : k = 11;
                        break;
                }
                cs[i] = (char) (c ^ (key ^ k));
            }
            return new String(cs).intern();
    }
}
