package flgl;

/** Content drawn at a scale that ScaleControls change. */
public interface ScaleElement {
    /** sets the scale; every control but <code>source</code> is told */
    void setScale(double scale, ScaleControl source);
}
