package unnamed;

import java.awt.FontMetrics;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Holds a shared file and the UI font height.
 */
public class UserDirs {
    private static File file;
    private static int fontHeight;
    private static JComponent fontLabel;

    /**
     * Get the stored file.
     *
     * @return file
     */
    public static File getFile() {
        return file;
    }

    /**
     * Get UI font height value.
     *
     * @return font height
     */
    public static int getFontHeight() {
        ensureInitialized();

        return fontHeight;
    }

    private static void ensureInitialized() {
        if (fontLabel != null) {
            return;
        }

        fontLabel = new JLabel("");
        fontLabel.revalidate();
        measureFontHeight();

        // re-measure once the label's UI has been updated
        SwingRunner.run(() -> {
            fontLabel.updateUI();
            measureFontHeight();
        });
    }

    private static void measureFontHeight() {
        final FontMetrics metrics = fontLabel.getFontMetrics(fontLabel.getFont());
        fontHeight = metrics.getHeight();
    }

    /**
     * Set the stored file.
     */
    public static void setFile(final File configFile) {
        file = configFile;
    }
}
