/*
 * Maps mouse positions on a result panel to cell indexes in the panel's chart window, using the x
 * coordinate, or the y coordinate when the window is vertical. Dragging extends a selection from
 * an anchor index and scrolls the window when the pointer leaves either end. Moving the mouse
 * updates a hover description shown in the window's status and info labels. Both handlers share
 * the panel's origin and cellSize and the window's scrollOffset, visibleWindow and selection
 * fields.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class SeekMouseListener implements MouseMotionListener {

	final ChartWindow window;
	final ResultPanel panel;

	SeekMouseListener(final ResultPanel panel, final ChartWindow window) {
		this.panel = panel;
		this.window = window;
	}

	@Override
	public void mouseDragged(final MouseEvent e) {
		int x = e.getX();
		if (this.panel.window.vertical) {
			x = e.getY();
		}
		// The index is scrollOffset + (x - origin) / cellSize; with an offset of 5, an origin of
		// 10, a cellSize of 4 and x of 30, this gives 10.
		int n = this.panel.window.scrollOffset + (x - this.panel.origin) / this.panel.cellSize;
		if (n < this.panel.window.scrollOffset) {
			// Left of the panel, the window scrolls back by one cell more than x / cellSize,
			// clamped at 0: with an offset of 5, x of -6 and a cellSize of 4, n becomes 3. Inside
			// the panel but left of the origin, the index snaps to the first visible cell.
			if (x < 0) {
				n = this.panel.window.scrollOffset + x / this.panel.cellSize - 1;
				if (n < 0) {
					n = 0;
				}
				this.panel.window.scrollOffset = n;
			} else {
				n = this.panel.window.scrollOffset;
			}
		}
		// Past the last visible cell: beyond the panel edge the window scrolls forward, clamped to
		// the last value and to an offset of at least 0. In either case n ends up as the last
		// visible index.
		if (n > this.panel.window.scrollOffset + this.panel.window.visibleWindow - 1) {
			final int length = this.panel.window.vertical ? this.panel.getHeight() : this.panel.getWidth();
			if (x > length) {
				n = this.panel.window.scrollOffset + this.panel.window.visibleWindow + (x - length) / this.panel.cellSize;
				if (n > this.panel.window.values.length - 1) {
					n = this.panel.window.values.length - 1;
				}
				this.panel.window.scrollOffset = n - (this.panel.window.visibleWindow - 1);
				if (this.panel.window.scrollOffset < 0) {
					this.panel.window.scrollOffset = 0;
				}
			}
			n = this.panel.window.scrollOffset + this.panel.window.visibleWindow - 1;
		}
		// An anchorStart of -1 starts a new one-cell selection at n and sets the anchor there.
		// Later events span from the anchor to n in either direction and return early when the
		// range is unchanged, which skips applySelection and repaint.
		if (this.panel.window.anchorStart == -1) {
			this.panel.window.selectedStart = n;
			this.panel.window.selectedEnd = n;
			this.panel.window.anchorStart = n;
		} else {
			final int previousStart = this.panel.window.selectedStart;
			final int previousEnd = this.panel.window.selectedEnd;
			if (n < this.panel.window.anchorStart) {
				this.panel.window.selectedStart = n;
				this.panel.window.selectedEnd = this.panel.window.anchorStart;
			} else {
				this.panel.window.selectedEnd = n;
				this.panel.window.selectedStart = this.panel.window.anchorStart;
			}
			if (previousStart == this.panel.window.selectedStart && previousEnd == this.panel.window.selectedEnd) {
				return;
			}
		}
		this.panel.window.applySelection();
		this.panel.repaint();
	}

	@Override
	public void mouseMoved(final MouseEvent e) {
		// A zero cellSize would divide by zero below, so hovering does nothing until cells have a
		// size.
		if (this.panel.cellSize == 0) {
			return;
		}
		int x = e.getX();
		if (this.panel.window.vertical) {
			x = e.getY();
		}
		if (x < this.panel.origin) {
			return;
		}
		int n = this.panel.window.scrollOffset + (x - this.panel.origin) / this.panel.cellSize;
		if (n > this.panel.window.scrollOffset + this.panel.window.visibleWindow - 1) {
			n = this.panel.window.scrollOffset + this.panel.window.visibleWindow - 1;
		}
		// If the hover index is unchanged, the text is not rebuilt.
		if (n == this.panel.window.hoverIndex) {
			return;
		}
		this.panel.window.hoverIndex = n;
		// The text is the base title, the 1-based index and the 1-based start row:column, then the
		// name and formatted value of each visible series, plus its scale when more than one
		// series is visible and that scale is not 1.
		final StringBuilder sb = new StringBuilder(this.panel.window.baseTitle);
		sb.append(" ");
		sb.append(n + 1);
		sb.append(" ");
		sb.append(this.panel.window.data.startRows[n] + 1);
		sb.append(":");
		sb.append(this.panel.window.data.startColumns[n] + 1);
		for (int i = 0; i < this.panel.window.series.size(); ++i) {
			if (this.panel.window.visibleSeries[i]) {
				sb.append(SeekMouseListener.hintPrefix);
				sb.append(this.panel.window.series.get(i).getName());
				sb.append(" ");
				sb.append(ChartWindow.decimalFormat.format(this.panel.window.values[n][i]));
				if (this.panel.window.visibleCount > 1) {
					final double scale = this.panel.window.series.get(i).getScale();
					if (scale != 1.0) {
						sb.append("");
						sb.append(scale);
					}
				}
			}
		}
		final String desc = sb.toString();
		this.panel.window.statusLabel.setText(desc);
		this.panel.window.infoLabel.setText(desc + " ");
	}

	private static char[] unmask(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x67;
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 108;
					break;
				case 1:
					mask = 91;
					break;
				case 2:
					mask = 44;
					break;
				case 3:
					mask = 25;
					break;
				case 4:
					mask = 16;
					break;
				case 5:
					mask = 41;
					break;
				default:
					mask = 103;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	private static final String hintPrefix = decrypt(47, unmask(""));

}
