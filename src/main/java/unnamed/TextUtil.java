package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * Measuring and breaking painted text.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** @return the width of the text as the graphics draws it */
    public static int getTextWidth(String text, FontMetrics metrics, Graphics g) {
        return ComboUtil.textWidth(text, metrics, g);
    }

    /** @return the text broken at spaces (or anywhere in a too long word) into lines no wider than width */
    public static List<String> wrapText(String text, Graphics g, int width) {
        FontMetrics metrics = g.getFontMetrics();
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && getTextWidth(candidate, metrics, g) > width) {
                    lines.add(line.toString());
                    line.setLength(0);
                    candidate = word;
                }
                while (candidate.length() > 1 && getTextWidth(candidate, metrics, g) > width) {
                    int cut = candidate.length() - 1;
                    while (cut > 1 && getTextWidth(candidate.substring(0, cut), metrics, g) > width) {
                        cut--;
                    }
                    lines.add(candidate.substring(0, cut));
                    candidate = candidate.substring(cut);
                }
                line.setLength(0);
                line.append(candidate);
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
