package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class FileEntryDialog extends SolsaVoDialog implements ActionListener 
{
    private JTextField valueField;
    private JTextField extraField;
    private FileEntry3 entry;
    private int row;
    private boolean secondSelected;
    private boolean filterWasSet;
    final FileListPanel owner;
    private static final String[] valueAnchor;
    
    FileEntryDialog(final FileListPanel owner, final Window window) {
        super(window, EnumSet.of(Flags.MODAL));
        this.owner = owner;
        this.buildUi();
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final String actionCommand = actionEvent.getActionCommand();
        if (actionCommand.equals(FileEntryDialog.valueAnchor[9])) {
            String string = this.valueField.getText();
            if (this.owner.folderMode) {
                string = string + "" + this.extraField.getText();
            }
            if (this.entry == null) {
                this.owner.model.addEntry(new FileEntry3(string, true, null));
            }
            else {
                this.entry.name = string;
                this.owner.model.fireTableRowsUpdated(this.row, this.row);
            }
            this.setVisible(false);
        }
        else if (actionCommand.equals(FileEntryDialog.valueAnchor[4])) {
            this.setVisible(false);
        }
        else if (actionCommand.startsWith(FileEntryDialog.valueAnchor[15])) {
            final boolean equals = actionCommand.equals(FileEntryDialog.valueAnchor[11]);
            final boolean b = this.owner.chooser == null;
            if (b) {
                (this.owner.chooser = new CustomFileChooser(ChooserMode.CHOOSE, this, "", EnumSet.noneOf(ChooserFlag.class), null)).getDialog().setModal(true);
                this.owner.chooser.setCurrentDirectory(UserDirs.getFile());
                this.owner.chooser.addActionListener(actionEvent2 -> {
                    if (actionEvent2.getActionCommand().equals(FileEntryDialog.valueAnchor[2])) {
                        final File selectedFile = this.owner.chooser.getSelectedFile();
                        if (selectedFile == null) {
                            return;
                        }
                        else {
                            if (!this.secondSelected) {
                                this.valueField.setText(selectedFile.getAbsolutePath());
                            }
                            else {
                                this.extraField.setText(selectedFile.getAbsolutePath());
                            }
                            this.owner.chooser.setDialogVisible(false);
                        }
                    }
                });
            }
            this.owner.chooser.setDialogTitle((this.owner.folderMode && equals) ? FileEntryDialog.valueAnchor[0] : this.owner.label);
            this.owner.chooser.setFileSelectionMode((this.owner.folderMode && !equals) ? 2 : 1);
            final boolean filterWasSet = this.filterWasSet;
            if (this.owner.folderMode && !this.secondSelected && !b) {
                this.filterWasSet = (this.owner.chooser.getFileFilter() == FileListPanel.filter);
            }
            if (this.secondSelected != equals || b) {
                this.owner.chooser.resetChoosableFileFilters();
                if (this.owner.folderMode && !equals) {
                    this.owner.chooser.addChoosableFileFilter(FileListPanel.filter);
                    this.owner.chooser.setFileFilter((b || filterWasSet) ? FileListPanel.filter : this.owner.chooser.getAcceptAllFileFilter());
                }
            }
            this.secondSelected = equals;
            this.owner.chooser.setDialogVisible(true);
        }
    }
    
    public void setEntry(final FileEntry3 entry, final int row) {
        this.entry = entry;
        this.row = row;
        if (this.entry == null) {
            this.setTitle(FileEntryDialog.valueAnchor[13] + this.owner.label);
            this.valueField.setText("");
            if (this.extraField != null) {
                this.extraField.setText("");
            }
        }
        else {
            this.setTitle(FileEntryDialog.valueAnchor[7] + this.owner.label);
            this.valueField.setText(this.entry.getString(0));
            if (this.extraField != null) {
                this.extraField.setText(this.entry.getString(1));
            }
        }
        this.pack();
    }
    
    private void buildUi() {
        this.setTitle(FileEntryDialog.valueAnchor[8] + this.owner.label);
        final FormPanel formPanel = new FormPanel();
        this.getContentPane().add(formPanel);
        final String s = this.owner.folderMode ? FileEntryDialog.valueAnchor[6] : FileEntryDialog.valueAnchor[5];
        formPanel.addLabel(s, 16896);
        this.valueField = new InputField(30, s);
        formPanel.add(this.valueField, 650);
        formPanel.addButton(FileEntryDialog.valueAnchor[14], 641, this);
        if (this.owner.folderMode) {
            final String s2 = FileEntryDialog.valueAnchor[10];
            formPanel.addLabel(s2, 16896);
            this.extraField = new InputField(30, s2);
            formPanel.add(this.extraField, 522);
            formPanel.addButton(FileEntryDialog.valueAnchor[15], 641, this).setActionCommand(FileEntryDialog.valueAnchor[3]);
        }
        formPanel.addButton(FileEntryDialog.valueAnchor[12], FileEntryDialog.valueAnchor[1], 515, this);
        formPanel.finishLayout();
    }
    
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= 'U';
        }
        return charArray;
    }
    
    private static String decodeString(final int n, final char[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 47;
                    break;
                case 3:
                    mask = 96;
                    break;
                case 4:
                    mask = 52;
                    break;
                case 5:
                    mask = 30;
                    break;
                default:
                    mask = 85;
                    break;
            }
            array[i] ^= (char)(n ^ mask);
        }
        return new String(array).intern();
    }
    
    // Decodes the obfuscated string table in two groups of length-prefixed chunks.
    static {
        final String[] decoded = new String[16]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0012';
        int index = -1;
        outer:
        while (true) {
            int key = 112;
            ++index;
            String chunk = encoded.substring(Math.min(index, length), Math.min(index + chunkLength, length));
            int pass = -1;
            while (true) {
                final String value = decodeString(key, toXorChars(chunk));
                if (pass == 0) {
                    decoded[count++] = value;
                    if ((index += chunkLength) < length) {
                        chunkLength = encoded.charAt(index);
                    }
                    else {
                        break outer;
                    }
                }
                else {
                    decoded[count++] = value;
                    if ((index += chunkLength) < length) {
                        chunkLength = encoded.charAt(index);
                        continue outer;
                    }
                    encoded = "";
                    length = "".length();
                    chunkLength = '\u0006';
                    index = -1;
                }
                key = 87;
                ++index;
                chunk = encoded.substring(Math.min(index, length), Math.min(index + chunkLength, length));
                pass = 0;
            }
        }
        valueAnchor = decoded;
    }
}
