package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A panel holding one slider of a {@link ZoomController}; the slider asks it how to size itself.
 */
class SliderHost extends JPanel {

    boolean computingMinimumSize;
    boolean computingPreferredSize;
    /** Show the slider at its minimum size. */
    boolean compact;
    boolean focusDisabled;
    final SafeSlider slider;

    SliderHost(ZoomController controller, int min, int max, int value) {
        super(new BorderLayout());
        slider = new SafeSlider(this, min, max, value, controller);
        slider.addChangeListener(e -> controller.setZoom(slider.getValue()));
        add(slider, BorderLayout.CENTER);
    }
}
