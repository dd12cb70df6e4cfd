package solsavo.viewer.presentation;

import java.awt.Dimension;

import unnamed.FormPanel;

/**
 * The panel showing a view's error text: never narrower than it first was, so the frame
 * keeps its width while the text changes.
 */
class TextPanel extends FormPanel {

    private int width;

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        width = Math.max(width, size.width);
        size.width = width;
        return size;
    }
}
