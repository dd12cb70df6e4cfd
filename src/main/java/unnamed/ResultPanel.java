/*
 * Paints a chart window's bars along an index axis that runs across when the window is horizontal
 * and down when it is vertical, where bars grow rightward from plotEnd. Each paint recomputes
 * origin, cellSize and plotEnd from the font and the panel size. It then writes the visible range
 * back into the window: visibleWindow, a clamped scrollOffset and the scroll bar, and it clears
 * dataChanged. The two mouse listeners get this panel and the window.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.Drawing;

/**
 * The plot of a chart window: a bar per range and visible series, the ranges of the window
 * from its scroll offset on; the ranges the editor shows, the selection and the range under the
 * mouse marked behind the bars.
 */
class ResultPanel extends JPanel {

    final ChartWindow window;
    /** Where the index axis starts: the first range's bars begin here. */
    int origin;
    /** The width of a range's bars along the index axis. */
    int cellSize;
    /** The base line of the bars across the index axis. */
    int plotEnd;

    ResultPanel(ChartWindow window) {
        this.window = window;
        setOpaque(true);
        setPreferredSize(new Dimension(400, 200));
        addMouseMotionListener(new SeekMouseListener(this, window));
        addMouseListener(new SelectionMouseListener(this, window));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        ChartWindow w = window;
        // The copy takes the antialiasing and colour changes, and is disposed at the end so the
        // caller's Graphics keeps its state.
        Graphics2D g2 = (Graphics2D) g.create();
        ComboUtil.setAntialiasing(g2, true);
        FontMetrics fm = g2.getFontMetrics();
        boolean vertical = w.vertical;
        int length = vertical ? getHeight() : getWidth();
        int across = vertical ? getWidth() : getHeight();
        String maxText = w.normalized ? "100%" : ChartWindow.decimalFormat.format(w.maxValue);
        // For example, horizontal with "100%" 30 pixels wide gives origin 36; vertical leaves one
        // text line above the first range.
        origin = (vertical ? fm.getHeight() : fm.stringWidth(maxText)) + 6;
        // Horizontal: 200 pixels high with 15-pixel text gives a baseline at 183, leaving room for
        // a text line below.
        plotEnd = vertical ? fm.stringWidth(maxText) + 6 : across - fm.getHeight() - 2;
        int top = w.showLegend ? fm.getHeight() + 4 : 4;
        // Zoom 0 or below gives 2-pixel cells; zoom 5 gives 7.
        cellSize = 2 + Math.max(0, w.zoom);
        int entries = w.values.length;
        // The window is always at least one range: length 400, origin 36 and cell 7 give 52
        // ranges.
        w.visibleWindow = Math.max(1, (length - origin) / cellSize);
        // Clamps to 0 through entries minus the window, and to 0 when fewer entries than the
        // window exist.
        w.scrollOffset = Math.max(0, Math.min(w.scrollOffset, entries - w.visibleWindow));
        w.scrollBar.setValues(w.scrollOffset, Math.min(w.visibleWindow, entries), 0, entries);
        w.dataChanged = false;
        // The room bars can grow into: vertical from plotEnd to 4 pixels short of the edge,
        // horizontal from top down to the baseline.
        int extent = vertical ? across - plotEnd - 4 : plotEnd - top;
        int last = Math.min(entries, w.scrollOffset + w.visibleWindow);
        for (int i = w.scrollOffset; i < last; i++) {
            int at = origin + (i - w.scrollOffset) * cellSize;
            // A negative selectedStart means no selection; the red selection band wins over the
            // blue band of the editor's range.
            Color band = w.selectedStart >= 0 && i >= w.selectedStart && i <= w.selectedEnd
                    ? Drawing.getColor(Colors.BG_RED)
                    : i >= w.firstIndex && i <= w.lastIndex ? Drawing.getColor(Colors.BG_BLUE) : null;
            if (band != null) {
                g2.setColor(band);
                fill(g2, vertical, at, vertical ? plotEnd : top, cellSize, extent);
            }
            // A one-pixel gap is kept once cells are wider than 3, and the rest is shared among
            // visible series. Cell 7 with 2 series gives 3-pixel bars; no visible series counts as
            // one.
            int bar = Math.max(1, (cellSize - (cellSize > 3 ? 1 : 0)) / Math.max(1, w.visibleCount));
            int k = 0;
            for (int j = 0; j < w.series.size(); j++) {
                if (!w.visibleSeries[j]) {
                    continue;
                }
                // Series scales apply only when several series share a cell; a lone series draws
                // its raw value.
                double value = w.values[i][j] * (w.visibleCount > 1 ? w.series.get(j).getScale() : 1);
                // Negative values draw nothing. For example, value 50, maxValue 100 and extent 160
                // give an 80-pixel bar.
                int size = (int) Math.round(Math.max(0, value) / w.maxValue * extent);
                g2.setColor(seriesColor(j));
                if (vertical) {
                    g2.fillRect(plotEnd, at + k * bar, size, bar);
                } else {
                    g2.fillRect(at + k * bar, plotEnd - size, bar, size);
                }
                k++;
            }
            // Flagged ranges get a 2-pixel red strip just outside the baseline; a flag array
            // shorter than the values leaves later ranges unmarked.
            if (w.flagged != null && i < w.flagged.length && w.flagged[i]) {
                g2.setColor(Drawing.getColor(Colors.RED));
                fill(g2, vertical, at, vertical ? plotEnd - 3 : plotEnd + 1, cellSize, 2);
            }
            if (i == w.hoverIndex) {
                g2.setColor(Drawing.getColor(Colors.OUTLINE));
                if (vertical) {
                    g2.drawRect(plotEnd, at, extent, cellSize - 1);
                } else {
                    g2.drawRect(at, top, cellSize - 1, extent);
                }
            }
        }
        g2.setColor(Drawing.getColor(Colors.OUTLINE));
        if (w.showGrid) {
            // Four lines at quarters of the extent; the fourth marks the full-scale value.
            for (int t = 1; t <= 4; t++) {
                int v = extent * t / 4;
                if (vertical) {
                    g2.drawLine(plotEnd + v, origin, plotEnd + v, length);
                } else {
                    g2.drawLine(origin, plotEnd - v, length, plotEnd - v);
                }
            }
        }
        g2.setColor(Drawing.getColor(Colors.FG));
        if (w.showAxes) {
            if (vertical) {
                g2.drawLine(plotEnd, origin, plotEnd, length);
                g2.drawString(maxText, plotEnd + extent - fm.stringWidth(maxText), fm.getAscent());
            } else {
                g2.drawLine(origin, plotEnd, length, plotEnd);
                g2.drawLine(origin, top, origin, plotEnd);
                g2.drawString(maxText, 2, top + fm.getAscent());
            }
        }
        // Entries are placed leftward from the right edge, walking series backward so they read
        // left to right in series order.
        if (w.showLegend) {
            int x = getWidth();
            for (int j = w.series.size() - 1; j >= 0; j--) {
                if (!w.visibleSeries[j]) {
                    continue;
                }
                String name = w.series.get(j).getName();
                x -= fm.stringWidth(name) + fm.getHeight() + 8;
                g2.setColor(seriesColor(j));
                g2.fillRect(x, 2 + (fm.getHeight() - fm.getAscent()) / 2, fm.getAscent(), fm.getAscent());
                g2.setColor(Drawing.getColor(Colors.FG));
                g2.drawString(name, x + fm.getHeight(), 2 + fm.getAscent());
            }
        }
        g2.dispose();
    }

    /**
     * Swaps the axes so callers give index-axis position and size once for both orientations.
     */
    private static void fill(Graphics2D g, boolean vertical, int at, int from, int size, int extent) {
        if (vertical) {
            g.fillRect(from, at, extent, size);
        } else {
            g.fillRect(at, from, size, extent);
        }
    }

    /** @return the colour of a series: each another hue */
    static Color seriesColor(int series) {
        // getHSBColor uses only the hue's fraction, so hues run 0.6, 0.97, 0.34 and so on.
        return Color.getHSBColor(0.6f + series * 0.37f, 0.65f, 0.8f);
    }
}
