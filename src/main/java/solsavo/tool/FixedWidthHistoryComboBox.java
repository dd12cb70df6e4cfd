/*
 * History combo box built by HistoryCombo whose preferred width depends only on its font, holding
 * the owning panel in historyCombo.
 */
package solsavo.tool;

import java.awt.Dimension;

class FixedWidthHistoryComboBox extends unnamed.HistoryComboBox {
	
	final HistoryCombo historyCombo;
	
	FixedWidthHistoryComboBox(HistoryCombo historyCombo, int maxEntries, int capacity, boolean forStorage, String[] stateNames, String projectMessage) {
		super(maxEntries, capacity, forStorage, stateNames, projectMessage);
		
		this.historyCombo = historyCombo;
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		
		// Height stays from super; width is 30 times the 'X' width, e.g. a 7-pixel glyph gives
		// 210.
		d.width = getFontMetrics(getFont()).charWidth('X') * 30;
		
		return d; 
	}

}
