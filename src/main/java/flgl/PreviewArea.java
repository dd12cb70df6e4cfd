/*
 * Paints a grid of print preview pages onto a grey background and reports to a scroll pane how it
 * should scroll. The constructor copies the page counts from the panel's page data into the panel.
 * paintComponent reads the panel's page format, scale mode and page offset on each paint. It gives
 * each page a clipped graphics scaled from points to pixels and hands it to the panel's Printable.
 */
package flgl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.print.PrinterException;

import javax.swing.JComponent;
import javax.swing.Scrollable;

/** The page view of a PrintPreviewPanel: pagesAcross x pagesDown pages from pageOffset on, each
*  printed by the panel's Printable at the scale of the panel's scale mode (0: fit the view,
*  1: 72, 2: 100, 3: the printer's dots per inch). */
class PreviewArea extends JComponent implements Scrollable {
    private final PrintPreviewPanel panel;

    PreviewArea(PrintPreviewPanel panel) {
        this.panel=panel;
        // The page counts are stored on the panel so that paintComponent can find the number of
        // the last page.
        panel.horizontalPages=panel.pageData.getHorizontalPages();
        panel.verticalPages=panel.pageData.getVerticalPages();
        setOpaque(true);
        setBackground(Color.gray);
        setPreferredSize(new Dimension(200, 200));
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        graphics.setColor(getBackground());
        graphics.fillRect(0, 0, getWidth(), getHeight());
        double pageWidth=panel.pageFormat.getWidth();
        double pageHeight=panel.pageFormat.getHeight();
        // In landscape the page's width and height are swapped before any sizes are worked out.
        if(panel.pageData.isLandscape()) {
            double temp=pageWidth;
            pageWidth=pageHeight;
            pageHeight=temp;
        }
        Insets insets=getInsets();
        double scaleX, scaleY;
        switch(panel.scaleMode) {
        case 1:
            scaleX=scaleY=1.0d;
            break;
        case 2:
            scaleX=scaleY=100.0d/72.0d;
            break;
        case 3:
            scaleX=panel.pageData.getHorizontalResolution()/72.0d;
            scaleY=panel.pageData.getVerticalResolution()/72.0d;
            break;
        // Any mode other than 1 to 3 fits the grid into the component. With a width of 800, no
        // insets, 2 pages across and a 612-point page width, the horizontal bound is 400/612,
        // about 0.65; the smaller of the two axes' bounds wins.
        default:
            scaleX=scaleY=Math.min(
                ((getWidth()-insets.right)/(double)panel.pagesAcross-insets.left)/pageWidth,
                ((getHeight()-insets.bottom)/(double)panel.pagesDown-insets.top)/pageHeight);
        }
        int pages=panel.horizontalPages*panel.verticalPages;
        for(int row=0; row<panel.pagesDown; ++row) {
            for(int column=0; column<panel.pagesAcross; ++column) {
                int page=panel.pageOffset+row*panel.pagesAcross+column;
                // Painting stops at the first page number past the last page, so a final row may
                // be only partly filled.
                if(page>=pages)
                    return;
                // The left and top insets also serve as the gaps between neighbouring pages.
                Rectangle r=new Rectangle(
                    (int)(insets.left+column*(pageWidth*scaleX+insets.left)),
                    (int)(insets.top+row*(pageHeight*scaleY+insets.top)),
                    (int)(pageWidth*scaleX), (int)(pageHeight*scaleY));
                // The graphics is clipped to this page's rectangle, so whatever the Printable
                // draws cannot spill onto other pages.
                Graphics2D g=(Graphics2D)graphics.create(r.x, r.y, r.width, r.height);
                g.setColor(Color.white);
                g.fillRect(0, 0, r.width, r.height);
                // After scaling, the Printable draws in points whatever the scale mode is.
                g.scale(scaleX, scaleY);
                g.setColor(Color.black);
                try {
                    panel.printable.print(g, panel.pageFormat, page);
                } catch(PrinterException e) {
                    // A page that fails to print shows the exception message in place of its
                    // content.
                    g.drawString(String.valueOf(e.getMessage()), 10, 20);
                }
                g.dispose();
            }
        }
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {return getPreferredSize();}

    @Override
    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {return 10;}

    @Override
    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {return 100;}

    /** In scale mode 0 the pages fit the view, so the area takes the view's size. */
    @Override
    public boolean getScrollableTracksViewportWidth() {return panel.scaleMode==0;}

    /**
     * Outside mode 0 the area keeps its preferred size, so the scroll pane can scroll over it.
     */
    @Override
    public boolean getScrollableTracksViewportHeight() {return panel.scaleMode==0;}
}
