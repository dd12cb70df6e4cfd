/*
 * Shows the configuration's menu items in a single-selection list and lets the user add, edit,
 * remove and sort them, or save and close. The list's model is configuration.items, which is also
 * the model ItemEditDialog writes into, so edits show up in the list at once. buildUi fills that
 * model from configuration.entries at construction. Button commands reach actionPerformed, which
 * resolves each to an action index. Disposing the dialog clears configuration.listDialog.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public class ItemListDialog extends SolsaVoDialog implements ActionListener {
    /**
     * Shared with the edit dialog; its items model is both what the list displays and what edits
     * change.
     */
    final Configuration configuration;

    private JList<MenuItemSpec> list;

    private ButtonBarPanel buttons;
    /**
     * Created on first use by either the edit action or showEditor, then reused; setItem or
     * setItemValues resets its item and fields before each showing.
     */
    private ItemEditDialog editDialog;

    public ItemListDialog(Configuration configuration, Window parent) {
        super(parent);

        this.configuration = configuration;

        buildUi();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String cmd = event.getActionCommand();
        // Resolve the command string to an action index.
        int action = -1;
        // The hash selects a case and equals confirms the exact command, so a colliding string
        // cannot trigger an action; any unmatched command leaves action at -1 and nothing happens.
        switch (cmd.hashCode()) {
            case -1850743644:
                if (cmd.equals(strings[3]))
                    action = 3;
                break;
            case 2524:
                if (cmd.equals(strings[1]))
                    action = 0;
                break;
            case 78208:
                if (cmd.equals(strings[5]))
                    action = 1;
                break;
            case 2155050:
                if (cmd.equals(strings[4]))
                    action = 2;
                break;
            case 304306290:
                if (cmd.equals(strings[11]))
                    action = 4;
                break;
        }
        switch (action) {
            case 0: {
                // Saves before disposing; the dispose override then drops configuration's
                // reference to this dialog.
                configuration.save();
                dispose();
                break;
            }
            case 1: {
                // With null title and path, setItemValues clears the editor's item, so confirming
                // in the editor appends a new entry instead of replacing one.
                showEditor(null, null, null);
                break;
            }
            case 2: {
                int index = list.getSelectedIndex();
                if (editDialog == null)
                    editDialog = new ItemEditDialog(configuration, this);
                // The selected element becomes the editor's item, so confirming replaces it at its
                // current index instead of appending.
                editDialog.setItem(configuration.items.getElementAt(index));
                editDialog.setLocationRelativeTo(this);
                editDialog.setVisible(true);
                break;
            }
            case 3: {
                int index = list.getSelectedIndex();
                MenuItemSpec spec = configuration.items.getElementAt(index);

                // Only the first button (index 0) goes on to remove the entry; every other answer
                // returns with the list unchanged.
                DialogResult button = MessageDialog.showChoice(this,
                        strings[12] + spec + strings[10],
                        strings[7], strings[9], strings[1]);
                if (button.getButtonIndex() != 0)
                    return;

                configuration.items.remove(index);
                break;
            }
            case 4: {
                // Sorts a copy by title through ComparisonUtil, breaking ties by path with
                // String.compareTo, then writes it back index by index so the model's size never
                // changes. For example, two items titled "A" with paths "b" and "a" end up with
                // path "a" first.
                Object[] objects = configuration.items.toArray();
                Arrays.sort(objects, (o1, o2) -> {
                    MenuItemSpec item1 = (MenuItemSpec)o1;
                    MenuItemSpec item2 = (MenuItemSpec)o2;
                    int order = ComparisonUtil.compareStrings(item1.title, item2.title);
                    if (order != 0)
                        return order;
                    return item1.path.compareTo(item2.path);
                });
                for (int i = 0; i < objects.length; ++i)
                    configuration.items.set(i, (MenuItemSpec) objects[i]);
                break;
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        // Runs on every dispose, including the window close set up in buildUi, so configuration no
        // longer refers to a closed dialog.
        configuration.listDialog = null;
    }

    public void showEditor(Component locationParent, String itemTitle, String itemPath) {
        if (editDialog == null)
            editDialog = new ItemEditDialog(configuration, this);

        editDialog.setItemValues(itemTitle, itemPath);
        // An already visible list dialog takes precedence as anchor; the caller's component is
        // used only when given and this dialog is hidden.
        if (locationParent == null || isVisible())
            editDialog.setLocationRelativeTo(this);
        else
            editDialog.setLocationRelativeTo(locationParent);
        editDialog.setVisible(true);
    }

    private void buildUi() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowCloseListener(this));
        setTitle(configuration.title + "");

        FormPanel formPanel = new FormPanel();
        getContentPane().add(formPanel);

        list = new DropIndicatorList<>(configuration.title + "");
        list.setModel(configuration.items);
        // Resizing the model to the entry count and setting each index overwrites any earlier
        // contents with exactly the configured entries.
        configuration.items.setSize(configuration.entries.size());
        for (int i = 0; i < configuration.entries.size(); ++i)
            configuration.items.set(i, configuration.entries.get(i));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Adjusting events during a drag are skipped; the button bar is enabled only once a
        // selection exists (index not -1).
        list.addListSelectionListener(e -> {
            if (e.getValueIsAdjusting())
                return;
            setButtonsEnabled(list.getSelectedIndex() != -1);
        });
        formPanel.addCell(new FontSizedScrollPane(list, 15, 1), 542, 3, 1);

        buttons = formPanel.addButtonBar(strings[6], 1, this, 16913);
        formPanel.addButton(strings[2], strings[1], 515, this);

        formPanel.finishLayout();

        pack();

        // Starts with nothing selected, so selection-dependent buttons begin disabled.
        setButtonsEnabled(false);
    }

    private void setButtonsEnabled(boolean enabled) {
        // The whole bar follows the selection state, then two buttons found by command are
        // re-enabled, so those stay usable even with no selection.
        buttons.setButtonsEnabled(enabled);
        buttons.findButton(strings[8]).setEnabled(true);
        buttons.findButton(strings[0]).setEnabled(true);
    }

    private static final String[] strings;

    /**
     * A one-character input gets an extra XOR before decodeChars; longer inputs pass through
     * unchanged.
     */
    private static char[] toKeyedChars(String key) {
        char[] chars = key.toCharArray();
        if (chars.length == 1)
            chars[0] = (char)(chars[0] ^ 0x4c);
        return chars;
    }

    /**
     * Each character is XORed with the seed combined with a key picked by its position modulo 7,
     * so the key pattern repeats every seven characters; the array is changed in place and the
     * result is interned.
     */
    private static String decodeChars(int seed, char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            char key;
            switch (i % 7) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 42;
                    break;
                case 4:
                    key = 22;
                    break;
                case 5:
                    key = 27;
                    break;
                default:
                    key = 76;
                    break;
            }
            char c = chars[i];
            chars[i] = (char)(c ^ (seed ^ key));
        }
        return new String(chars).intern();
    }

    // Decodes the string table from length-prefixed segments.
    static {
        // Prefilling all 13 slots keeps entries the loop never reaches non-null.
        strings = new String[13]; java.util.Arrays.fill(strings, "");
        int index = 0;

        String packed = "";
        int packedLength = "".length();
        char length = '\f';
        int offset = -1;
        outer:
        while (true) {
            int seed = 116;
            offset++;
            String part = packed.substring(Math.min(offset, packedLength), Math.min(offset + length, packedLength));
            int state = -1;
            while (true) {
                // The first pass uses seed 116; after the state switches to 0, later segments use
                // seed 4, each segment's length coming from the character that precedes it.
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
                        length = '\f';
                        offset = -1;
                        break;
                }
                seed = 4;
                offset++;
                part = packed.substring(Math.min(offset, packedLength), Math.min(offset + length, packedLength));
                state = 0;
            }
        }
    }
}
