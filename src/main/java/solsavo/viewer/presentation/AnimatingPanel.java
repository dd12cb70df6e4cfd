/*
 * Panel that hands both sizing and painting to its linked view: the viewer size is the view's main
 * size, and each paint first ensures the view is loaded, then draws with the view's current
 * animation state.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

import solsavo.viewer.ViewerDefaultSize;

/**
 * Provides the customized size and painting configurations for the main view.
 */
class AnimatingPanel extends JPanel
    implements ViewerDefaultSize {
    final AnimatingLinkedView animatingView;

    AnimatingPanel(final AnimatingLinkedView linkedView) {
        super();
        this.animatingView = linkedView;
    }

    @Override
    public Dimension getViewerSize() {
        return animatingView.getMainSize();
    }

    @Override
    public void paintComponent(final Graphics g) {
        AnimatingLinkedView.ensureLoaded();
        animatingView.paintMainView(g, this, animatingView.animationState);
    }
}
