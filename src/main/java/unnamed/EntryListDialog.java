package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class EntryListDialog {

	private static final Pattern pattern;

	final ListOwner store;
	final SolsaVoDialog dialog;

	private final TooltipTable table;
	final ItemTableModel model;
	private final ButtonBarPanel buttons;

	private EntryEditDialog addDialog;
	private EntryEditDialog editDialog;
	private ItemEditorDialog optionsDialog;

	public EntryListDialog(Frame owner, ListOwner store) {
		this.store = store;

		dialog = new SolsaVoDialog(owner);

		FormPanel contentPanel = new FormPanel();
		dialog.setContentPane(contentPanel);

		table = new TooltipTable(2, null);
		table.setShowGrid(false);
		table.setTransferHandler(null);
		model = (ItemTableModel)table.getModel();
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setColumnSelectionAllowed(false);
		table.getSelectionModel().addListSelectionListener(evt -> {
			if (evt.getValueIsAdjusting()) return;
			updateButtons(table.getSelectedRowCount());
		});

		FontSizedViewScrollPane pane = new FontSizedViewScrollPane(this, table, 15, 1);

		contentPanel.addLabel(strings[44], 34305);
		contentPanel.addCell(pane, 542, 3, 1);

		ActionListener actionListener = this::handleAction;

		buttons = contentPanel.addButtonBar(strings[22], 1,
								 actionListener, 16913);
		contentPanel.addButton(strings[6], strings[46],
								 515, evt -> {
			String command = evt.getActionCommand();
			if (command.equals(strings[46])) {
				store.setEntries(exportRows());
				dialog.setVisible(false);
			} else if (command.equals(strings[50])) {
				dialog.setVisible(false);
			} else if (command.equals(strings[32])) {
				store.setEntries(exportRows());
			}
		});
		contentPanel.finishLayout();

		InputMap rootMap = dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		KeyBinding.bind(rootMap, KeyEvent.VK_C, ComboUtil.MENU_SHORTCUT_MASK, dialog.getRootPane().getActionMap(),
											strings[45], actionListener);
		KeyBinding.bind(rootMap, KeyEvent.VK_V, ComboUtil.MENU_SHORTCUT_MASK, dialog.getRootPane().getActionMap(),
											strings[19], actionListener);

		dialog.pack();
		updateButtons(0);
	}

	private String exportRows() {
		if (model.getRowCount() == 0) return null;
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < model.getRowCount(); i++) {
			RowEntry e = (RowEntry)model.getEntry(i);
			if (i > 0) b.append('\n');
			if (!e.enabled) b.append('-');
			b.append(e.spec);
		}
		return b.toString();
	}

	private void updateButtons(int select) {
		buttons.setButtonsEnabled(select > 0);
		buttons.findButton(strings[57]).setEnabled(true);
		buttons.findButton(strings[53]).setEnabled(true);
		buttons.findButton(strings[21]).setEnabled(select == 1);
		buttons.findButton(strings[36]).setEnabled(true);
		buttons.findButton(strings[38]).setEnabled(true);
	}

	/********************* Miscellaneous functionality **********************/

	/**
	 * Split a method spec into its parts and check their validity.
	 *
	 * @param specMethodName	The spec to process.
	 * @return A two-element string array containing the checked spec in
	 *   element zero and a tag from the string table in element one.
	 */
	static String[] splitSpec(String specMethodName)
			throws SpecException {

		String[] result = new String[2];
		String trimmed = specMethodName.trim();

		// No '#' in the spec: validate it as a single name.
		if (trimmed.indexOf('#') < 0) {
			String problem = MethodSignatures.firstIdentifier(trimmed, false);
			if (null != problem) throw new SpecException(problem);
			result[0] = trimmed;
			result[1] = strings[13];
			return result;
		}

		String[] split = specMethodName.split("");
		if (split.length != 2) throw new SpecException(strings[7]);

		// Check the first part.
		if (!split[0].equals("")) {
			String problem = MethodSignatures.firstIdentifier(split[0], false);
			if (null != problem) throw new SpecException(problem);
		}

		// No parameter list.
		int parenIndex = split[1].indexOf('(');
		if (parenIndex < 0) {
			if (!split[1].equals(strings[28])
					&& !split[1].equals(strings[37])
					&& !split[1].equals(strings[60])) {
				String problem = MethodSignatures.firstIdentifier(split[1], false);
				if (null != problem) throw new SpecException(problem);
			}

			if (split[1].equals(strings[20]) && !split[0].equals("")) {
				result[0] = split[0] + " " + split[0];
				result[1] = strings[1];
				return result;
			}

			if (split[1].equals(strings[2])) {
				result[0] = strings[58];
				result[1] = strings[56];
				return result;
			} else if (split[1].equals(strings[20])) {
				result[0] = strings[9];
				result[1] = strings[33];
				return result;
			} else if (split[1].equals(strings[41])) {
				result[0] = strings[51];
				result[1] = strings[3];
				return result;
			}
			result[0] = split[0] + " " + split[1];
			result[1] = strings[30];
			return result;
		}

		// Name with a parameter list.
		String methodName = split[1].substring(0, parenIndex);
		String methodParams = split[1].substring(parenIndex);

		if (methodName.equals(strings[20])) {
			String cname = MethodSignatures.describeMethod(methodParams, split[0], null);
			String clprefix = strings[8];
			if (cname.startsWith(clprefix)) cname = cname.substring(clprefix.length());
			result[0] = split[0] + " " + cname;
			result[1] = strings[18];
			return result;
		}

		if (methodName.equals(strings[2])
				&& methodParams.equals(strings[0])) {
			result[0] = split[0] + " " + MethodSignatures.describeMethod(methodParams, methodName, null);
			result[1] = strings[14];
			return result;
		}

		result[0] = split[0] + " " + MethodSignatures.describeMethod(methodParams, methodName, null);
		result[1] = strings[31];
		return result;
	}


	/********************* State management and action handlers **********************/

	public void showDialog(Component rel, String title) {
		dialog.setTitle(strings[47] + title + strings[26]);
		if (dialog.isVisible()) {
			dialog.toFront();
			return;
		}

		loadEntries(store.getEntries());
		dialog.setLocationRelativeTo(rel);
		dialog.setVisible(true);
	}

	public void handleAction(ActionEvent event) {
		String command = event.getActionCommand();
		if (command.equals(strings[11])) {
			if (optionsDialog == null) optionsDialog = new ItemEditorDialog(this);
			optionsDialog.reloadItems();
			optionsDialog.setLocationRelativeTo(dialog, SolsaVoDialog.Location.RIGHT);
			optionsDialog.setVisible(true);
		} else if (command.equals(strings[12])) {
			if (addDialog == null) addDialog = new EntryEditDialog(this, true);
			addDialog.clearFields();
			addDialog.setLocationRelativeTo(dialog);
			addDialog.setVisible(true);
		} else if (command.equals(strings[16])) {
			int[] sel = table.getSelectedRows();
			if (sel.length == 0) return;
			String name;
			if (sel.length > 1) {
				name = strings[59] + sel.length + strings[4];
			} else {
				name = strings[25] + model.getEntry(sel[0]) + strings[17];
			}
			if (0 != MessageDialog.showChoice(dialog, name, strings[42], strings[43], strings[5]).getButtonIndex())
				return;

			for (int i = sel.length - 1; i >= 0; --i)
				model.removeEntry(sel[i]);
		} else if (command.equals(strings[29])) {
			int[] sel = table.getSelectedRows();
			if (sel.length == 0) return;
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < sel.length; i++) {
				if (i > 0) b.append('\n');
				RowEntry e = (RowEntry)model.getEntry(sel[i]);
				if (!e.enabled) b.append('-');
				b.append(e.text);
			}
			StringSelection sel2 = new StringSelection(b.toString());
			ClipboardUtil.setContents(dialog.getToolkit().getSystemClipboard(), sel2, sel2, true, dialog);
		} else if (command.equals(strings[19])) {
			Transferable axfer = ClipboardUtil.getContents(dialog.getToolkit().getSystemClipboard(),
				this, true, dialog);
			if (axfer == null) return;
			Object adata = ClipboardUtil.getTransferData(axfer, DataFlavor.stringFlavor);
			if (!(adata instanceof String))
				return;
			pasteEntries((String)adata);
		} else if (command.equals(strings[55])) {
			int sindex = table.getSelectedRow();
			if (sindex < 0) return;
			if (editDialog == null) editDialog = new EntryEditDialog(this, false);
			editDialog.editRow(sindex);
			editDialog.setLocationRelativeTo(dialog);
			editDialog.setVisible(true);
		} else if (command.equals(strings[27])) {
			// Sort all rows.
			Object[] nodes = model.toArray();
			Arrays.sort(nodes);
			for (int i = 0 ; i < nodes.length; i++)
				model.setEntry((StringLookup)nodes[i], i);
		}
	}

	private void pasteEntries(String content) {
		if (content == null) return;
		for (String name : content.split("\n")) {
			boolean enabled = true;
			if (name.startsWith("")) {
				name = name.substring(1);
				enabled = false;
			}
			try {
				RowEntry e = new RowEntry(normalizeInput(name));
				if (!enabled) e.enabled = false;
				if (!model.containsEntry(e))
					model.addEntry(e);
			} catch (SpecException ignored) {
				// Lines that fail validation are skipped.
			}
		}
	}

	private static String normalizeInput(String spec) throws SpecException {
		spec = spec.trim();
		if (spec.isEmpty()) throw new SpecException(strings[15]);
		spec = spec.replaceAll(strings[24], "");
		spec = spec.replaceAll(strings[52], "");
		spec = spec.replaceAll(strings[54], "");
		spec = spec.replaceAll(strings[23], "");
		if (spec.equals(strings[34]))
			return strings[35];
		if (spec.equals(strings[49]))
			return strings[48];
		if (spec.equals(strings[10]))
			return strings[40];

		Matcher m = pattern.matcher(spec);

		// No match: validate the whole spec as a single name.
		if (!m.find(0)) {
			String problem = MethodSignatures.firstIdentifier(spec, false);
			if (null != problem) throw new SpecException(problem);
			return spec;
		}

		// Check the part before the match, then the part after it.
		String methodClass = spec.substring(0, m.start());
		if (!methodClass.equals("")) {
			String problem = MethodSignatures.firstIdentifier(methodClass, false);
			if (null != problem) throw new SpecException(problem);
		}
		String partB = spec.substring(m.end());

		m = pattern.matcher(partB);
		if (m.find(0)) {
			try {
				String[] parts = MethodSignatures.parseSignature(partB);
				return methodClass + "" + parts[1] + parts[0];
			} catch (LookupException ex) {
				throw new SpecException(ExceptionFormatter.format(ex));
			}
		}

		if (partB.startsWith(methodClass + "")) {
			partB = partB.substring(methodClass.length());
			String leftover = strings[39] + partB;
			try {
				String[] parts = MethodSignatures.parseSignature(leftover);
				return methodClass + "" + parts[1] + parts[0];
			} catch (LookupException ex) {
				throw new SpecException(ExceptionFormatter.format(ex));
			}
		}

		if (!partB.equals(strings[20])
				&& !partB.equals(strings[2])
				&& !partB.equals(strings[41])) {
			String problem = MethodSignatures.firstIdentifier(partB, false);
			if (null != problem) throw new SpecException(problem);
		}

		if (partB.equals(methodClass))
			partB = strings[20];
		return methodClass + "" + partB;
	}

	/** Load entries from the loadFrom spec given, replacing those already there. */
	private void loadEntries(String loadFrom) {
		model.clear();
		if (loadFrom == null) return;
		for (String name : loadFrom.split("\n")) {
			boolean enabled = true;
			if (name.startsWith("")) {
				name = name.substring(1);
				enabled = false;
			}
			try {
				RowEntry e = new RowEntry(name);
				if (!enabled) e.enabled = false;
				if (!model.containsEntry(e))
					model.addEntry(e);
			} catch (SpecException ignored) {
				// Lines that fail validation are skipped.
			}
		}
	}




	private static final String[] strings;
	// Decodes the string table.
	static {
		String[] decoded = new String[62]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int length = data.length();
		char chunk = '\u0003';
		int pos = -1;
		outer: while (true) {
			int key = 25;
			pos++;
			String piece = data.substring(Math.min(pos, length), Math.min(pos + chunk, length));
			int stage = -1;
			while (true) {
				String plain = sd(key, cd(piece));
				if (stage == 0) {
					decoded[count++] = plain;
					if ((pos += chunk) < length) {
						chunk = data.charAt(pos);
					} else {
						break outer;
					}
				} else {
					decoded[count++] = plain;
					if ((pos += chunk) < length) {
						chunk = data.charAt(pos);
						continue outer;
					}
					data = "";
					length = data.length();
					chunk = '\u0003';
					pos = -1;
				}
				key = 17;
				pos++;
				piece = data.substring(Math.min(pos, length), Math.min(pos + chunk, length));
				stage = 0;
			}
		}
		strings = decoded;
		pattern = Pattern.compile(strings[61]);
	}
	private static char[] cd(String _s_) {
		char[] c = _s_.toCharArray();
		if (c.length == 1) c[0] ^= 0x42;
		return c;
	}
	private static String sd(int i, char[] c) {
		for (int x = 0, l = c.length; x < l; x++) {
			int k;
			switch (x % 7) {
			case 0: k = 52; break;
			case 1: k = 82; break;
			case 2: k = 125; break;
			case 3: k = 112; break;
			case 4: k = 110; break;
			case 5: k = 102; break;
			default: k = 66; break;
			}
			c[x] ^= i ^ k;
		}
		return new String(c).intern();
	}
}
