package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import solsavo.UndoComboBox;
import solsavo.tool.SolsaVoDialog;

/**
 * Dialog with an argument field, a non-negative number field and optional
 * combo boxes filled with earlier values.
 */
public class ArgumentsDialog {

    private static final String[] strings;

    static {
        String[] decoded = new String[15]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0019';
        int pos = -1;
        outer: while (true) {
            int key = 55;
            pos++;
            String chunk = encoded.substring(Math.min(pos, encodedLength), Math.min(pos + chunkLength, encodedLength));
            int pass = -1;
            while (true) {
                String value = decode(key, prepare(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u0006';
                        pos = -1;
                        break;
                }
                key = 57;
                pos++;
                chunk = encoded.substring(Math.min(pos, encodedLength), Math.min(pos + chunkLength, encodedLength));
                pass = 0;
            }
        }
    }

    final JDialog dialog;
    private final JTextField argsField;
    private final JTextField dirField;
    private final ConvertingProvider store;
    private final Object target;
    private final PinToggleButton pinButton;
    private final String title;
    private List<UndoComboBox<String>> historyBoxes;

    private final ResultHandler2 listener = this::onAction;

    public ArgumentsDialog(final Component frame, final ConvertingProvider store, Object target, final String title, final List<? extends Labeled2> historyLabels, final DebugPanel panel) {
        this.store = store;
        this.target = target;
        this.title = title;
        dialog = SolsaVoDialog.createDialog(frame);
        final DialogCloseListener2 closeListener = new DialogCloseListener2(this);
        panel.addTask(closeListener);
        dialog.addWindowListener(new WindowCloseListener3(this, panel, closeListener));
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setTitle(strings[10] + this.title);
        Container container = dialog.getContentPane();
        FormPanel formPanel = new FormPanel();
        pinButton = new PinToggleButton(strings[0], strings[6], IconLoader.load(IconKind.PIN), IconLoader.load(IconKind.PIN_OFF), strings[2], false);
        pinButton.setMargin(new Insets(0, 0, 0, 0));
        formPanel.add(pinButton, 33281);

        String argumentsLabel = strings[8];
        formPanel.addLabel(argumentsLabel + strings[9], 1027);
        argsField = new InputField(argumentsLabel);
        argsField.setText(this.store.getArguments(this.title, null));
        formPanel.add(argsField, 3);

        String directoryLabel = strings[5];
        formPanel.addLabel(directoryLabel, 0);
        dirField = new InputField(directoryLabel);
        formPanel.add(dirField, 11);

        if (historyLabels != null && !historyLabels.isEmpty()) {
            formPanel.addLabel(strings[12], 515);
            historyBoxes = new ArrayList<>();
            for (int i = 0; i < historyLabels.size(); i++) {
                String itemLabel = historyLabels.get(i).getText();
                formPanel.addLabel(itemLabel, 3075);
                UndoComboBox<String> box = new UndoComboBox<>(itemLabel);
                historyBoxes.add(box);
                box.setEditable(true);
                formPanel.add(box, 2051);
                List<String> values = this.store.getHistory(this.title, i);
                String currentValue = box.getString();
                box.removeAllItems();
                for (String each : values)
                    box.addItem(each);
                box.setSelectedItem(currentValue);
            }
        }

        container.add(formPanel);
        formPanel.addButton(strings[7], strings[13], 515, e -> {
            String cmd = e.getActionCommand();
            if (cmd.equals(strings[4])) {
                save();
            } else if (cmd.equals(strings[3]))
                dialog.dispose();
        });
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }

    private void save() {
        String dir = dirField.getText();
        if (dir.isEmpty()) {
            MessageDialog.showError(dialog, null, strings[1]);
            return;
        }
        int dirVal;
        try {
            dirVal = Integer.parseInt(dir);
        } catch (NumberFormatException ex) {
            MessageDialog.showError(dialog, null, strings[11]);
            return;
        }
        if (dirVal < 0) {
            MessageDialog.showError(dialog, null, strings[14]);
            return;
        }
        String commandLine = null;
        if (argsField != null)
            commandLine = argsField.getText();
        String[] history = null;
        if (historyBoxes != null) {
            boolean allEmpty = true;
            history = new String[historyBoxes.size()];
            for (int i = 0; i < historyBoxes.size(); i++) {
                UndoComboBox<String> box = historyBoxes.get(i);
                String value = box.getString();
                if (value == null)
                    value = "";
                if (!value.isEmpty())
                    allEmpty = false;
                history[i] = value;
            }
            if (allEmpty)
                history = null;
        }
        store.submit(target, dirVal, commandLine, history, listener, dialog);
    }

    private void onAction(String error) {
        if (error != null) {
            MessageDialog.showError(dialog, null, error);
        } else if (pinButton.isPinned()) {
            if (argsField != null)
                argsField.setText(store.getArguments(title, argsField.getText()));
        } else {
            dialog.dispose();
        }
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 3;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 28;
                    break;
                case 4:
                    mask = 56;
                    break;
                case 5:
                    mask = 80;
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
