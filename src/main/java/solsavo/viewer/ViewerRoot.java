package solsavo.viewer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.Viewer;
import solsavo.viewer.gui.SubViewer;

import unnamed.ThemeManager;

/**
 * A viewer whose main panel paints its value ({@link #paintMainView}) or holds the components
 * {@link #buildGui} puts there.
 */
public abstract class ViewerRoot extends SelfDrawnComponent implements Viewer {

    /** The panel the value is painted on. */
    private ViewerPanel mainPanel;
    /** The component handed to the host: the main panel, in a border when fixedBorder. */
    JComponent mainPane;
    /** True to keep a border of the theme around the main panel. */
    final boolean fixedBorder;
    /** True when a refresh waits for the panel to be shown. */
    boolean refreshOnAdd;
    /** True when the main panel leaves its background unpainted. */
    boolean transparent;
    private ViewerInitData vidata;

    protected ViewerRoot(boolean fixedBorder) {
        this.fixedBorder = fixedBorder;
    }

    @Override
    public void build(ViewerInitData data, Element xml) {
        vidata = data;
        mainPanel = new ViewerPanel(this);
        buildGui(mainPanel);
        if (fixedBorder) {
            JPanel pane = new JPanel(new BorderLayout());
            pane.add(mainPanel, BorderLayout.CENTER);
            pane.setBorder(createFixedBorder());
            mainPane = pane;
        } else {
            mainPane = mainPanel;
        }
        data.setMainPanel(mainPane, 0);
    }

    /** Puts the viewer's components in the main panel; painted viewers add none. */
    public void buildGui(JPanel viewerPanel) {
    }

    /** Measures the value again for the main panel's size. */
    public void configure() {
    }

    @Override
    public void updateGui() {
        refreshView();
    }

    @Override
    public boolean toXML(Document xml, Element doc) {
        return false;
    }

    @Override
    public void destroy() {
        SubViewer.releaseAll(this);
    }

    @Override
    public void getInfo(ViewerInfo info) {
        info.setDescription(getViewName());
    }

    /** Lays out and repaints the main panel, or waits until it is shown. */
    public void refreshView() {
        if (mainPanel == null) {
            return;
        }
        if (!mainPanel.isDisplayable()) {
            refreshOnAdd = true;
            return;
        }
        refreshOnAdd = false;
        mainPanel.setOpaque(!transparent);
        configure();
        mainPanel.revalidate();
        mainPanel.repaint();
    }

    /** @return whether the point of the main panel belongs to the view: all of it unless transparent */
    boolean contains(JPanel panel, int x, int y) {
        Dimension size = getMainSize();
        if (!transparent || size == null) {
            return true;
        }
        int left = (panel.getWidth() - size.width) / 2;
        int top = (panel.getHeight() - size.height) / 2;
        return x >= left && y >= top && x < left + size.width && y < top + size.height;
    }

    /** @return the tool tip at the mouse on the main panel, or null */
    public String getMainToolTipText(MouseEvent event) {
        return null;
    }

    /** @return the size the main panel asks of its frame, or null for its preferred size */
    public Dimension getMainSize() {
        return null;
    }

    /** Paints the value on the main panel. */
    public void paintMainView(Graphics2D g, JPanel panel) {
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    protected ViewerInitData getVIData() {
        return vidata;
    }

    /** @return the border kept around the main panel */
    protected Border createFixedBorder() {
        return ThemeManager.getInstance().getBorder();
    }

    /** @return the line border of the viewer's components */
    public Border createBorder() {
        return BorderFactory.createLineBorder(Drawing.getColor(Colors.OUTLINE));
    }

    /** Moves the origin into the main panel's insets. */
    protected void setBaseTransform(Graphics2D g) {
        Insets insets = mainPanel.getInsets();
        g.translate(insets.left, insets.top);
    }

    /** Sets up a graphics of the main panel to measure as painting does. */
    protected void setBaseTransformAndAdjust(Graphics g) {
        setBaseTransform((Graphics2D) g);
        PaintUtil.prepareGraphics((Graphics2D) g);
    }

    /** @return the font at the screen's scale, times factor */
    protected Font scaleFont(Font font, int factor) {
        return scaleFont(font.deriveFont(font.getSize2D() * factor));
    }
}
