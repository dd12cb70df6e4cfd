package solsavo.viewer.presentation;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Scrolls a view's error text; asks for at most six lines of it.
 */
class WindowCloser extends JScrollPane {

    private final JTextArea text;

    WindowCloser(PresentationView<?> view, JTextArea text) {
        super(text);
        this.text = text;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        int lines = text.getFontMetrics(text.getFont()).getHeight() * 6;
        size.height = Math.min(size.height, lines);
        return size;
    }
}
