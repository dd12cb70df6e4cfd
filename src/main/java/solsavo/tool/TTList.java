package solsavo.tool;

import javax.swing.ListModel;

import unnamed.TooltipList;

/**
 *  Tooltip aware version of JList.
 */
public class TTList<E> extends TooltipList<E> {
    	
    /**
     *  @param dataModel
     *  @param defaultTooltip
     */
    public TTList(final ListModel<E> dataModel, final String defaultTooltip) {
        super(dataModel, defaultTooltip);
    }
    
    /**
    *  @param defaultTooltip
    */
    public TTList(final String defaultTooltip) {
        super(defaultTooltip);
    }

}
