/*
 * Scroll pane for a tree viewer whose viewport asks for its full preferred size and whose border
 * comes from the viewer.
 */
package solsavo.viewer.gui;

import java.awt.Dimension;

import unnamed.BaseScrollPane;

/**
 * Scroll pane for the tree view.
 */
class TreeScrollPane extends BaseScrollPane {

    final TreeViewer treeViewer;

    TreeScrollPane(final TreeViewer treeViewer, boolean verticalScroll, 
        boolean verticalTrack, boolean horizontalTrack, String title) {
        // Assigned before super so that an updateUI call made during superclass construction finds
        // the viewer already set.
        this.treeViewer = treeViewer;
        super(verticalScroll, verticalTrack, horizontalTrack, title);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return this.getPreferredSize();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        this.setBorder(treeViewer.createBorder());
    }
}
