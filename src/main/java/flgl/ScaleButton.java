package flgl;

import javax.swing.JButton;

/** A button of the ScaleControlPanel: a factor below 0 divides the scale by -factor, one below
*  1000 multiplies it, and a larger one sets it to factor-1000. */
public class ScaleButton extends JButton {
    final double factor;

    public ScaleButton(String label, double factor) {
        super(label);
        this.factor=factor;
    }
}
