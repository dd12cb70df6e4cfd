/*
 * Action that undoes the last edit in an UndoComboBox's text editor through the combo's shared
 * undo manager. It does nothing unless the combo is editable and an undo is available. A
 * NullPointerException from the undo becomes a warning dialog when its stack trace contains the
 * second message text, and is rethrown otherwise.
 */
package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import unnamed.MessageDialog;
import unnamed.StackTraces;

@SuppressWarnings("serial")
class UndoAction extends AbstractAction {
	
	final UndoComboBox combo;
	
	UndoAction(UndoComboBox combo) {
		this.combo = combo;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// Also throws if undoManager is still null; the catch passes that exception on
			// unchanged.
			if (!combo.isEditable() || !combo.undoManager.canUndo()) {
				return;
			}
		} catch (NullPointerException ex) {
			throw ex;
		}
		try {
			combo.undoManager.undo();
		} catch (NullPointerException ex) {
			String stackTraceString = StackTraces.stackTraceOf(ex);
			try {
				if (!stackTraceString.contains(messages[1])) {
					throw ex;
				}
			} catch (NullPointerException ex2) {
				throw ex2;
			}
			MessageDialog.showWarning(combo, messages[0]);
		}
	}
	
	/**
	 * Index 0 is the warning text and index 1 the stack trace marker; both are filled once by the
	 * static block.
	 */
	private static final String[] messages;
	
	static {
		// Splits a packed string into segments: the first segment's length is fixed, each later
		// one's length is the char just before it, and each segment goes through toXorChars and
		// decodeString.
		String[] result = new String[2]; java.util.Arrays.fill(result, "");
		int length = 0;
		String encoded = "";
		int limit = encoded.length();
		char size = '\u00b9';
		int start = -1;
		do {
			int key = 106;
			String encodedWord = encoded.substring(Math.min(++start, limit), Math.min(start + size, limit));
			String decoded = decodeString(key, toXorChars(encodedWord));
			result[length++] = decoded;
			start += size;
			if (start >= limit) {
				break;
			}
			size = encoded.charAt(start);
		} while (true);
		messages = result;
	}

	private static char[] toXorChars(String str) {
		char ac[] = str.toCharArray();
		if (ac.length == 1) {
			ac[0] ^= 0x5b;
		}
		return ac;
	}

	/**
	 * XORs each char with the key combined with one of seven values chosen by index mod 7, and
	 * interns the result.
	 */
	private static String decodeString(int offset, char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			char c = chars[i];
			int keyComponent;
			switch (i % 7) {
			case 0:
				keyComponent = 30;
				break;

			case 1:
				keyComponent = 66;
				break;

			case 2:
				keyComponent = 95;
				break;

			case 3:
				keyComponent = 29;
				break;

			case 4:
				keyComponent = 119;
				break;

			case 5:
				keyComponent = 97;
				break;

			default:
				keyComponent = 91;
				break;
			}
			chars[i] = (char) (c ^ (offset ^ keyComponent));
		}

		return new String(chars).intern();
	}

}
