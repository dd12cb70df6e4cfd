package solsavo.viewer;

import java.awt.Dimension;

/**
 * A viewer panel with a size of its own for its frame, or null to take its preferred size.
 */
public interface ViewerDefaultSize {

    Dimension getViewerSize();
}
