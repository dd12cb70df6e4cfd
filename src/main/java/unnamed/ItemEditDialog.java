package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.EnumSet;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class ItemEditDialog extends SolsaVoDialog implements ActionListener {
    final Configuration configuration;

    private JTextField nameField;
    private JTextField pathField;

    private MenuItemSpec item;

    ItemEditDialog(Configuration configuration, Dialog parent) {
        super(parent, EnumSet.of(Flags.MODAL));

        this.configuration = configuration;

        buildUi();
    }

    ItemEditDialog(Configuration configuration, Frame parent) {
        super(parent, EnumSet.of(Flags.MODAL));

        this.configuration = configuration;

        buildUi();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String cmd = event.getActionCommand();
        // Resolve the command string to an action index.
        int action = -1;
        switch (cmd.hashCode()) {
            case 2524:
                if (cmd.equals(strings[10]))
                    action = 0;
                break;
            case 2011110042:
                if (cmd.equals(strings[7]))
                    action = 1;
                break;
            case 1998230186:
                if (cmd.equals(strings[6]))
                    action = 2;
                break;
        }
        switch (action) {
            case 1: {
                setVisible(false);
                break;
            }
            case 2: {
                File chosenFile = configuration.fileChooser.chooseFile(this,
                        configuration.baseDir, configuration.selectionMode);
                if (chosenFile == null)
                    break;
                showFile(chosenFile);
                break;
            }
            case 0: {
                String title = nameField.getText();
                if (title.isEmpty()) {
                    MessageDialog.showWarning(this, configuration.itemLabel + strings[12]);
                    return;
                }

                String path = pathField.getText();
                if (path.isEmpty()) {
                    String label = configuration.selectionMode == FileSelectionMode.URI ? strings[19] : strings[5];
                    MessageDialog.showWarning(this, label + strings[2]);
                    return;
                }
                if (configuration.selectionMode == FileSelectionMode.URI) {
                    try {
                        URI uri = new URI(path);
                        path = uri.toString();
                    } catch (URISyntaxException e) {
                        String trouble = ExceptionFormatter.format(e);
                        MessageDialog.showWarning(this,
                                strings[14] + trouble);
                        return;
                    }
                }
                if (configuration.selectionMode == FileSelectionMode.DIRECTORY) {
                    File file = new File(path);
                    if (!file.isDirectory()) {
                        if (file.exists())
                            MessageDialog.showWarning(this, path + strings[18]);
                        else
                            MessageDialog.showWarning(this, path + strings[13]);
                        return;
                    }
                }

                int size = configuration.items.getSize();
                for (int i = 0; i < size; ++i) {
                    MenuItemSpec existingItem = configuration.items.get(i);
                    if (existingItem == item)
                        continue;
                    if (existingItem.getLabel().equals(title)) {
                        MessageDialog.showWarning(this, strings[8] + title + strings[15]);
                        return;
                    }
                }

                if (configuration.selectionMode == FileSelectionMode.URI) {
                    path = "" + path;
                }

                if (item == null) {
                    MenuItemSpec spec = new MenuItemSpec(title, path);
                    configuration.items.addElement(spec);
                } else {
                    int index = configuration.items.indexOf(item);
                    configuration.items.set(index, new MenuItemSpec(title, path));
                }
                setVisible(false);
                break;
            }
        }
    }

    public void setItem(MenuItemSpec item) {
        String name = configuration.title;
        setTitle(strings[11] + name);

        this.item = item;
        nameField.setText(item == null ? "" : item.getLabel());

        String prompt = "";
        if (item != null) {
            // Strip any leading digits from the stored path.
            String value = item.path;
            int index = 0;
            int length = value.length();
            while (index < length) {
                char ch = value.charAt(index);
                if (ch < '0' || ch > '9')
                    break;
                index++;
            }
            if (index > 0)
                value = value.substring(index);
            prompt = value;
        }
        pathField.setText(prompt);

        pack();
    }

    public void setItemValues(String name, String path) {
        String title = configuration.title;
        setTitle(strings[4] + title);

        item = null;
        nameField.setText(name);
        pathField.setText(path);

        pack();
    }

    private void showFile(File file) {
        if (configuration.selectionMode == FileSelectionMode.URI)
            pathField.setText(file.toURI().toString());
        else
            pathField.setText(file.getAbsolutePath());
    }

    private void buildUi() {
        FormPanel formPanel = new FormPanel();
        getContentPane().add(formPanel);

        String nameLabel = configuration.itemLabel + strings[9];
        formPanel.addLabel(nameLabel, 34305);
        nameField = new InputField(30, nameLabel);
        formPanel.add(nameField, 3);

        String pathLabel;
        if (configuration.selectionMode == FileSelectionMode.URI) {
            pathLabel = strings[0];
        } else {
            pathLabel = strings[17];
        }
        formPanel.addLabel(pathLabel, 34305);
        pathField = new InputField(pathLabel);
        formPanel.add(pathField, 290);

        formPanel.addButton(strings[16], 129, this);

        formPanel.addSpacer(97);

        formPanel.addButton(strings[3], strings[1], 515, this);

        formPanel.finishLayout();
    }

    private static final String[] strings;

    private static char[] toKeyedChars(String key) {
        char[] chars = key.toCharArray();
        if (chars.length == 1)
            chars[0] = (char)(chars[0] ^ 0x59);
        return chars;
    }

    private static String decodeChars(int seed, char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            char key;
            switch (i % 7) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 41;
                    break;
                case 4:
                    key = 59;
                    break;
                case 5:
                    key = 61;
                    break;
                default:
                    key = 89;
                    break;
            }
            char c = chars[i];
            chars[i] = (char)(c ^ (seed ^ key));
        }
        return new String(chars).intern();
    }

    // Decodes the string table from length-prefixed segments.
    static {
        strings = new String[20]; java.util.Arrays.fill(strings, "");
        int index = 0;

        String packed = "";
        int packedLength = "".length();
        char length = '\u0003';
        int offset = -1;
        outer:
        while (true) {
            int seed = 117;
            offset++;
            String part = packed.substring(Math.min(offset, packedLength), Math.min(offset + length, packedLength));
            int state = -1;
            while (true) {
                String decoded = decodeChars(seed, toKeyedChars(part));
                switch (state) {
                    case 0:
                        strings[index++] = decoded;
                        if ((offset += length) < packedLength) {
                            length = packed.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        strings[index++] = decoded;
                        if ((offset += length) < packedLength) {
                            length = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        length = '\u0015';
                        offset = -1;
                        break;
                }
                seed = 60;
                offset++;
                part = packed.substring(Math.min(offset, packedLength), Math.min(offset + length, packedLength));
                state = 0;
            }
        }
    }
}
