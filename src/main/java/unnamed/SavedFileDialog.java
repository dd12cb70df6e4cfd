package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public class SavedFileDialog extends SolsaVoDialog implements ActionListener {
	private DropIndicatorList<FileEntry> list;
	private DefaultListModel<FileEntry> listModel;
	private ButtonBarPanel buttonBar;
	private NewFileDialog addDialog;
	final FileStore store;
	
	public SavedFileDialog(final FileStore store, final JDialog dialog) {
		super(dialog);
		this.store = store;
		buildUi();
	}
	
	public SavedFileDialog(final FileStore store, final JFrame frame) {
		super(frame);
		this.store = store;
		buildUi();
	}

	
	@Override
	public void actionPerformed(final ActionEvent e) {
		final String command = e.getActionCommand();
		if (command.equals(strings[10])) {
			dispose();
		} else if (command.equals(strings[1])) {
			showAddDialog(null);
		} else if (command.equals(strings[7])) {
			Collections.sort(store.entries);
			refreshList();
			store.fileSaver.updateEntries(store.getEntries());
		} else if (command.equals(strings[3])) {
			final int index = list.getSelectedIndex();
			final FileEntry entry = listModel.getElementAt(index);
			final String name = entry.getName();
			if (MessageDialog.showChoice(this, 
					strings[13] + name + strings[2], strings[12],
					strings[9], strings[10]).getButtonIndex() != 0) {
				return;
			}
			final File file = entry.file;
			if (file.exists() && !file.delete()) {
				MessageDialog.showWarning(this, strings[11] + file.getAbsolutePath() + strings[5]);
				return;
			}
			listModel.remove(index);
			store.byName.remove(entry.getName());
			store.entries.remove(entry);
			store.fileSaver.updateEntries(store.getEntries());
		} else if (command.equals(strings[4])) {
			final int index = list.getSelectedIndex();
			final FileEntry fileEntry = listModel.getElementAt(index);
			if (fileEntry != null) {
				store.fileSaver.open(fileEntry.file);
			}
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		store.dialog = null;
	}	
	
	public void buildUi() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(strings[15]);

		FormPanel pan = new FormPanel();
		getContentPane().add(pan);
		list = new ReorderList(this, strings[16]);
		listModel = new DefaultListModel<>();
		list.setModel(listModel);
		refreshList();
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		list.addListSelectionListener(e -> {
			if (e.getValueIsAdjusting()) return;
			boolean selected = (list.getSelectedIndex() != -1);
			updateButtons(selected);
		});
		
		FontSizedScrollPane scrollPane = new FontSizedScrollPane(list, 15, 1);
		pan.addCell(scrollPane, 542, 3, 1);
		
		buttonBar = pan.addButtonBar(strings[8], 1, this, 16913);
		pan.addButton(strings[0], strings[10], 515, this);
		pan.finishLayout();
		pack();
		updateButtons(false);
	}
	
	public void showAddDialog(final Component relativeTo) {
		if (addDialog == null) {
			addDialog = new NewFileDialog(this);
		}
		addDialog.setLocationRelativeTo( (relativeTo != null && !isVisible()) ? relativeTo : this);
		addDialog.resetFields();
		addDialog.setVisible(true);
	}

	
	private void updateButtons(final boolean selected) {
		buttonBar.setButtonsEnabled(selected);
		buttonBar.findButton(strings[6]).setEnabled(store.directory != null);
		buttonBar.findButton(strings[14]).setEnabled(true);
	}
	
	final void refreshList() {
		listModel.removeAllElements();
		for (final FileEntry entry : store.entries) {
			listModel.addElement(entry);
		}
	}
	
	private static final String[] strings;

	// Decodes the class's string table
	static {
		String[] decoded = new String[17]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0002';
		int pos = -1;
		outer: while (true) {
			int key = 91;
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
						chunkLength = '\n';
						pos = -1;
						break;
				}
				key = 8;
				pos++;
				chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
				stage = 0;
			}
		}
	}

	private static char[] toChars(final String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x7c;
		}
		return chars;
	}

	private static String decode(final int key, final char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 22;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 28;
					break;
				case 3:
					mask = 53;
					break;
				case 4:
					mask = 66;
					break;
				case 5:
					mask = 124;
					break;
				default:
					mask = 124;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
