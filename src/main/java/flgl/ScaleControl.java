package flgl;

/** A control that shows and changes the scale of a ScaleElement. */
public interface ScaleControl {
    void connect(ScaleElement element);

    /** shows the element's new scale */
    void setScale(double scale);
}
