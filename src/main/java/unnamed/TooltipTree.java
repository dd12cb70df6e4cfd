/*
 * A JTree that gives a row's text as its tooltip only while the row under the mouse reaches past
 * the visible rectangle. Every constructor goes through init, which sets the accessible name and
 * registers with the tooltip manager.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** A tree that shows the text of a row as its tooltip while the row is not fully visible (as TooltipList does for lists). */
public class TooltipTree extends JTree
{
    public TooltipTree(TreeNode rootNode, String name)
    {
        super(rootNode);
        init(name);
    }

    public TooltipTree(String name)
    {
        super((TreeModel)null);
        init(name);
    }

    public TooltipTree(TreeModel dataModel, String name)
    {
        super(dataModel);
        init(name);
    }

    private void init(String name)
    {
        getAccessibleContext().setAccessibleName(name);
        // Without registering, the tooltip manager never asks this tree for a tooltip.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    @Override
    public String getToolTipText(MouseEvent evt)
    {
        TreePath path = getPathForLocation(evt.getX(), evt.getY());

        if (path == null) {
            return null;
        }

        Rectangle bounds = getPathBounds(path);
        Rectangle visible = getVisibleRect();

        // A row that fits fully in the visible area returns null, so no tooltip shows. A row with
        // no bounds also returns null.
        if (bounds == null || visible.contains(bounds)) {
            return null;
        }

        int row = getRowForPath(path);
        // The text comes from convertValueToText with the row's selected, expanded and leaf state,
        // and without focus.
        return convertValueToText(path.getLastPathComponent(), isRowSelected(row),
            isExpanded(row), getModel().isLeaf(path.getLastPathComponent()), row, false);
    }
}
