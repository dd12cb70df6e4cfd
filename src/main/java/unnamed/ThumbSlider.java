/*
 * Places draggable thumb components on a panel from two arrays of fractions, and paints a bar at
 * the drag position while a thumb is dragged. The constructor makes one thumb per array entry,
 * each holding its index, and gives all of them one shared ThumbDragHandler. doLayout reads the
 * value arrays on every layout, so a changed value moves its thumb at the next layout.
 * paintChildren reads selectedThumb, dragging and dragPosition to draw the drag bar.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import solsavo.Colors;

/**
 * A panel divided by draggable thumbs. Each value places a thumb as a
 * fraction of the width (horizontal thumbs, moved sideways) or the height
 * (vertical thumbs); ThumbDragHandler drags a thumb, showing where it goes,
 * and sets its value on release.
 */
class ThumbSlider extends JPanel {
	final List<SliderThumb> horizontalThumbs = new ArrayList<>();
	final List<SliderThumb> verticalThumbs = new ArrayList<>();
	final double[] horizontalValues;
	final double[] verticalValues;
	final int thumbSize;
	SliderThumb selectedThumb;
	boolean dragging;
	int dragOffset;
	int dragPosition;

	ThumbSlider (double[] horizontalValues, double[] verticalValues, int thumbSize) {
		// With a null layout manager, doLayout alone sets where the thumbs go.
		super(null);
		this.horizontalValues = horizontalValues;
		this.verticalValues = verticalValues;
		this.thumbSize = thumbSize;
		ThumbDragHandler handler = new ThumbDragHandler(this);
		for (int i = 0; i < horizontalValues.length; i++)
			addThumb(horizontalThumbs, new SliderThumb(SwingConstants.HORIZONTAL, i), handler);
		for (int i = 0; i < verticalValues.length; i++)
			addThumb(verticalThumbs, new SliderThumb(SwingConstants.VERTICAL, i), handler);
	}

	private void addThumb (List<SliderThumb> thumbs, SliderThumb thumb, ThumbDragHandler handler) {
		thumb.addMouseListener(handler);
		thumb.addMouseMotionListener(handler);
		thumbs.add(thumb);
		add(thumb);
	}

	@Override
	public void doLayout () {
		Insets insets = getInsets();
		int width = getWidth() - insets.left - insets.right;
		int height = getHeight() - insets.top - insets.bottom;
		for (SliderThumb thumb : horizontalThumbs)
			thumb.setBounds(insets.left + (int) Math.round(horizontalValues[thumb.index] * width) - thumbSize / 2,
				insets.top, thumbSize, height);
		for (SliderThumb thumb : verticalThumbs)
			thumb.setBounds(insets.left, insets.top + (int) Math.round(verticalValues[thumb.index] * height)
				- thumbSize / 2, width, thumbSize);
	}

	@Override
	protected void paintChildren (Graphics g) {
		// The bar is painted after the children so it covers the thumbs. Nothing extra is drawn
		// unless a drag is under way with a selected thumb.
		super.paintChildren(g);
		if (!dragging || selectedThumb == null)
			return;
		g.setColor(ThemeManager.getInstance().getColor(Colors.FG));
		// dragPosition is an x for a horizontal thumb and a y for a vertical one.
		if (selectedThumb.orientation == SwingConstants.HORIZONTAL)
			g.fillRect(dragPosition, 0, thumbSize, getHeight());
		else
			g.fillRect(0, dragPosition, getWidth(), thumbSize);
	}
}
