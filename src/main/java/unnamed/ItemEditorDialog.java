/*
 * Shows a table of items that the user can copy into the entry dialog's model. reloadItems clears
 * the table, adds three fixed rows, then adds rows parsed from each line of the store's serialized
 * text, sorted and without duplicates. The action handler copies selected rows into the shared
 * entry dialog's model, or hides the window. Every label and command is looked up in a string
 * table that the static initializer fills when the class loads.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solsavo.tool.SolsaVoDialog;

class ItemEditorDialog extends SolsaVoDialog implements ActionListener {
	private final ItemTableModel itemModel;
	private final TooltipTable table;
	/**
	 * Gives the parent window, the model that selected rows are copied into, and the store read by
	 * reloadItems.
	 */
	final EntryListDialog entryDialog;
	
	ItemEditorDialog(final EntryListDialog entryDialog) {
		super(entryDialog.dialog);
		this.entryDialog = entryDialog;
		FormPanel pan = new FormPanel();
		getContentPane().add(pan);
		table = new ScaledTable(this, 2, null, entryDialog);
		table.setShowGrid(false);
		// The cast assumes ScaledTable builds an ItemTableModel; any other model throws
		// ClassCastException here.
		itemModel = (ItemTableModel) table.getModel();
		pan.add(new ViewportColorScrollPane( this, table, entryDialog), 543);
		pan.addButton(strings[5], strings[1], 515, this);
		pan.finishLayout();
		setTitle(strings[3]);
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		final String string = event.getActionCommand();
		// Each selected row is copied with RowEntry's copy constructor and added only if the model
		// lacks an equal entry, so pressing the button again adds no duplicates.
		if (string.equals(strings[6])) {
			for (final int i : table.getSelectedRows()) {
				final RowEntry rowEntry = (RowEntry) itemModel.getEntry(i);
				final RowEntry rowEntry2 = new RowEntry(rowEntry);
				if (!entryDialog.model.containsEntry(rowEntry2)) {
					entryDialog.model.addEntry(rowEntry2);
				}
			}
		} else if (string.equals(strings[4])) {
			// The dialog is only hidden, not disposed, so it can be shown again after a reload.
			setVisible(false);
		}
	}

	public void reloadItems() {
		// Clearing first keeps repeated reloads from stacking rows.
		itemModel.clear();
		try {
			itemModel.addEntry(new RowEntry(strings[0]));
			itemModel.addEntry(new RowEntry(strings[2]));
			itemModel.addEntry(new RowEntry(strings[7]));
		} catch (final SpecException ex) {}
		final List<RowEntry> list = new ArrayList<RowEntry>();
		final String[] split = entryDialog.store.getSerialized().split("\n");
		// Each line is parsed on its own; a line that throws SpecException is dropped and the rest
		// still load.
		for (final String string : split) {
			try {
				list.add(new RowEntry(string));
			} catch (final SpecException ex2) {}
		}
		// Only the parsed rows are sorted, by RowEntry's natural order, so the fixed rows stay at
		// the top.
		Collections.sort((List) list);
		for (final RowEntry rowEntry : list) {
			// A parsed row equal to a fixed row or an earlier one is skipped.
			if (!itemModel.containsEntry(rowEntry)) {
				itemModel.addEntry(rowEntry);
			}
		}
		pack();
	}
	
	private static final String[] strings;

	// Decodes the class's string table
	static {
		String[] decoded = new String[8]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\n';
		int pos = -1;
		outer: while (true) {
			int key = 114;
			pos++;
			String chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < packedLength) {
							chunkLength = packed.charAt(pos);
							break;
						}
						strings = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < packedLength) {
							chunkLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\f';
						pos = -1;
						break;
				}
				key = 73;
				pos++;
				chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
				stage = 0;
			}
		}
	}

	/**
	 * A one-character string gets an extra XOR on its single char; longer strings pass through
	 * unchanged.
	 */
	private static char[] toChars(final String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x64;
		}
		return chars;
	}

	/**
	 * Each char is XORed in place with key XOR a mask picked by index mod 7, so the masks repeat
	 * every seven chars; the result is interned.
	 */
	private static String decode(final int key, final char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 27;
					break;
				case 1:
					mask = 19;
					break;
				case 2:
					mask = 4;
					break;
				case 3:
					mask = 42;
					break;
				case 4:
					mask = 94;
					break;
				case 5:
					mask = 112;
					break;
				default:
					mask = 100;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
