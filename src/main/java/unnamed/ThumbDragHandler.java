/*
 * Turns mouse presses, drags and releases on a slider's thumbs into new thumb values. A press
 * picks the thumb and records where it was grabbed, drags keep a clamped candidate position in the
 * slider's dragPosition, and a release turns that position into a fraction stored at the thumb's
 * index. The handlers share state only through slider fields, so each drag and release relies on
 * an earlier press.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

class ThumbDragHandler extends MouseInputAdapter {
    final ThumbSlider slider;

    ThumbDragHandler(ThumbSlider slider) {
        this.slider = slider;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Drags from any other component are ignored, including those after a release has cleared
        // the selection.
        if (e.getSource() != slider.selectedThumb) {
            return;
        }

        final var pos = SwingUtilities.convertPoint(slider.selectedThumb, e.getPoint(), slider);

        if (!slider.dragging) {
            // measure along the thumb's own axis, as the drag offset is
            final var delta = slider.selectedThumb.orientation == SwingConstants.HORIZONTAL
                    ? pos.x - slider.selectedThumb.getX() - slider.dragOffset
                    : pos.y - slider.selectedThumb.getY() - slider.dragOffset;

            // A move starts only once the pointer is at least 10 pixels from where it was pressed,
            // along the thumb's axis. For example, a press at x 50 on a thumb at 45 gives an
            // offset of 5, and a drag to 57 gives a delta of 7, whose square 49 is under 100.
            if (delta*delta < 100) {
                return;
            }
        }
        
        slider.dragging = true;

        final var insets = slider.getInsets();

        if (slider.selectedThumb.orientation == SwingConstants.HORIZONTAL) {
            pos.x -= slider.dragOffset;

            // The limit is two thumb sizes before the next thumb, or before the inner right edge
            // for the last thumb.
            final var safeRight = slider.selectedThumb.index+1 >= slider.horizontalThumbs.size() ? slider.getWidth() - insets.right - slider.thumbSize*2 : slider.horizontalThumbs.get(slider.selectedThumb.index+1).getX() - slider.thumbSize*2;
            if (pos.x > safeRight) {
                pos.x = safeRight;
            }

            // The left limit is checked after the right one, so it wins when they overlap.
            final var safeLeft = slider.selectedThumb.index == 0 ? insets.left + slider.thumbSize : slider.horizontalThumbs.get(slider.selectedThumb.index-1).getX() + slider.thumbSize*2;
            if (pos.x < safeLeft) {
                pos.x = safeLeft;
            }

            slider.dragPosition = pos.x;
        } else {
            pos.y -= slider.dragOffset;

            final var safeBottom = slider.selectedThumb.index+1 >= slider.verticalThumbs.size() ? slider.getHeight() - insets.bottom - slider.thumbSize*2 : slider.verticalThumbs.get(slider.selectedThumb.index+1).getY() - slider.thumbSize*2;
            if (pos.y > safeBottom) {
                pos.y = safeBottom;
            }

            final var safeTop = slider.selectedThumb.index == 0 ? insets.top + slider.thumbSize : slider.verticalThumbs.get(slider.selectedThumb.index-1).getY() + slider.thumbSize*2;
            if (pos.y < safeTop) {
                pos.y = safeTop;
            }

            slider.dragPosition = pos.y;
        }

        slider.repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!(e.getSource() instanceof SliderThumb thumb)) {
            return;
        }

        final var pos = SwingUtilities.convertPoint(thumb, e.getPoint(), slider);

        slider.selectedThumb = thumb;
        slider.dragging = false;

        if (thumb.orientation == SwingConstants.HORIZONTAL) {
            slider.dragPosition = thumb.getX();
            // Keeping the grab offset stops the thumb's origin from jumping under the pointer.
            slider.dragOffset = pos.x - thumb.getX();
        } else {
            slider.dragPosition = thumb.getY();
            slider.dragOffset = pos.y - thumb.getY();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (slider.selectedThumb == null) {
            return;
        }

        final var insets = slider.getInsets();

        if (slider.selectedThumb.orientation == SwingConstants.HORIZONTAL) {
            final var cord = slider.dragPosition;
            final var size = slider.getWidth() - insets.left - insets.right;

            // Half a thumb is added before dividing by the inner width. For example, inset 10,
            // width 210, thumb size 8 and position 96 give (96 - 10 + 4) / 200 = 0.45. A click
            // with no drag stores the thumb's current position.
            slider.horizontalValues[slider.selectedThumb.index] = (cord - insets.left + slider.thumbSize/2.0) / size;
        } else {
            final var cord = slider.dragPosition;
            final var size = slider.getHeight() - insets.top - insets.bottom;

            slider.verticalValues[slider.selectedThumb.index] = (cord - insets.top + slider.thumbSize/2.0) / size;
        }

        slider.selectedThumb = null;

        slider.revalidate();
        slider.repaint();
    }
}
