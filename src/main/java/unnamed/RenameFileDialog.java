package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog for renaming a project.
 *
 */
public final class RenameFileDialog extends SolsaVoDialog {
	
	private JTextField nameField;
	private final FileUtils2 projectFile;

	private static final String[] lookupStrings;

	static {
		String[] strings = new String[13]; java.util.Arrays.fill(strings, "");
		int n = 0;
		String ns = "";
		int nl = ns.length();
		char ch = '.';
		int ix = -1;
		outer: while (true) {
			int key = 43;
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
					ch = '\u000e';
					ix = -1;
					break;
				}
				key = 75;
				ix++;
				part = ns.substring(Math.min(ix, nl), Math.min(ix + ch, nl));
				pass = 0;
			}
		}
		lookupStrings = strings;
	}
	
	private RenameFileDialog(Window parent, FileUtils2 projectFile) {
		super(parent, EnumSet.of(Flags.MODAL));
		this.projectFile = projectFile;
		
		buildLayout();
	}
	
	public static void show(Component source, FileUtils2 projectFile) {
		Window parent = ComboUtil.getWindow(source);
		RenameFileDialog dialog;
		if(parent instanceof JFrame) {
			dialog = new RenameFileDialog(parent, projectFile);
		} else if(parent instanceof JDialog) {
			dialog = new RenameFileDialog(parent, projectFile);
		} else {
			dialog = new RenameFileDialog(null, projectFile);
		}
		
		dialog.setLocationRelativeTo(source);
		dialog.setVisible(true);
	}

	private void handleAction(ActionEvent e) {
		String action = e.getActionCommand();
		
		if(action.equals(lookupStrings[2])) {
			// Validate file name
			String name = nameField.getText();
			if(!name.matches(lookupStrings[1])) {
				MessageDialog.showWarning(this, lookupStrings[10]);
				return;
			}
			
			File file = projectFile.getFile();
			File parent = file.getParentFile();
			
			if(parent == null) {
				MessageDialog.showWarning(this, lookupStrings[8]);
				return;
			}
			
			File target = new File(parent, name + FileUtils2.getExtension());
			
			if(projectFile.tryRename(target, this)) {
				// In case the project file changed, the old one is removed
				if(!FileUtils.isSameCanonicalFile(file, projectFile.getFile())) {
					if(!file.delete()) {
						MessageDialog.showAlert(this, lookupStrings[7] + file.getAbsolutePath() + lookupStrings[0]);
					} else {
						FileCleaner.clean(file);
					}
				}
				// And close the dialog
				dispose();
			}
		} else if(action.equals(lookupStrings[5])) {
			dispose();
		}
	}
	
	private void buildLayout() {
        setTitle(lookupStrings[11]);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
        FormPanel formPanel = new FormPanel();
        getContentPane().add(formPanel);        
        
        String name = projectFile.getName();
        
        formPanel.addLabel(lookupStrings[4] + name + lookupStrings[3], 34305);
        nameField = new InputField(lookupStrings[6]);
        formPanel.add(nameField, 3);
        
        formPanel.addButton(lookupStrings[12], lookupStrings[9], 515, e -> handleAction(e));
        
        formPanel.finishLayout();
        pack();
    }

	private static char[] decodeChars(String s) {
		char[] data = s.toCharArray();
		if (data.length == 1) {
			data[0] ^= 0x49;
		}
		return data;
	}

	private static String decode(int key, char[] data) {
		int n = data.length;
		for (int i = 0; i < n; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 70;
				break;
			case 1:
				mask = 61;
				break;
			case 2:
				mask = 62;
				break;
			case 3:
				mask = 66;
				break;
			case 4:
				mask = 25;
				break;
			case 5:
				mask = 64;
				break;
			default:
				mask = 73;
				break;
			}
			data[i] = (char) (data[i] ^ (key ^ mask));
		}
		return new String(data).intern();
	}
}
