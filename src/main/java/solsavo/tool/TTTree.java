package solsavo.tool;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import unnamed.TooltipTree;

/**
 *  Tooltip aware version of JTree.
 */
public class TTTree extends TooltipTree {
	
    /**
     *  @param rootNode
     *  @param defaultTooltip
     */
    public TTTree(TreeNode rootNode, String defaultTooltip) {    	
    	super(rootNode, defaultTooltip);
    }

    /**
     *  @param defaultTooltip
     */
    public TTTree(String defaultTooltip) {    	
    	super(defaultTooltip);		
    }

    /**
     *  @param dataModel
     *  @param defaultTooltip
     */
    public TTTree(TreeModel dataModel, String defaultTooltip) {    	
    	super(dataModel, defaultTooltip);		
    }	
}
