/*
 * Shows a number in a short form whose precision depends on its magnitude. It sizes itself from a
 * fixed sizing text instead of the current text, so its size does not change as the number
 * changes.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

/*
 * A label showing a number in a compact format.
 */
public class NumberLabel extends JLabel {

    /**
     * The size is computed from a fixed sample text, not from what is shown.
     */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }



    @Override
    public Dimension getPreferredSize() {
        String storedText = getText();
        // The text is swapped only for the measurement and put back before returning, so the shown
        // value stays the same.
        setText(sizingText);
        var result = super.getPreferredSize();
        setText(storedText);
        return result;
    }

    public void setNumber(double num) {
        setText(formatNumber(num));
    }

    private static String formatNumber(double num) {
        // From 9.5 up, the number is rounded to a whole number: 12.5 gives 13.
        if(num >= 9.5) {
            return String.valueOf((int)(num + 0.5));
        }
        else if(num >= 0.95) {
            // Adding 0.05 before truncating rounds to one decimal: 3.27 becomes 3.32 and shows as
            // 3.3.
            num += 0.05;
            int whole = (int)num;
            int dec = (int)((num - whole) * 10.0);
            return whole + "." + dec;
        }
        else {
            // Below 0.95 the number gets two decimals and no leading zero: 0.456 becomes 0.461,
            // giving dec 4 and lastDec 6, shown as .46.
            num += 0.005;
            int dec = (int) (num * 10.0);
            int lastDec =  (int)((num * 10.0 - dec) * 10.0);
            return "." + dec + lastDec;
        }
    }

    private static final String sizingText = decodeSizingText();

    private static String decodeSizingText() {
		char[] c = "".toCharArray();
		if (c.length == 1) c[0] ^= 119;
		for(int k=23, i=0, n=c.length; i<n; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 50;
					break;
				case 1:
					mask = 71;
					break;
				case 2:
					mask = 16;
					break;
				case 3:
					mask = 23;
					break;
				case 4:
					mask = 127;
					break;
				case 5:
					mask = 24;
					break;
				default:
					mask = 119;
					break;
			}
			c[i] ^= k ^ mask;
		}
		return new String(c).intern();
	}

}
