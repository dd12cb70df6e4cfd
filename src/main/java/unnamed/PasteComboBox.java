/*
 * Editable combo box that accepts drops on its editor component through a DropListener. On each UI
 * update, it maps the paste action's key in the editor's action map to a ClearFieldAction.
 */
package unnamed;

import java.awt.dnd.DropTarget;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

import solsavo.UndoComboBox;

public class PasteComboBox extends UndoComboBox<String> {

	static final Action pasteAction = TransferHandler.getPasteAction();
	private static Action pasteHandler;

	public PasteComboBox(boolean showDropMenu, String actionKey)
	{
		super(actionKey);
		setEditable(true);
		new DropTarget(getEditor().getEditorComponent(), new DropListener(new ComboEditorHandler(this), showDropMenu));
	}

	/**
	 * 
	 * Installs the shared paste handler in the editor component's action map,
	 * under the paste action's key.
	 * 
	 * 
	 */

	@Override
	public void updateUI()
	{
		super.updateUI();
		// When no paste action is available, no mapping is installed.
		if (pasteAction != null) 
		{
			// The handler is created on the first call that finds the field null, then kept in a
			// static field, so every instance maps the same handler.
			if (pasteHandler == null)
				pasteHandler = new ClearFieldAction(this);
			JComponent editor = (JComponent) getEditor().getEditorComponent();
			// This runs after super.updateUI, so the mapping goes into the editor component of the
			// UI just installed.
			editor.getActionMap().put(pasteAction.getValue(pasteKey), pasteHandler);
		}
	}
	
	private static final String pasteKey = decryptString(24, toXorChars3(""));

	private static char[] toXorChars3(String original) 
	{
		char[] arr = original.toCharArray();

		if (arr.length == 1)
			arr[0] = (char) (arr[0] ^ 'n');

		return arr;
	}

	private static String decryptString(int code, char[] encrypted) 
	{
		for (int i = 0, len = encrypted.length; i < len; i++)
			encrypted[i] = (char) (((char) (encrypted[i] ^ code)) ^ new int[] { 12, 45, 15, 96, 121, 112, 110 }[i % 7]);

		return (new String(encrypted)).intern();
	}
}
