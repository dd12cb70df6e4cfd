/*
 * Combo box whose text editor keeps its own undo history, with undo and redo actions and a popup
 * listener attached at construction and again on addNotify. updateUI re-attaches the undo manager
 * and a context menu to whichever editor the new look and feel installs, re-binds key strokes and
 * moves a client property from the editor into savedValue. Property and action keys come from the
 * labels table filled once in the static block.
 */
package solsavo;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

import unnamed.ComboUtil;
import unnamed.ComponentUtils;

public class UndoComboBox<T> extends JComboBox<T> {
	/**
	 * A combo whose maximum row count is already above this keeps its own value.
	 */
	public static final int MAX_CB_ITEMS = 15;
	/**
	 * Created once by configureEditor2 and reused across editor replacements, so history survives
	 * a look-and-feel change; addNotify discards it.
	 */
	UndoManager undoManager;
	/**
	 * Captured from the editor's client property in updateUI and restored only by
	 * applyClientProperty(true).
	 */
	private Object savedValue;
	private static final String[] labels;

	static {
		// Two passes fill seven entries: the first packed string with one key runs through the
		// default branch until exhausted, then a second string with another key runs through case
		// 0, and labels is assigned when that one is exhausted; each segment's length is the char
		// before it.
		String[] s = new String[7]; java.util.Arrays.fill(s, "");
		int k1 = 0;
		String s1 = "";
		int l1 = s1.length();
		char i2 = '\020';
		int j2 = -1;
		outer: while (true) {
			int k2 = 81;
			j2++;
			String word = s1.substring(Math.min(j2, l1), Math.min(j2 + i2, l1));
			int l2 = -1;
			while (true) {
				String decoded = decodeString(k2, toXorChars(word));
				switch (l2) {
				case 0:
					s[k1++] = decoded;
					if ((j2 += i2) < l1) {
						i2 = s1.charAt(j2);
						break;
					}
					labels = s;
					break outer;
				default:
					s[k1++] = decoded;
					if ((j2 += i2) < l1) {
						i2 = s1.charAt(j2);
						continue outer;
					}
					s1 = "";
					l1 = s1.length();
					i2 = '\004';
					j2 = -1;
					break;
				}
				k2 = 27;
				j2++;
				word = s1.substring(Math.min(j2, l1), Math.min(j2 + i2, l1));
				l2 = 0;
			}
		}
	}

	public UndoComboBox(String s) {
		// initActions needs undoManager set; configureEditor2 creates it through updateUI, which
		// JComboBox's constructors call.
		initActions();
		getAccessibleContext().setAccessibleName(s);
	}

	public UndoComboBox(T[] items, String s) {
		super(items);
		initActions();
		getAccessibleContext().setAccessibleName(s);
	}

	public UndoComboBox(Vector<T> items, String s) {
		super(items);
		initActions();
		getAccessibleContext().setAccessibleName(s);
	}

	public UndoComboBox(ComboBoxModel<T> mod, String s) {
		super(mod);
		initActions();
		getAccessibleContext().setAccessibleName(s);
	}

	public void updateUI() {
		ComboBoxEditor ed = getEditor();
		// Detaches from the old editor's document before super.updateUI may replace the editor, so
		// the old document stops feeding the shared manager.
		if (ed != null && undoManager != null) {
			Component tf = ed.getEditorComponent();
			if (tf instanceof JTextField) {
				((JTextField) tf).getDocument().removeUndoableEditListener(undoManager);
			}
		}
		super.updateUI();
		// Must follow super.updateUI so the listener, mouse handler and key bindings go onto the
		// new editor.
		configureEditor2();
		Object obj = getClientProperty(labels[0]);
		if (obj != null) {
			savedValue = obj;
		}
		// Clears the property on both combo and editor after saving it.
		applyClientProperty(false);
	}

	private void initActions() {
		undoManager.setLimit(1000);
		ActionMap am = getActionMap();
		am.put(labels[5], new RedoAction(this));
		getActionMap().put(labels[4], new UndoAction(this));
		addPopupMenuListener(new PopupHandler(this));
		// Only raises the row count, never lowers it.
		if (MAX_CB_ITEMS > getMaximumRowCount()) {
			setMaximumRowCount(MAX_CB_ITEMS);
		}
	}

	private void configureEditor2() {
		ComboBoxEditor ed = getEditor();
		if (ed != null) {
			Component tf = ed.getEditorComponent();
			if (tf instanceof JTextField) {
				JTextField textfield = (JTextField) tf;
				Document doc = textfield.getDocument();
				// Removing first keeps the manager from being registered twice on the same
				// document.
				if (undoManager != null) {
					doc.removeUndoableEditListener(undoManager);
				}
				if (undoManager == null) {
					undoManager = new UndoManager();
				}
				doc.addUndoableEditListener(undoManager);
				textfield.addMouseListener(new EditorPopupListener(this,
						textfield));
				ComboUtil.configureComponent(textfield);
				if (doc instanceof PlainDocument) {
					((PlainDocument) doc).putProperty(labels[1],
							ComboUtil.getDefaultProperty());
				}
			}
		}
		// Condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the bindings work while the editor
		// inside the combo has focus.
		getInputMap(1).put(ComponentUtils.getKeyStroke(89), labels[2]);
		getInputMap(1).put(ComponentUtils.getKeyStroke(90), labels[3]);
		ComboUtil.configureComponent(this);
	}

	void applyClientProperty(boolean flag) {
		// With flag false, null is stored under both keys, which removes the property; with true,
		// savedValue is put back.
		Object obj = null;
		if (flag) {
			obj = savedValue;
		}
		putClientProperty(labels[6], obj);
		ComboBoxEditor ed = getEditor();
		if (ed != null) {
			Component tf = ed.getEditorComponent();
			if (tf instanceof JComponent) {
				((JComponent) tf).putClientProperty(labels[0], obj);
			}
		}
	}

	public void addNotify() {
		initActions();
		super.addNotify();
		// Drops edits made before the combo was shown, such as setting its initial text, so undo
		// starts from the displayed value.
		undoManager.discardAllEdits();
	}

	public String getString() {
		// Assumes the editor component is a text component; otherwise the cast throws
		// ClassCastException.
		return ((JTextComponent) getEditor().getEditorComponent()).getText();
	}

	private static char[] toXorChars(String s) {
		char ac[] = s.toCharArray();
		if (ac.length == 1) {
			ac[0] = (char) (ac[0] ^ 0x38);
		}
		return ac;
	}

	/**
	 * Same scheme as in UndoAction: each char is XORed with the key and one of seven values picked
	 * by index mod 7.
	 */
	private static String decodeString(int key, char[] ac) {
		int i = ac.length;
		for (int j = 0; i > j; j++) {
			char c = ac[j];
			byte byte0;
			switch (j % 7) {
			case 0: // '\0'
				byte0 = 25;
				break;

			case 1: // '\001'
				byte0 = 5;
				break;

			case 2: // '\002'
				byte0 = 10;
				break;

			case 3: // '\003'
				byte0 = 2;
				break;

			case 4: // '\004'
				byte0 = 98;
				break;

			case 5: // '\005'
				byte0 = 95;
				break;

			default:
				byte0 = 56;
				break;
			}
			ac[j] = (char) (c ^ (key ^ byte0));
		}

		return (new String(ac)).intern();
	}

}
