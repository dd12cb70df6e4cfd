package solsavo.viewer.presentation;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Shows a view's animation delay; keeps the width of the widest text it showed, so the tool
 * bar does not move while the slider moves.
 */
class DelayLabel extends JLabel {

    final PresentationView<?> view;
    private int width;

    DelayLabel(PresentationView<?> view, String text) {
        super(text);
        this.view = view;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        width = Math.max(width, size.width);
        size.width = width;
        return size;
    }
}
