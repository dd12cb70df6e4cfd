/*
 * Handles action events from a CustomFileChooser used for saving. On the matching action command
 * it takes the selected file, asks FileWriteGuard to confirm the target, and saves the request's
 * document through FileSaver with the request's callback, editor and title. The chooser is hidden
 * only when the save reports success, so a failed save leaves the dialog open for another choice.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class OpenFileListener implements ActionListener {

	private final LaunchRequest request;

	OpenFileListener(final LaunchRequest request) {
		this.request = request;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getActionCommand().equals(OpenFileListener.actionCommand)) {
			// The event source must be the chooser; any other source would make this cast fail.
			final CustomFileChooser customFileChooser = (CustomFileChooser) e.getSource();
			final File selectedFile = customFileChooser.getSelectedFile();
			// With no file selected there is nothing to save, and the dialog stays open.
			if (selectedFile == null) {
				return;
			}
			if (FileWriteGuard.confirmOutsideWrite(customFileChooser, selectedFile)) {
				// The wait cursor is popped once save returns, on success and on failure alike.
				ProgressGuard.pushWaitCursor();
				if (FileSaver.save(this.request.callback, selectedFile, customFileChooser.getDialog(), true, this.request.document, this.request.context, this.request.title)) {
					customFileChooser.setDialogVisible(false);
				}
				ProgressGuard.popWaitCursor();
			}
		}
	}

	private static char[] unmask(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x42;
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 32;
					break;
				case 4:
					mask = 25;
					break;
				case 5:
					mask = 11;
					break;
				default:
					mask = 66;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	private static final String actionCommand = decrypt(80, unmask(""));
}
