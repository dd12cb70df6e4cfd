package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * A panel for entering the path of a file or directory.  It allows the user
 * to type-in a path or to select it via a dialog box.
 */
public class FilePickerPanel extends JPanel
{
    public FilePickerPanel(String title)
    {
        this(title, JFileChooser.FILES_ONLY, false, null);
    }

    public FilePickerPanel(String title, int mode)
    {
        this(title, mode, false, null);
    }

    public FilePickerPanel(String title, int mode, boolean allowExtFilter)
    {
        this(title, mode, allowExtFilter, null);
    }

    public FilePickerPanel(String title, int mode, boolean allowExtFilter, FileFilter filter)
    {
        super(new BorderLayout(), false);
        selectionMode = mode;
        this.title = title;
        this.allowExtFilter = allowExtFilter;
        this.fileFilter = filter;

        pathField = new InputField(title);

        browseButton = new JButton(decodedStrings[0]);

        add(pathField, decodedStrings[2].isEmpty() ? null : decodedStrings[2]);
        add(browseButton, decodedStrings[5].isEmpty() ? BorderLayout.EAST : decodedStrings[5]);

        browseButton.addActionListener(actionHandler);
    }

    public void hideChooser()
    {
        if (chooser != null) {
            chooser.setDialogVisible(false);
        }
    }

    public String getPathString()
    {
        return getFilePath().getPath();
    }

    /**
     * Returns a RelativePath object for the path entered into this component.
     */
    public RelativePath getFilePath()
    {
        RelativePath filePath = RelativePath.parse(getFieldText(), currentFile);
        return new RelativePath(filePath, currentFile);
    }

    public File getCurrentFile()
    {
        return currentFile;
    }

    public String getFieldText()
    {
        return pathField.getText();
    }

    public void onAction(ActionEvent e)
    {
        String cmd = e.getActionCommand();
        if (cmd.equals(decodedStrings[7])) {
            if (chooser == null) {
                chooser = new CharsetFileChooser(ChooserMode.CHOOSE_EXT, this,
                    allowExtFilter ? List.of(decodedStrings[4], decodedStrings[9]) : null,
                    allowExtFilter ? decodedStrings[6] : null,
                    allowExtFilter ? decodedStrings[8] : null,
                    EnumSet.of(ChooserOption.NO_LANGUAGE_FILTERS),
                    EnumSet.noneOf(ChooserFlag.class),
                    UserDirs.getFile());

                if (fileFilter != null) {
                    chooser.addChoosableFileFilter(fileFilter);
                }

                chooser.setDialogTitle(decodedStrings[1] + title);
                chooser.configure();
                chooser.setFileSelectionMode(selectionMode);
                chooser.addActionListener(actionHandler);
            }
            chooser.setDialogVisible(true);
        } else if (cmd.equals(decodedStrings[3])) {
            File file = chooser.getSelectedFile();
            if (file == null) {
                return;
            }

            boolean useRelativePath = allowExtFilter && chooser.getEncodingChoice().equals(decodedStrings[6]);

            if (currentFile != null && useRelativePath) {
                RelativePath filePath =
                    new RelativePath(file, currentFile);

                pathField.setText(filePath.toString());
            } else {
                pathField.setText(file.getAbsolutePath());
            }

            chooser.setDialogVisible(false);
        }
    }

    private final String title;

    private final JTextField pathField;

    private final JButton browseButton;

    private final int selectionMode;

    private File currentFile;

    private final boolean allowExtFilter;

    private final FileFilter fileFilter;

    private CharsetFileChooser chooser;

    private final ActionListener actionHandler =
        e -> onAction(e);

    /**
     * Sets whether or not the text field and the browse button is editable.
     * @param editable whether or not the file path is editable or read only
     */
    public void setPathEditable(boolean editable)
    {
        pathField.setEditable(editable);
        browseButton.setEnabled(editable);

        if (!editable && chooser != null) {
            chooser.setDialogVisible(false);
        }
    }

    /**
     * Sets the file path of this component.  Can be relative to the current file.
     * @param path the file path as a string
     */
    public void setPathText(String path)
    {
        setFieldText(RelativePath.resolve(path, currentFile).toString());
    }

    /**
     * Sets the file path of this component.  This method assumes the path
     * is an absolute (real) path.
     */
    public void setPathFromString(String path)
    {
        setFieldText(new RelativePath(new File(path), currentFile).toString());
    }

    public void setCurrentFile(File file)
    {
        if (Objects.equals(currentFile, file)) {
            return;
        }

        // Update the field's file path so that it is relative to the new current file
        // rather than the old current file.
        RelativePath old = RelativePath.parse(pathField.getText(), currentFile);
        RelativePath rel = new RelativePath(old, file);
        pathField.setText(rel.toString());

        currentFile = file;
    }

    public void setFieldText(String text)
    {
        pathField.setText(text);
    }

    private static char[] toDecodeChars(String enc) {
		char[] c = enc.toCharArray();
		if (c.length == 1) c[0] ^= 71;
		return c;
	}

	private static String decodeString(int k, char... c) {
		for(int i=0, n=c.length; i<n; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 116;
					break;
				case 1:
					mask = 31;
					break;
				case 2:
					mask = 47;
					break;
				case 3:
					mask = 35;
					break;
				case 4:
					mask = 33;
					break;
				case 5:
					mask = 10;
					break;
				default:
					mask = 71;
					break;
			}
			c[i] ^= k ^ mask;
		}
		return new String(c).intern();
	}

	private static final String[] decodedStrings;
	static {
		// Two encoded blocks of length-prefixed pieces, each decoded with its own key.
		String[] x = new String[10]; java.util.Arrays.fill(x, "");
		int count = 0;
		String encoded = "";
		int length = "".length();
		char pieceLength = '\u0006';
		int pos = -1;
		int key = 71;
		boolean secondBlock = false;
		while (true) {
			pos++;
			x[count++] = decodeString(key, toDecodeChars(encoded.substring(Math.min(pos, length), Math.min(pos + pieceLength, length))));
			if ((pos += pieceLength) < length) {
				pieceLength = encoded.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			encoded = "";
			length = "".length();
			pieceLength = '\t';
			pos = -1;
			key = 120;
			secondBlock = true;
		}
		decodedStrings = x;
	}

}
