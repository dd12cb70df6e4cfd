/*
 * History combo box whose preferred width depends only on its font, holding the ComboFileChooser
 * it was built for.
 */
package solsavo.tool;

import java.awt.Dimension;

class FileChooserCombo extends unnamed.HistoryComboBox {
	
	final ComboFileChooser chooser;
	
	FileChooserCombo(ComboFileChooser chooser, int maxEntries, int capacity, boolean forStorage, String[] stateNames, String projectMessage) {
         super(maxEntries, capacity, forStorage, stateNames, projectMessage);
         this.chooser = chooser;
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		
		// Thirty 'X' widths, so an 8-pixel glyph gives 240 whatever the entries hold; the height
		// stays as the superclass computed it.
		d.width = getFontMetrics(getFont()).charWidth('X') * 30;
		
		return d; 
	}

}
