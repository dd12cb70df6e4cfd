/*
 * Wraps one fixed-width history combo box in a BorderLayout panel and forwards each public call to
 * that box. Listener, selection and history calls all go straight to the combo, so the panel keeps
 * no state of its own beyond the box.
 */
package solsavo.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import unnamed.HistoryComboBox;

/**
 *  Panel holding a history combo box.
 */
public class HistoryCombo extends JPanel {
		
	private final HistoryComboBox combo;	
	
	/**
	 * Computed once at class load by prepare then decrypt; the constructor passes it to add as the
	 * BorderLayout constraint.
	 */
	private final static String layoutConstraint = decrypt(94, prepare(""));
		
	public HistoryCombo(String[] toSet, String value) {
		super();
		setLayout(new BorderLayout());
		
		// Passes Integer.MAX_VALUE as maxEntries, 10 as capacity and false as forStorage to
		// HistoryComboBox.
		combo = new FixedWidthHistoryComboBox(this, Integer.MAX_VALUE, 10, false, toSet, value);		
				
		add(combo, layoutConstraint);		
	}
	
	/**
	 *  @see unnamed.HistoryComboBox#addActionListener(ActionListener)
	 */
	public void addActionListener(ActionListener listener) {
		combo.addActionListener(listener);		
	}

	/**
     *  @see unnamed.HistoryComboBox#initActions()
     */
	public String[] getHistory() {
		return combo.initActions();	
	}
	
	/**
	 *  @see unnamed.HistoryComboBox#getValue()
	 */
	public String getSelectedValue() {
		return combo.getValue();
	}

	/**
	 *  @see unnamed.HistoryComboBox#setPresetItems(String[])
	 */
	public void setFixedItems(String[] presetItems) {
		combo.setPresetItems(presetItems);
	}

	/**
	 *  @see unnamed.HistoryComboBox#setHistory(String[])
	 */
	public void setHistory(String[] history) {
		combo.setHistory(history);			
	}	
	
	/**
	 *  @see unnamed.HistoryComboBox#setValue(String)
	 */
	public void setSelectedValue(String value) {
		combo.setValue(value);
	}	
	
	/**
     *  @see unnamed.HistoryComboBox#addToHistory
     */
	public void storeHistory() {
		combo.addToHistory();		
	}

	//  First step of decoding a stored string.
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		// Only a one-character input gets this extra XOR; empty and longer arrays pass through
		// unchanged.
		if (chars.length == 1) {
			chars[0] ^= 4;
		}
		return chars;
	}

	//  Second step of decoding a stored string.
	private static String decrypt(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask repeats every seven positions, so index 7 uses the same mask as index 0.
			switch (index % 7) {
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 117;
					break;
				case 2:
					mask = 54;
					break;
				case 3:
					mask = 47;
					break;
				case 4:
					mask = 7;
					break;
				case 5:
					mask = 57;
					break;
				default:
					mask = 4;
					break;
			}
			// Each char is XORed in place with key^mask, changing the array that prepare returned.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
				
}
