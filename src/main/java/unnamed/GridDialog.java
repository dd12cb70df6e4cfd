package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

/**
 * Settings dialog for grid spacing and offset.
 */
@SuppressWarnings("all")
public class GridDialog {
    static public void showGridDialog(
        final Component parent,
        final GridSettings settings,
        final String title,
        final int unit,
        final GridListener listener
    ) {
        // Create & install enclosing dialog
        final JDialog dialog = SolsaVoDialog.createDialog(parent);

        dialog.setTitle(title);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        final FormPanel panel = new FormPanel();

        dialog.getContentPane().add(panel);

        // Create text fields and initialize with current grid values
        String text = strings[16];
        panel.addLabel(text, 16896);

        final JTextField fieldSpacingY;
        final JTextField fieldOffsetY;
        final JTextField fieldOffsetX;
        final JTextField fieldSpacingX;
        fieldSpacingX = new InputField(8, text);
        fieldSpacingX.setText(String.valueOf(settings.getSpacingX()));
        panel.add(fieldSpacingX, 523);

        text = strings[13];
        panel.addLabel(text, 16384);

        fieldSpacingY = new InputField(text);
        fieldSpacingY.setText(String.valueOf(settings.getSpacingY()));
        panel.add(fieldSpacingY, 11);

        text = strings[11];
        panel.addLabel(text, 16384);

        fieldOffsetX = new InputField(text);
        fieldOffsetX.setText(String.valueOf(settings.getOffsetX()));
        panel.add(fieldOffsetX, 11);

        text = strings[7];
        panel.addLabel(text, 16384);

        fieldOffsetY = new InputField(text);
        fieldOffsetY.setText(String.valueOf(settings.getOffsetY()));
        panel.add(fieldOffsetY, 11);

        // Button handler: apply validated values, otherwise just close
        final ActionListener spacing = event -> {
            final int newSpacingY;
            final int newOffsetY;
            final int newOffsetX;
            final int newSpacingX;

            if (event.getActionCommand().equals(strings[5])) {
                // validate values and pass the new grid values to the listener
                newSpacingX = parseGridValue(dialog, fieldSpacingX, 2, unit, strings[6]);
                if (newSpacingX < 2) {
                    return;
                }

                newSpacingY = parseGridValue(dialog, fieldSpacingY, 2, unit, strings[9]);
                if (newSpacingY < 2) {
                    return;
                }

                final int dimension = unit - 1;
                newOffsetX = parseGridValue(dialog, fieldOffsetX, -dimension,
                    dimension, strings[2]);

                if (newOffsetX < -dimension) {
                    return;
                }

                newOffsetY = parseGridValue(dialog, fieldOffsetY, -dimension,
                    dimension, strings[3]);

                if (newOffsetY < -dimension) {
                    return;
                }

                dialog.dispose();
                listener.onGridSelected(new GridSettings(newOffsetX, newSpacingX,
                    newOffsetY, newSpacingY));
            } else {
                dialog.dispose();
            }
        };

        text = strings[8];
        panel.addButton(text, null, 515, spacing);

        panel.finishLayout();
        // Apply new dialog dimensions & position
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }

    /**
     * Parses the input text value; shows a warning and returns min - 1 if it is
     * not a number or out of range.
     */
    private static int parseGridValue(
        final Component parent,
        final JTextField f,
        final int min, final int unit,
        final String key) {

        final String v = f.getText();
        int result = min - 1;

        try {
            final int parsed = Integer.parseInt(v);

            if (parsed < min) {
                MessageDialog.showWarning(parent,
                    strings[1] + parsed + strings[15] + min
                        + strings[10]);
            } else if (parsed <= unit) {
                result = parsed;
            } else {
                MessageDialog.showWarning(parent, strings[0] + parsed + strings[14]
                    + min + strings[12]);
            }

        } catch (final NumberFormatException e) {
            MessageDialog.showWarning(parent, strings[0] + v + strings[4]);
        }

        return (result);
    }
    private static final String[] strings;

    static {
        String[] values = new String[17]; java.util.Arrays.fill(values, "");
        int index = 0;
        String data = "";
        int length = ""
                .length();
        char chunkLength = '\u0007';
        int pos = -1;
        outer:
        while (true) {
            int key = 77;
            pos++;
            String chunk = data.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
            int stage = -1;
            while (true) {
                String decoded = decodeString(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        values[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        values[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = ""
                                .length();
                        chunkLength = '$';
                        pos = -1;
                        break;
                }
                key = 56;
                pos++;
                chunk = data.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
                stage = 0;
            }
        }
        strings = values;
    }
    private static char[] toXorChars(String unarmored) {
            char[] passwordChars = unarmored.toCharArray();
            if (passwordChars.length == 1)
                passwordChars[0] = (char) (passwordChars[0] ^ 5);
            return passwordChars;
    }
    private static String decodeString(int key, char[] chars) {
            char[] cs = chars;
            for (int i = 0, len = cs.length; i < len; ++i) {
                char c = cs[i];
                char k = 0;
                int mod = i % 7;
                switch (mod) {
                    case 0 : k = 72;
                        break;
                    case 1 : k = 14;
                        break;
                    case 2 : k = 42;
                        break;
                    case 3 : k = 74;
                        break;
                    case 4 : k = 82;
                        break;
                    case 5 : k = 41;
                        break;
                    case 6 : k = 5;
                        break;
                }
                cs[i] = (char) (c ^ (key ^ k));
            }
            return new String(cs).intern();
    }
}
