/*
 * Draws one row of label/number pairs, one per ChartItem. Each number is a packed long: the low 32
 * bits hold the value and the high 32 bits hold an optional count. setValues records values and
 * visibility flags. updateWidths turns each number's digit count into a width of at least the
 * item's minDigits, and layoutColumns turns those widths into x positions in columnX using the
 * current font metrics. The preferred size is the right edge of the last column by one text line,
 * and hidden items collapse to zero width.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ValueChartPanel extends JPanel {
	private static final String suffixSample;

	static {
		suffixSample = decodeString(30, toXorChars(""));
	}

	private final List<ChartItem> items;
	/**
	 * Counts digits, not pixels; layoutColumns multiplies them by the width of "0".
	 */
	private final int[] labelWidths;
	private final long[] values;
	private final boolean[] visible;
	/**
	 * Holds 2n+1 x positions: 2i is where item i's label starts, 2i+1 is where its number starts,
	 * and 2i+2 is where the next item begins. The last entry is therefore the total width.
	 */
	private final int[] columnX;
	private int lineHeight;
	private int baseline;
	private final JLabel fontLabel = new JLabel();

	public ValueChartPanel(final List<? extends ChartItem> list) {
		super();
		items = new ArrayList<ChartItem>(list);
		final int size = items.size();
		labelWidths = new int[size];
		values = new long[size];
		visible = new boolean[size];
		columnX = new int[size * 2 + 1];
	}

	@Override
	public Font getFont() {
		// The superclass constructor calls updateUI before field initializers run, so fontLabel
		// can still be null here.
		return (fontLabel == null) ? super.getFont() : fontLabel.getFont();
	}

	@Override
	public Dimension getMaximumSize() {
		final Dimension preferredSize = getPreferredSize();
		// Stretches horizontally without limit but never grows taller than one line.
		preferredSize.width = Integer.MAX_VALUE;
		return preferredSize;
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(columnX[columnX.length - 1], lineHeight);
	}

	public long[] getValues() {
		return values.clone();
	}

	public boolean[] getVisible() {
		return visible.clone();
	}

	@Override
	public boolean isOpaque() {
		return true;
	}

	@Override
	public void paint(final Graphics graphics) {
		paintComponent(graphics);
	}

	@Override
	public void paintComponent(final Graphics graphics) {
		graphics.setFont(getFont());
		graphics.setColor(getBackground());
		final Dimension size = getSize();
		// Centers the line vertically: with height 30, lineHeight 16 and ascent 12, the baseline
		// is 12 + 7 = 19.
		final int n = baseline + (size.height - lineHeight) / 2;
		graphics.fillRect(0, 0, size.width, size.height);
		graphics.setColor(getForeground());
		ComboUtil.setTextAntialiasing((Graphics2D) graphics, true);
		for (int i = 0; i < items.size(); ++i) {
			if (visible[i])
				graphics.drawString(items.get(i).label, columnX[i * 2], n);
		}
		for (int j = 0; j < values.length; ++j) {
			if (visible[j]) {
				// low 32 bits hold the value, high 32 bits an optional count shown in parentheses
				final int n2 = (int) (values[j] & 0xFFFFFFFFL);
				// This is an arithmetic shift, so a count with the top bit set reads back as
				// negative.
				final int n3 = (int) (values[j] >> 32);
				graphics.drawString(n2 + ((n3 != 0) ? ("(" + n3 + ")") : ""), columnX[j * 2 + 1], n);
			}
		}
	}

	@Override
	public void setFont(final Font font) {
		super.setFont(font);
		updateWidths();
		layoutColumns();
		repaint();
	}

	public void setValues(final long[] array, final boolean[] array2) {
		boolean a = false;
		int n = 0;
		for (int i = 0; i < items.size(); ++i) {
			// n becomes 1 if any value or flag changed. a is set only by visibility changes, which
			// need a new layout even when digit widths stay the same. Both arrays must hold at
			// least one entry per item.
			n |= (array[i] == values[i] && array2[i] == visible[i]) ? 0 : 1;
			a |= array2[i] != visible[i];
			values[i] = array[i];
			visible[i] = array2[i];
		}
		if (n == 0)
			return;
		// The non-short-circuit | makes updateWidths run even when a is already true, so widths
		// are fresh before layout.
		if (a | this.updateWidths())
			this.layoutColumns();
		repaint();
	}

	@Override
	public void updateUI() {
		updateWidths();
		layoutColumns();
		if (fontLabel != null)
			fontLabel.updateUI();
		super.updateUI();
	}

	private boolean updateWidths() {
		// Also reached from updateUI during the superclass constructor, before the arrays exist.
		if (values == null)
			return false;
		boolean b = false;
		for (int i = 0; i < values.length; ++i) {
			// The width computed below overwrites this zero. Hidden items still get no space,
			// because layoutColumns skips them.
			if (!visible[i])
				labelWidths[i] = 0;
			final int n = (int) (values[i] & 0xFFFFFFFFL);
			final int n2 = (int) (values[i] >> 32);
			// Counts characters, so a minus sign counts too. For example, value 123 with count 45
			// gives 3 + 2 = 5, raised to minDigits if that is larger.
			int lng = Integer.toString(n).length();
			if (n2 != 0)
				lng += Integer.toString(n2).length();
			if (labelWidths[i] != Math.max(lng, items.get(i).minDigits)) {
				b = true;
				labelWidths[i] = Math.max(lng, items.get(i).minDigits);
			}
		}
		return b;
	}

	private void layoutColumns() {
		if (columnX == null)
			return;
		final int n = columnX[columnX.length - 1];
		final int n2 = lineHeight;
		final FontMetrics fontMetrics = getFontMetrics(getFont());
		lineHeight = fontMetrics.getHeight();
		baseline = fontMetrics.getAscent();
		// The left margin is about a tenth of the line height, rounded: lineHeight 16 gives
		// (16+5)/10 = 2.
		columnX[0] = (lineHeight + 5) / 10;
		for (int i = 0; i < values.length; ++i) {
			if (visible[i]) {
				columnX[i * 2 + 1] = columnX[i * 2] + fontMetrics.stringWidth(items.get(i).label);
				// One extra digit width acts as spacing: 4 digits with a 7-pixel "0" take (4+1)*7
				// = 35 pixels.
				columnX[i * 2 + 2] = columnX[i * 2 + 1] + fontMetrics.stringWidth("0") * (labelWidths[i] + 1);
				// Any nonzero high half adds the width of suffixSample on top of the counted
				// digits.
				if ((values[i] & ~0xFFFFFFFFL) != 0L)
					columnX[i * 2 + 2] += fontMetrics.stringWidth(ValueChartPanel.suffixSample);
			} else {
				columnX[i * 2 + 1] = columnX[i * 2];
				columnX[i * 2 + 2] = columnX[i * 2 + 1];
			}
		}
		// Revalidates only when the total width or line height changed. Updates that keep the
		// column sizes just repaint.
		if (columnX[columnX.length - 1] != n || lineHeight != n2)
			revalidate();
	}

	private static char[] toXorChars(final String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length == 1)
			charArray[0] ^= 0x3F;
		return charArray;
	}

	/**
	 * XORs each char in place with the key combined with one of seven constants chosen by index
	 * modulo 7, then interns the result. suffixSample is built this way at class load.
	 */
	private static String decodeString(int n, final char[] array) {
		int n2 = 0;
		while (array.length > n2) {
			final char[] array2 = array;
			final int n3 = n2;
			array2[n3] ^= (char) (n ^ ((n2 % 7 == 0) ? 95 : ((n2 % 7 == 1) ? 60 : ((n2 % 7 == 2) ? 13 : ((n2 % 7 == 3) ? 17 : ((n2 % 7 == 4) ? 29 : ((n2 % 7 != 5) ? 63 : 79)))))));
			++n2;
		}
		return new String(array).intern();
	}
}
