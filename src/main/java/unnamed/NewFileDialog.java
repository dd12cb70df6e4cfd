package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.EnumSet;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class NewFileDialog extends SolsaVoDialog implements ActionListener {
	private final JTextField nameField;
	private final JRadioButton radioFirst, radioSecond, radioThird;
	private final JCheckBox checkBox;
	final SavedFileDialog savedDialog;
	
	NewFileDialog(final SavedFileDialog savedDialog) {
		super(savedDialog, EnumSet.of(SolsaVoDialog.Flags.MODAL));
		this.savedDialog = savedDialog;
		setTitle(strings2[1]);

		FormPanel pan = new FormPanel();
		getContentPane().add(pan);
		final String name = strings2[16];
		pan.addLabel(" " + name, 34305);
		nameField = new InputField(30, name);
		pan.add(nameField, 3);
		radioFirst = new JRadioButton(strings2[3]);
		pan.add(radioFirst, 33793);
		radioSecond = new JRadioButton(strings2[8]);
		pan.add(radioSecond, 33793);
		radioThird = new JRadioButton(strings2[2]);
		pan.add(radioThird, 32769);
		checkBox = new JCheckBox(strings2[14]);
		pan.add(checkBox, 32769);
		ButtonGroup group = new ButtonGroup();
		group.add(radioFirst); group.add(radioSecond); group.add(radioThird);
		pan.addButton(strings2[9], strings2[11], 515, this);
		resetFields();
		pan.finishLayout();
		pack();
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getActionCommand().equals(strings2[5])) {
			final String name = nameField.getText();
			if (name.isEmpty()) {
				MessageDialog.showWarning(this, strings2[13]);
				return;
			}
			if (savedDialog.store.byName.containsKey(name)) {
				MessageDialog.showWarning(this, NewFileDialog.strings2[0] + name + NewFileDialog.strings2[12]);
				return;
			}
			File file;
			try {
				file = File.createTempFile(strings2[6], strings2[15], savedDialog.store.directory);
			} catch (IOException e1) {
				String text = ExceptionFormatter.format(e1);
				MessageDialog.showWarning(this, NewFileDialog.strings2[10] + text);
				return;
			}
			final FileEntry entry = new FileEntry(name, file);
			savedDialog.store.entries.add(0, entry);
			savedDialog.store.byName.put(name, entry);
			savedDialog.refreshList();
			final boolean append = radioThird.isSelected();
			final boolean copy = radioFirst.isSelected();
			if (!savedDialog.store.fileSaver.save(name, file, !append, copy, checkBox.isSelected() ) ) {
				FileUtils.deleteOrWarn(file, NewFileDialog.strings2[7]);
				savedDialog.store.byName.remove(name);
				savedDialog.store.entries.remove(entry);
				savedDialog.refreshList();
				savedDialog.store.fileSaver.updateEntries(savedDialog.store.getEntries());
			} else {
				setVisible(false);
			}
		} else {
			if (e.getActionCommand().equals(strings2[4])) {
				setVisible(false);
			}
		}
	}
	
	final void resetFields() {
		nameField.setText("");
		radioSecond.setSelected(true);
		checkBox.setSelected(true);
	}
	
	private static final String[] strings2;

	// Decodes the class's string table
	static {
		String[] decoded = new String[17]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0011';
		int pos = -1;
		outer: while (true) {
			int key = 74;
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
						strings2 = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < packedLength) {
							chunkLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\u0004';
						pos = -1;
						break;
				}
				key = 80;
				pos++;
				chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
				stage = 0;
			}
		}
	}

	private static char[] toChars(final String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x42;
		}
		return chars;
	}

	private static String decode(final int key, final char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 8;
					break;
				case 1:
					mask = 58;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 94;
					break;
				case 4:
					mask = 49;
					break;
				case 5:
					mask = 118;
					break;
				default:
					mask = 66;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
