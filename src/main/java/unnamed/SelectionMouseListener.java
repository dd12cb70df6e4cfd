package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Tracks mouse clicks for selection
class SelectionMouseListener extends MouseAdapter
{
	final ChartWindow window;
	final ResultPanel canvas;
	SelectionMouseListener(ResultPanel canvas, ChartWindow window) {
		this.canvas = canvas;
		this.window = window;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		int mouseX = e.getX();
		int mouseY = e.getY();

		if (canvas.window.vertical) {
			// Swap mouse coordinates in vertical mode
			int temp = mouseX;
			mouseX = mouseY;
			mouseY = temp;
		}

		// Are we within the plot area?
		if (mouseX < canvas.origin || !canvas.window.vertical && mouseY > canvas.plotEnd ||
			canvas.window.vertical && mouseY < canvas.plotEnd) {
			// Outside the plot area
			if (canvas.window.selectedStart == -1) {
				return;
			}
			canvas.window.selectedStart = -1;
			canvas.window.selectedEnd = -1;
			canvas.window.anchorStart = -1;
			canvas.repaint();
		} else {
			// Inside the plot area - calculate absolute index
			int absoluteIndex = canvas.window.scrollOffset + (mouseX - canvas.origin) / canvas.cellSize;

			// Clamp to the last visible index
			if (absoluteIndex > canvas.window.scrollOffset + canvas.window.visibleWindow - 1) {
				absoluteIndex = canvas.window.scrollOffset + canvas.window.visibleWindow - 1;
			}

			// Update selection if changed
			if (absoluteIndex != canvas.window.selectedStart || absoluteIndex != canvas.window.selectedEnd) {
				canvas.window.anchorStart = absoluteIndex;
				canvas.window.selectedStart = absoluteIndex;
				canvas.window.selectedEnd = absoluteIndex;
				canvas.window.applySelection();
				canvas.repaint();
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		canvas.window.anchorStart = -1;
	}
}
