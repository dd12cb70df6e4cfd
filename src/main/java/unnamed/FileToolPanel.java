/*
 * Lays out a form of labelled controls: history combos for a command and an argument, a check box,
 * and combos for content type, line ending and fold action. It adds a row of buttons that share
 * one listener. That listener passes each action command to the current FileHandler, which reads
 * the choices back through this panel's getters, and then saves both combo entries to history.
 * Given a frame, the form sits in a dialog titled with the file path; otherwise it is laid out
 * inline under a heading label. setHandler and refresh keep the content-type combo and the unfold
 * button in step with the handler.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import solsavo.tool.SolsaVoDialog;

public class FileToolPanel extends FormPanel {
	
	/**
	 * Editable; its text goes into history after every button action, together with argument.
	 */
	private final HistoryComboBox	command;
	
	private final HistoryComboBox argument;
	
	private final JComboBox<ContentType> contentType;
	
	private final JComboBox<LineEnding> indentType;
	
	private final JCheckBox options;
	
	private final JComboBox<FoldAction> saveOption;
	
	/**
	 * Set only when the constructor gets a frame; the show and hide methods need it.
	 */
	private JDialog dialog;

	/**
	 * Set only when there is no frame, and updateTitle then writes the title here.
	 */
	private JLabel label;
	
	private JButton unfoldButton;

	/**
	 * May be null, in which case buttons only update the histories.
	 */
	private FileHandler handler;

	private static final String[] texts;
	static {
		// The block reads data as chunks. Every chunk is preceded by a char holding its length,
		// except the first, whose length is the initial chunkLength. With a length char of 3 at
		// index 10, the chunk is chars 11 to 13 and the next length char is at 14. Each chunk goes
		// through toChars and decode with the current key into the next slot of strings, and
		// Math.min keeps substring in range. When the first run ends, stage 0 starts a second run
		// with a new key and length; when that ends, strings is published.
		String[] strings = new String[24]; java.util.Arrays.fill(strings, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0018';
		int index = -1;
		outer: while (true) {
			int key = 16;
			index++;
			String chunk = data.substring(Math.min(index, dataLength), Math.min(index + chunkLength, dataLength));
			int stage = -1;
			while (true) {
				String decoded = decode(key, toChars(chunk));
				switch (stage) {
					case 0:
						strings[count++] = decoded;
						if ((index += chunkLength) < dataLength) {
							chunkLength = data.charAt(index);
							break;
						}
						// buttonKeys reads texts, so it is built only after texts is assigned.
						texts = strings;
						buttonKeys = new String[] { texts[13], texts[9],
								texts[4], texts[8], texts[0], texts[18],
								texts[10], texts[15] };
						break outer;
					default:
						strings[count++] = decoded;
						if ((index += chunkLength) < dataLength) {
							chunkLength = data.charAt(index);
							continue outer;
						}
						data = "";
						dataLength = "".length();
						chunkLength = '\t';
						index = -1;
						break;
				}
				key = 4;
				index++;
				chunk = data.substring(Math.min(index, dataLength), Math.min(index + chunkLength, dataLength));
				stage = 0;
			}
		}
	}

	/**
	 * With a frame, a dialog hosts the panel and one more button is added. Without one, a heading
	 * label comes first and a filler panel ends the layout.
	 */
	public FileToolPanel(Frame frame, String path, FileHandler fileHandler) {
		if (frame == null) {
			label = (JLabel) this.add(new HeadingLabel(texts[19]), 33283);
		}
		String labelKey = texts[13];
		this.addLabel(labelKey, 33793);
		command = new CommandCombo(this, true, texts[17]);
		this.add(new CenteredPanel(command), 11);
		labelKey = texts[5];
		this.addLabel(labelKey, 33793);
		argument = new HistoryComboBox(true, labelKey);
		this.add(new CenteredPanel(argument), 11);
		String optionKey = texts[14];
		options = this.addCheckBox(optionKey, 33793, true);
		String key = texts[1];
		this.addLabel(key, 33024);
		contentType = new CompactComboBox<>(texts[16]);
		ContentType[] arr = ContentType.values();
		for (int i = 0; i < arr.length; ++i)
			contentType.addItem(arr[i]);
		this.add(contentType, 26);
		// A new content type re-checks whether the unfold button is enabled.
		contentType.addActionListener(event -> updateButtonState());
		addSpacer(33);
		key = texts[23];
		this.addLabel(key, 33024);
		indentType = new CompactComboBox<>(texts[12]);
		LineEnding[] arr2 = LineEnding.values();
		for (int i = 0; i < arr2.length; ++i)
			indentType.addItem(arr2[i]);
		this.add(indentType, 26);
		addSpacer(33);
		key = texts[3];
		this.addLabel(key, 33024);
		saveOption = new CompactComboBox<>(texts[20]);
		saveOption.addItem(FoldAction.UNFOLD);
		saveOption.addItem(FoldAction.STOP);
		saveOption.addItem(FoldAction.SKIP);
		this.add(saveOption, 26);
		addSpacer(33);
		// this.actionListener is already set here, because field initializers run before the
		// constructor body. unfoldButton must be found in this loop, because setHandler at the end
		// calls refresh and so updateButtonState.
		for (int i = 0; i < buttonKeys.length; ++i) {
			final JButton button = this.addButton(buttonKeys[i],
					0x13 | (i < buttonKeys.length - 1 ? 1024 : 0),
					this.actionListener);
			button.setDefaultCapable(false);
			button.setMargin(new Insets(0, 0, 0, 0));
			if (buttonKeys[i].equals(texts[7]))
				unfoldButton = button;
		}
		key = texts[11];
		JButton saveButton = this.addButton(key, 19, this.actionListener);
		saveButton.setDefaultCapable(false);
		saveButton.setMargin(new Insets(0, 0, 0, 0));
		if (frame != null) {
			key = texts[2];
			this.addButton(key, 17, this.actionListener)
					.setMargin(new Insets(0, 0, 0, 0));
		}
		if (frame != null) {
			dialog = new SolsaVoDialog(frame);
			dialog.getContentPane().add(this);
			dialog.pack();
		} else {
			this.add(new JPanel(false), 71);
			ComboUtil.configureComponent(this);
		}
		finishLayout();
		// These run last because updateTitle needs dialog or label, and setHandler's refresh needs
		// contentType and unfoldButton.
		updateTitle(path);
		setHandler(fileHandler);
	}
	
	/**
	 * One command only hides the dialog and skips both the handler and the history. Every other
	 * command reaches the handler when one is set, and then records history whether or not a
	 * handler ran.
	 */
	final ActionListener actionListener = event -> {
		String cmd = event.getActionCommand();
		if (cmd.equals(texts[21])) {
			dialog.setVisible(false);
			return;
		}
		if (handler != null)
			handler.handleCommand(this, cmd);
		refreshFields();
	};
	
	public void refresh() {
		if (handler != null) {
			// A plain-text-only handler disables the combo, so getContentType returns PLAIN_TEXT
			// and the unfold button turns on.
			contentType.setEnabled(!handler.isPlainTextOnly());
			updateButtonState();
		}
	}

	public void disposeDialog() {
		if (dialog != null)
			dialog.dispose();
	}
	
	public boolean isOptionSelected() {
		return options.isSelected();
	}
	
	public FoldAction getFoldAction() {
		return ComboUtil.getSelected(saveOption);
	}
	
	public String getArgument() {
		return argument.getValue();
	}
	
	public String getCommand() {
		return command.getValue();
	}
	
	public ContentType getContentType() {
		return contentType.isEnabled() ? ComboUtil.getSelected(contentType)
				: ContentType.PLAIN_TEXT;
	}
	
	public LineEnding getLineEnding() {
		return ComboUtil.getSelected(indentType);
	}
	
	/**
	 * Clipboard text, if any, replaces the command. Focus then goes to the editor with all its
	 * text selected, so typing overwrites it.
	 */
	public void focusCommand() {
		String cmd = ClipboardHelper.getClipboardText(getToolkit());
		if (cmd != null)
			command.setSelectedItem(cmd);
		command.getEditor().getEditorComponent().requestFocusInWindow();
		JTextComponent comp = (JTextComponent) command.getEditor()
				.getEditorComponent();
		comp.selectAll();
	}
	
	public void hideDialog() {
		dialog.setVisible(false);
	}
	
	/**
	 * Both this and showRelativeTo need a frame at construction, since dialog is null otherwise.
	 */
	public void showDialog() {
		dialog.setVisible(true);
		focusCommand();
	}
	
	public void showRelativeTo(Component comp) {
		dialog.setLocationRelativeTo(comp);
		dialog.setVisible(true);
		focusCommand();
	}

	/**
	 * Notices from any handler other than the current one, compared by identity, are ignored.
	 */
	public void onFileChanged(FileHandler handler, String path) {
		if (handler != this.handler)
			return;
		updateTitle(path);
	}
	
	/**
	 * Without a path the title is texts[13]. With one it is texts[22] and the file name, followed
	 * by texts[6] and the parent path; those last two are dropped when getParentPath returns null.
	 * For /tmp/x.txt the name part is x.txt.
	 */
	public void updateTitle(String path) {
		String string = texts[13];
		if (path != null) {
			File file = new File(path);
			String parentPath = FileUtils.getParentPath(file);
			String s = file.getName();
			String location = parentPath == null ? "" : texts[6]
					+ parentPath;
			string = texts[22] + s + location;
		}
		if (dialog != null)
			dialog.setTitle(string);
		else if (label != null)
			label.setText(string);
	}
	
	/**
	 * Enablement is refreshed at once; with a null handler the controls stay as they are.
	 */
	public void setHandler(FileHandler handler) {
		this.handler = handler;
		refresh();
	}

	/**
	 * Holds one button per entry, added in this order.
	 */
	private static final String[] buttonKeys;

	void addEscapeListener(JComboBox<?> comboBox) {
		comboBox.getEditor().getEditorComponent()
				.addKeyListener(new EnterKeyListener(this));
	}

	private void updateButtonState() {
		ContentType type = ComboUtil.getSelected(contentType);
		unfoldButton.setEnabled(
				!contentType.isEnabled() || type == ContentType.PLAIN_TEXT);
	}

	private void refreshFields() {
		command.addToHistory();
		argument.addToHistory();
	}

	public Component asComponent() {
		return this;
	}

	/**
	 * Works on a new array; a one-char string also has its char XORed with 3 before decode sees
	 * it.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 3;
		}
		return chars;
	}

	/**
	 * Each char is XORed with key ^ mask, where the mask cycles with period 7 over positions, so
	 * positions 0 and 7 share a mask. The result is interned.
	 */
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 68;
					break;
				case 1:
					mask = 51;
					break;
				case 2:
					mask = 11;
					break;
				case 3:
					mask = 75;
					break;
				case 4:
					mask = 87;
					break;
				case 5:
					mask = 51;
					break;
				default:
					mask = 3;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
