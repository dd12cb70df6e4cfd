package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/**
 * Stacks a main panel and a footer component taken from a PanelLayout in separate layers, with an
 * optional modal component above both, and places them itself in doLayout. The content is
 * shortened by the footer's overlap height. The footer keeps its preferred height, and both span
 * the full width.
 */
public class LayeredFooterPane extends JLayeredPane {
    public LayeredFooterPane(JComponent mainPanel, PanelLayout layout) {
        content = mainPanel;
        footer = layout;
        add(mainPanel, DEFAULT_LAYER);
        add(layout.getComponent(), PALETTE_LAYER);

        modalComponent = layout.getModalComponent();
        if (modalComponent != null) {
            add(modalComponent, MODAL_LAYER);
        }
    }

    @Override
    public void doLayout() {
        int footerHeight = footer.getComponent().getPreferredSize().height;
        var overlapHeight = footer.getOverlapHeight();
        var size = getSize();
        content.setSize(size.width, size.height - overlapHeight);
        footer.getComponent().setSize(size.width, footerHeight);


        if(footer.isAtTop()) {
            footer.getComponent().setLocation(0, 0);
            content.setLocation(0, footer.isOverlapping() ? overlapHeight : footerHeight);
        }
        else {
            content.setLocation(0, 0);
            // Example: with a pane height of 400, a footer preferred height of 50 and an overlap
            // of 30, the content is 370 tall at y=0 and the footer sits at y=350, covering the
            // content's last 20 pixels.
            footer.getComponent().setLocation(0, size.height-footerHeight);
        }

        // The modal layer covers the content area.
        if (modalComponent != null) {
            modalComponent.setBounds(content.getBounds());
        }
    }

    @Override
    public Dimension getMinimumSize() {
        // Reports zero so that the enclosing layout, not the children, decides the size.
        return new Dimension(0, 0);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(0, 0);
    }

    private final PanelLayout footer;

    private final JComponent content;

    private final Component modalComponent;
}
