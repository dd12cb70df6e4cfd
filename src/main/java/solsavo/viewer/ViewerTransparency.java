package solsavo.viewer;

/**
 * A viewer panel that can leave its background unpainted.
 */
public interface ViewerTransparency {

    void setViewerTransparent(boolean transparent);
}
