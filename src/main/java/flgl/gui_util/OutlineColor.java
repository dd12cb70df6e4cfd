package flgl.gui_util;

import java.awt.Color;

/** Chooses a color that stands out against a given background. */
public class OutlineColor {
    /** Returns black on light backgrounds and white on dark ones (black when none is given). */
    public static Color outlineColor(Color background) {
        if(background==null)
            return Color.black;
        int luma=(299*background.getRed()+587*background.getGreen()+114*background.getBlue())/1000;
        return luma>=128 ? Color.black : Color.white;
    }
}
