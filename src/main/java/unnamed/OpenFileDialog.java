/*
 * Lets the user pick which listed entry a given file should be opened with, either by choosing one
 * from the list, by creating a new one through a project dialog, or by opening another file
 * through a chooser. The constructor stores the file and charset and builds the form. Button
 * presses then go through one shared action handler. Each successful path stores the chosen entry
 * and the checkbox state in fields before disposing the dialog, so callers read getResult and
 * isChecked once the modal dialog has returned.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog for choosing the project entry a file is opened with. An entry can be
 * picked from the list, browsed for or newly created.
 */
public class OpenFileDialog extends SolsaVoDialog {

	private DefaultListModel<FileUtils2> fileModel;
	private JList<FileUtils2> fileList;
	private JCheckBox checkBox;
	private JButton okButton;

	private File file;
	private Charset charset;
	/**
	 * Stays null unless a path ends in a chosen entry, so a cancelled or closed dialog yields a
	 * null result.
	 */
	private FileUtils2 selectedFile;
	private boolean checked;

	/**
	 * Filled once by the static block below and used for every title, label, tooltip and action
	 * command; handlers compare commands against these same slots.
	 */
	private static final String[] lookupStrings;

	static {
		String[] strings = new String[15]; java.util.Arrays.fill(strings, "");
		int n = 0;
		String ns = "";
		int nl = ns.length();
		char ch = '\'';
		int ix = -1;
		// Reads the source as a run of segments, taking each segment's length from the character
		// that follows the previous one. The first run decodes with key 41. The second run
		// restarts on a fresh source with key 100.
		outer: while (true) {
			int key = 41;
			ix++;
			String part = ns.substring(Math.min(ix, nl), Math.min(ix + ch, nl));
			int pass = -1;
			while (true) {
				String decoded = decode(key, decodeChars(part));
				switch (pass) {
				case 0:
					strings[n++] = decoded;
					if ((ix += ch) < nl) {
						ch = ns.charAt(ix);
						break;
					}
					break outer;
				default:
					strings[n++] = decoded;
					if ((ix += ch) < nl) {
						ch = ns.charAt(ix);
						continue outer;
					}
					ns = "";
					nl = ns.length();
					ch = '\u0012';
					ix = -1;
					break;
				}
				key = 100;
				ix++;
				part = ns.substring(Math.min(ix, nl), Math.min(ix + ch, nl));
				pass = 0;
			}
		}
		lookupStrings = strings;
	}
	
	public OpenFileDialog(Window owner, File file, Charset charset) {
		super(owner);
		initialize(file, charset);
	}
	
	public FileUtils2 getResult() {
		return selectedFile;
	}
	
	public boolean isChecked() {
		return checked;
	}

	private final ActionListener actionHandler = e -> {
		String command = e.getActionCommand();

		// Commands are matched by equals against table entries, so a button only works if its
		// command text equals the matching slot.
		if (command.equals(lookupStrings[13])) {
			saveAs();
		} else if (command.equals(lookupStrings[2])) {
			// With no selection the OK press is ignored and the dialog stays open.
			FileUtils2 file = fileList.getSelectedValue();
			if (file != null) {
				selectedFile = file;
				checked = checkBox.isSelected();
				dispose();
			}
		} else if (command.equals(lookupStrings[3])) {
			openFileChooser();
		} else if (command.equals(lookupStrings[9])) {
			dispose();
		}
	};

	private void saveAs() {
		File parent;
		
		boolean appendSrc = false;
		
		String pkg = SourceFileUtils.getPackageName(file, charset);
		if(pkg != null) {
			// When the suffix matches, four characters are cut off and appendSrc is passed on to
			// the project dialog.
			if(pkg.endsWith(File.separator + lookupStrings[6])) {
				pkg = pkg.substring(0, pkg.length() - 4);
				appendSrc = true;
			}
			
			parent = new File(pkg);
		} else {
			parent = UserDirs.getFile();
		}
		
		String name = file.getName();
		int idx = name.lastIndexOf('.');
		// Requiring idx > 0 keeps a leading-dot name whole: "Main.java" becomes "Main", but ".cfg"
		// stays ".cfg".
		if(idx > 0) {
			name = name.substring(0, idx);
		}
		
		// Show new project dialog
		NewProjectDialog newProjectDialog = new NewProjectDialog(this, parent, false, appendSrc, false, name);
		newProjectDialog.setModal(true);
		newProjectDialog.pack();
		newProjectDialog.setLocationRelativeTo(this);
		// The dialog is modal, so this call blocks until the user closes it; getFile is read only
		// afterwards.
		newProjectDialog.setVisible(true);
		newProjectDialog.dispose();
		// Refresh file list
		reloadFiles();
		// Select the created entry, if any
		File file = newProjectDialog.getFile();
		if(file != null) {
			FileUtils2 description = FileUtils2.fromFile(file);
			if(description != null) {
				fileList.setSelectedValue(description, true);
				selectedFile = description;
				checked = checkBox.isSelected();
				dispose();
			}
		}
	}

	private void reloadFiles() {
		fileModel.clear();
		for (FileUtils2 fileDesc : FileUtils2.listAll()) {
			fileModel.addElement(fileDesc);
		}
	}

	private void initialize(File file, Charset charset) {
		this.file = file;
		this.charset = charset;
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setModal(true);
		setTitle(lookupStrings[10]);

		FormPanel formPanel = new FormPanel();
		this.getContentPane().add(formPanel);

		// Header
		String parent = this.file.getAbsolutePath();
		formPanel.add(new HeadingLabel(lookupStrings[11] + parent + lookupStrings[5]), 523);

		formPanel.addButton(lookupStrings[0], null, 523, actionHandler);

		formPanel.addLabel(lookupStrings[1], 523);

		fileModel = new DefaultListModel<>();
		
		fileList = new TooltipList<>(fileModel, lookupStrings[4]);
		reloadFiles();
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The selection listener dereferences okButton, which is assigned only at the end of
		// initialize, so nothing may select a list item before that point.
		fileList.addListSelectionListener(e -> {
			if(e.getValueIsAdjusting()) {
				return;
			}
			
			int idx = fileList.getSelectedIndex();
			// Calls listAll on every settled selection change, in addition to checking the index.
			boolean found = idx >= 0 && !FileUtils2.listAll().isEmpty();
			okButton.setEnabled(found);
		});
		formPanel.add(new JScrollPane(fileList), 31);

		checkBox = new JCheckBox(lookupStrings[14], true);
		formPanel.add(checkBox, 9);

		// Buttons
		okButton = formPanel.addButton(lookupStrings[7], null, 523, actionHandler).findButton(lookupStrings[7]);
		okButton.setToolTipText(lookupStrings[8]);
		okButton.setEnabled(false);
	}

	private void openFileChooser() {
		CustomFileChooser chooser = new CustomFileChooser(ChooserMode.OPEN, this, null, this.file != null ? this.file : UserDirs.getFile());
		chooser.configure();
		
		chooser.addActionListener(e -> {
			if (!e.getActionCommand().equals(lookupStrings[12])) {
				return;
			}
			
			File file = chooser.getSelectedFile();
			if(file == null) {
				return;
			}
					
			file = ShortcutResolver.resolveShortcut(file);
			// If opening fails, the chooser stays visible and the user can pick again.
			if (!AppContext.getInstance().open(file, chooser.getDialog(), true, true, true, true, false)) {
				return;
			}

			
			chooser.setDialogVisible(false);
			
			reloadFiles();
			
			FileUtils2 description = FileUtils2.fromFile(file);
			// A file with no matching entry leaves this dialog open.
			if(description == null) {
				return;
			}
			
			// An entry under this.file is not recorded as the result, but the dialog still closes
			// with a null result.
			if(!description.isUnder(this.file)) {
				fileList.setSelectedValue(description, true);
				selectedFile = description;
				checked = checkBox.isSelected();
			}
			
			dispose();
		});
		
		chooser.getDialog().setModal(true);
		// Blocks until the listener hides the chooser or the user cancels it.
		chooser.setDialogVisible(true);
		chooser.getDialog().dispose();
	}

	private static char[] decodeChars(String s) {
		char[] data = s.toCharArray();
		if (data.length == 1) {
			// Only single-character parts get this extra flip before the main decoding.
			data[0] ^= 2;
		}
		return data;
	}

	private static String decode(int key, char[] data) {
		int n = data.length;
		for (int i = 0; i < n; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 4;
				break;
			case 1:
				mask = 35;
				break;
			case 2:
				mask = 72;
				break;
			case 3:
				mask = 43;
				break;
			case 4:
				mask = 49;
				break;
			case 5:
				mask = 66;
				break;
			default:
				mask = 2;
				break;
			}
			// Each character is flipped in place with key ^ mask, where the mask cycles every
			// seven positions. For example, with key 41 the character at index 0 is XORed with 41
			// ^ 4 = 45.
			data[i] = (char) (data[i] ^ (key ^ mask));
		}
		return new String(data).intern();
	}
}
