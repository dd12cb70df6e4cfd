/*
 * Shows a modal file or directory chooser and returns the chosen file, or null when the dialog
 * closes without approval. The chooser is built once, on the first call, from that call's parent,
 * specs and mode; later calls reuse it, so their own parent, specs and mode have no effect. The
 * approved flag links the action listener to the caller: it is reset before each showing, set by
 * the listener on the approve command, and read once the modal dialog returns.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JFileChooser;

public class FileDialogChooser implements FileDialogProvider {
	
	private CustomFileChooser chooser;
	private boolean approved;
	
	@Override
	public File chooseFile(Component parent, String specs, FileSelectionMode mode) {
		if (chooser == null) {
			chooser = new CustomFileChooser(ChooserMode.CHOOSE, parent, specs, EnumSet.noneOf(ChooserFlag.class), null);
			// A pattern filter is added and selected only for file selection; in directory mode
			// the chooser is instead limited to directories below.
			if (mode != FileSelectionMode.DIRECTORY) {
				PatternFileFilter filter = new PatternFileFilter(FileDialogChooser.labels[0]);
				chooser.addChoosableFileFilter(filter);
				chooser.setFileFilter(filter);
			}
			chooser.setDialogTitle(FileDialogChooser.labels[1] + specs);
			chooser.getDialog().setModal(true);
			chooser.setCurrentDirectory(UserDirs.getFile());
			if (mode == FileSelectionMode.DIRECTORY) {
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			}
			chooser.addActionListener((event) -> {
				if (event.getActionCommand().equals(labels[2])) {
					approved = true;
					chooser.setDialogVisible(false);
				}
			});
		}
		// Reset before each showing so that an approval from an earlier call cannot carry over;
		// setDialogVisible blocks here because the dialog was made modal.
		approved = false;
		chooser.setDialogVisible(true);
		if (!approved) {
			return null;
		}
		return chooser.getSelectedFile();
	}
	
	private static char[] unmask(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x6a;
		}
		return chars;
	}
	
	private static String decrypt(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 107;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 69;
					break;
				case 3:
					mask = 17;
					break;
				case 4:
					mask = 65;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 106;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	private static final String[] labels;
	static {
		String[] decoded = new String[3]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int length = "".length();
		char partLength = '\b';
		int offset = -1;
		while (true) {
			offset++;
			String part = decrypt(36, unmask(packed.substring(Math.min(offset, length), Math.min(offset + partLength, length))));
			decoded[count++] = part;
			if ((offset += partLength) >= length) {
				break;
			}
			partLength = packed.charAt(offset);
		}
		labels = decoded;
	}
}
