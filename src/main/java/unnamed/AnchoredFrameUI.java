/*
 * The look of an AnchoredFrame as an internal frame. The north pane is a bar holding a caption
 * label and a close button whose action goes to the frame's handleAction. frameListener passes
 * activation, deactivation, closing, iconifying and deiconifying on to the anchored frame.
 * setCaption updates the caption label when it exists and always sets the frame title.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import solsavo.viewer.OnOffBorder;

/**
 * The look of a desktop frame: a slim title bar of its caption and a button whose action goes
 * to the frame; the frame hears its activation and closing.
 */
public class AnchoredFrameUI extends BasicInternalFrameUI {

    private final AnchoredFrame anchoredFrame;
    private PaddedLabel caption;
    /**
     * Activation maps to setActive(true or false), closing to onClose, iconifying to onHidden and
     * deiconifying to onShown.
     */
    private final InternalFrameListener frameListener = new InternalFrameAdapter() {
        @Override
        public void internalFrameActivated(InternalFrameEvent e) {
            anchoredFrame.setActive(true);
        }

        @Override
        public void internalFrameDeactivated(InternalFrameEvent e) {
            anchoredFrame.setActive(false);
        }

        @Override
        public void internalFrameClosing(InternalFrameEvent e) {
            anchoredFrame.onClose();
        }

        @Override
        public void internalFrameIconified(InternalFrameEvent e) {
            anchoredFrame.onHidden();
        }

        @Override
        public void internalFrameDeiconified(InternalFrameEvent e) {
            anchoredFrame.onShown();
        }
    };

    public AnchoredFrameUI(AnchoredFrame frame) {
        super(frame);
        this.anchoredFrame = frame;
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // The forwarder is added after the basic listeners and is given this UI.
        frame.addInternalFrameListener(new InternalFrameForwarder(this));
    }

    @Override
    protected JComponent createNorthPane(JInternalFrame f) {
        WidthDoubledPanel bar = new WidthDoubledPanel(this, 0.4);
        bar.setLayout(new BorderLayout());
        // The label is kept in a field so setCaption can change its text later.
        caption = new PaddedLabel(new FrameGroup(anchoredFrame), f.getTitle(), anchoredFrame.desktop, new OnOffBorder());
        bar.add(caption, BorderLayout.CENTER);
        // The button shows a multiplication sign. It takes no focus, and it calls handleAction
        // instead of closing the frame itself.
        JButton close = new JButton("\u00d7");
        close.setMargin(new java.awt.Insets(0, 2, 0, 2));
        close.setFocusable(false);
        close.addActionListener(anchoredFrame::handleAction);
        bar.add(close, BorderLayout.EAST);
        return bar;
    }

    /** Shows the caption in the title bar. */
    public void setCaption(String text) {
        // caption is null until createNorthPane has run; the frame title is still set, so a bar
        // built later starts from it through f.getTitle().
        if (caption != null) {
            caption.setText(text);
        }
        frame.setTitle(text);
    }

    /** @return the listener the frame's events go to */
    public InternalFrameListener getFrameListener() {
        return frameListener;
    }
}
