/*
 * Shows a modal dialog listing file labels and returns the one the user picks. The two public
 * overloads differ only in placement: one positions the dialog relative to a parent component, the
 * other uses screen bounds and the matching graphics configuration. Both call one private method
 * that builds the form, list and button, shows the dialog, and reads the list selection once the
 * modal dialog returns. Single-element boolean arrays carry the confirmation state out of the
 * listeners.
 */
package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.EnumSet;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class ListChoiceDialog {

	public static FileLabel choose(final List<? extends FileLabel> elements, final boolean needConfirmation, final Component parent) {
		return choose(elements, needConfirmation, parent, null);
	}

	public static FileLabel choose(final List<? extends FileLabel> elements, final boolean needConfirmation, final Rectangle bounds) {
		return choose(elements, needConfirmation, null, bounds);
	}

	private static FileLabel choose(final List<? extends FileLabel> elements, final boolean needConfirmation, final Component parent, final Rectangle bounds) {
		final FormPanel builder = new FormPanel();
		// The heading text depends on whether any element reports isPrefixedC; the loop stops at
		// the first element that does.
		boolean prefixedC = false;
		for (final FileLabel element : elements) {
			if (element.isPrefixedC()) {
				prefixedC = true;
				break;
			}
		}
		final String key = prefixedC ? ListChoiceDialog.strings[0] : ListChoiceDialog.strings[6];
		builder.addLabel(key, 32769);
		final DefaultListModel listModel = new DefaultListModel();
		final JList list = new TooltipList(listModel, ListChoiceDialog.strings[1]);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// At most ten rows are visible and longer lists scroll inside the JScrollPane added below;
		// for three elements the list is three rows high.
		list.setVisibleRowCount(Math.min(elements.size(), 10));
		for (final FileLabel fileLabel : elements) {
			listModel.addElement(fileLabel);
		}
		// Preselects the first row, so that confirming without clicking returns the first element.
		list.setSelectedIndex(0);
		SolsaVoDialog dialog;
		if (bounds != null) {
			dialog = SolsaVoDialog.createDialog(null, ComboUtil.getConfiguration(bounds), EnumSet.of(SolsaVoDialog.Flags.MODAL));
		} else {
			dialog = SolsaVoDialog.createDialog(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
		}
		// Handed to DoubleClickListener together with the dialog; the result check below treats a
		// true value as confirmation, just like ok2.
		final boolean[] ok = new boolean[1];
		list.addMouseListener(new DoubleClickListener(ok, dialog));
		builder.add(new JScrollPane(list), 31);
		dialog.setContentPane(builder);
		final String buttonLabel = needConfirmation ? ListChoiceDialog.strings[5] : ListChoiceDialog.strings[4];
		final boolean[] ok2 = new boolean[1];
		// The handler hides the dialog for every action command, which ends the modal wait, but it
		// records confirmation only when the command matches the expected one.
		builder.addButton(buttonLabel, ListChoiceDialog.strings[4], 515, (e) -> {
			if (ListChoiceDialog.strings[2].equals(e.getActionCommand())) {
				ok2[0] = true;
			}
			dialog.setVisible(false);
		});
		builder.finishLayout();
		dialog.setTitle(ListChoiceDialog.strings[3]);
		dialog.pack();
		if (bounds != null) {
			dialog.setLocationRelativeTo(bounds);
		} else {
			dialog.setLocationRelativeTo(parent);
		}
		dialog.setVisible(true);
		// With needConfirmation, null is returned unless the button flag or the double-click flag
		// was set; without it, the outcome of the dialog is ignored and the selection is returned
		// even if the user simply closed the dialog.
		if (needConfirmation && !ok2[0] && !ok[0]) {
			return null;
		}
		final FileLabel selectedValue = (FileLabel) list.getSelectedValue();
		// If the selection was cleared, the first element is returned instead.
		if (selectedValue == null) {
			return elements.get(0);
		}
		return selectedValue;
	}

	private static char[] unmask(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x5b;
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 67;
					break;
				case 4:
					mask = 77;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 91;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	private static final String[] strings;
	static {
		String[] decoded = new String[7]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int length = "".length();
		char partLength = '<';
		int offset = -1;
		// two packed segments, each decoded with its own key
		outer: while (true) {
			int key = 49;
			offset++;
			String part = packed.substring(Math.min(offset, length), Math.min(offset + partLength, length));
			int stage = -1;
			while (true) {
				String value = decrypt(key, unmask(part));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((offset += partLength) < length) {
							partLength = packed.charAt(offset);
							break;
						}
						strings = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((offset += partLength) < length) {
							partLength = packed.charAt(offset);
							continue outer;
						}
						packed = "";
						length = "".length();
						partLength = '\t';
						offset = -1;
						break;
				}
				key = 98;
				offset++;
				part = packed.substring(Math.min(offset, length), Math.min(offset + partLength, length));
				stage = 0;
			}
		}
	}

}
