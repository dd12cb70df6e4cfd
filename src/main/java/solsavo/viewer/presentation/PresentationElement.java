package solsavo.viewer.presentation;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Sizes;
import solsavo.viewer.Util;

/**
 * The measures of a node box for the font of a graphics: a row of value cells, each with a
 * label above it, followed by link cells; and the painting of such a box.
 */
class PresentationElement {

    /** Space between boxes. */
    private int edge;
    /** Space between a cell's outline and its text. */
    private int border;
    /** Width of the outlines. */
    private int thinEdge;
    /** Height of a box's row of cells. */
    private int fieldNodeHeight;
    /** Width of a link cell. */
    private int linkWidth;
    private int labelHeight;
    private int[] cellWidths = new int[0];
    private int linkCount;
    private Rectangle bounds = new Rectangle();

    /**
     * Measures a box.
     *
     * @param labels labels of the value cells, or null for none
     * @param texts the cells' texts, or null to measure the row height only
     * @param fill the box's colour, or null
     * @param maxWidth the widest a value cell's text may be
     * @param percent the size of the box's font in percent of the graphics' font
     */
    void configure(Graphics g, String[] labels, int linkCount, int valueCount, String[] texts, Color fill,
            int x, int y, int maxWidth, int percent) {
        if (percent != 100) {
            g.setFont(g.getFont().deriveFont(g.getFont().getSize2D() * percent / 100f));
        }
        FontMetrics fm = g.getFontMetrics();
        int height = fm.getHeight();
        thinEdge = Sizes.getThinEdge(height);
        border = Math.max(2, height / 4);
        edge = height;
        fieldNodeHeight = height + 2 * border + 2 * thinEdge;
        linkWidth = fieldNodeHeight * 2 / 3;
        labelHeight = labels == null ? 0 : fm.getHeight();
        this.linkCount = linkCount;
        cellWidths = new int[valueCount];
        int width = 0;
        for (int i = 0; i < valueCount; i++) {
            int text = texts == null || texts[i] == null ? 0 : fm.stringWidth(texts[i]);
            if (labels != null && i < labels.length && labels[i] != null) {
                text = Math.max(text, fm.stringWidth(labels[i]));
            }
            cellWidths[i] = Math.max(Math.min(text, maxWidth), fm.charWidth('0')) + 2 * border + thinEdge;
            width += cellWidths[i];
        }
        width += linkCount * linkWidth + thinEdge;
        bounds = new Rectangle(x, y, width, fieldNodeHeight + labelHeight);
    }

    int getEdge() {
        return edge;
    }

    int getBorder() {
        return border;
    }

    int getThinEdge() {
        return thinEdge;
    }

    int getFieldNodeHeight() {
        return fieldNodeHeight;
    }

    /** @return the bounds of the box last measured */
    Rectangle getBounds() {
        return new Rectangle(bounds);
    }

    /** @return the centre of a link cell of a box at r */
    static java.awt.Point linkCenter(Rectangle r, int links, int cell) {
        int height = r.height;
        int width = Math.min(height * 2 / 3, r.width / Math.max(1, links));
        return new java.awt.Point(r.x + r.width - (links - cell) * width + width / 2, r.y + r.height / 2);
    }

    /**
     * Paints a box into r: the value cells with their texts (cut to fit), then the link cells,
     * a dot in each link that leads somewhere and a cross in each that is null.
     */
    void paint(Graphics2D g, Rectangle r, String[] labels, String[] texts, boolean[] linkSet, Color fill,
            Color textColor, boolean round) {
        Rectangle row = new Rectangle(r.x, r.y + labelHeight, r.width, r.height - labelHeight);
        g.setColor(fill);
        if (round) {
            g.fill(new Ellipse2D.Float(row.x, row.y, row.width, row.height));
            g.setColor(Drawing.getColor(Colors.OUTLINE));
            g.setStroke(new java.awt.BasicStroke(thinEdge));
            g.draw(new Ellipse2D.Float(row.x, row.y, row.width - 1, row.height - 1));
            if (texts.length > 0) {
                g.setColor(textColor);
                PaintUtil.drawCenteredText(Util.chopText(texts[0], g, row.width - 2 * border), g, row);
            }
            return;
        }
        g.fill(row);
        Color outline = Drawing.getColor(Colors.OUTLINE);
        int links = linkSet == null ? 0 : linkSet.length;
        int linkW = Math.min(row.height * 2 / 3, row.width / Math.max(1, links + texts.length));
        int valuesWidth = row.width - links * linkW;
        int x = row.x;
        for (int i = 0; i < texts.length; i++) {
            int w = i == texts.length - 1 ? row.x + valuesWidth - x
                    : valuesWidth * (i + 1) / texts.length - (x - row.x);
            Rectangle cell = new Rectangle(x, row.y, w, row.height);
            g.setColor(outline);
            PaintUtil.drawRect(g, cell, thinEdge);
            g.setColor(textColor);
            String text = texts[i] == null ? "" : texts[i];
            PaintUtil.drawCenteredText(Util.chopText(text, g, w - 2 * border), g, cell);
            if (labels != null && i < labels.length && labels[i] != null) {
                g.setColor(outline);
                Rectangle above = new Rectangle(x, r.y, w, labelHeight);
                PaintUtil.drawCenteredText(Util.chopText(labels[i], g, w), g, above);
            }
            x += w;
        }
        for (int i = 0; i < links; i++) {
            Rectangle cell = new Rectangle(x, row.y, linkW, row.height);
            g.setColor(outline);
            PaintUtil.drawRect(g, cell, thinEdge);
            int d = Math.max(3, linkW / 4);
            int cx = cell.x + cell.width / 2;
            int cy = cell.y + cell.height / 2;
            g.setColor(Drawing.getColor(Colors.FG));
            if (linkSet[i]) {
                g.fillOval(cx - d / 2, cy - d / 2, d, d);
            } else {
                g.drawLine(cell.x + thinEdge, cell.y + thinEdge, cell.x + cell.width - thinEdge,
                        cell.y + cell.height - thinEdge);
            }
            x += linkW;
        }
        g.setColor(outline);
        PaintUtil.drawRect(g, row, thinEdge);
    }
}
