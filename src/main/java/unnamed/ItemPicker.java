/*
 * Shows a modal dialog listing two entries per scan package and returns the one the user confirms,
 * or null. showPicker fills a list model and wires a button handler that records the accepting
 * command and hides the dialog. It then blocks in setVisible until the dialog is hidden. The
 * label, button and title texts come from the strings table, which the static initializer builds
 * before any call.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.EnumSet;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

public class ItemPicker {
    public static String showPicker(Collection<String> scanPackageSet, String itemType, Component dialogParentComponent) {
        FormPanel fp = new FormPanel();
        fp.addLabel(strings[2] + itemType + strings[1], 33281);
        fp.addLabel(strings[7], 33281);
        DefaultListModel<String> model = new DefaultListModel<>();
        JList listing = new TooltipList<>(model, strings[6]);
        listing.setSelectionMode(0);
        // The list shows two rows per package, up to ten: three packages give six rows, and eight
        // packages give ten.
        listing.setVisibleRowCount(Math.min(scanPackageSet.size() * 2, 10));
        for (String scanPackageName : scanPackageSet) {
            // Each package adds its itemType entry first and its strings[5] entry second, so index
            // 0 is the first package's itemType entry.
            model.addElement(scanPackageName + "" + itemType);
            model.addElement(scanPackageName + strings[5]);
        }

        // With an empty collection there is no row 0 and nothing is selected, so confirming
        // returns null from getSelectedValue.
        listing.setSelectedIndex(0);
        JDialog dialog = SolsaVoDialog.createDialog(dialogParentComponent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        listing.addMouseListener(new CloseOnClick(dialog));

        fp.add(new JScrollPane(listing), 31);
        dialog.setContentPane(fp);
        // A one-element array lets the button lambda set a flag that the method reads after the
        // dialog closes.
        boolean[] append = new boolean[1];
        fp.addButton(strings[3], strings[8], 515, (ActionEvent e) -> {
            // Only the command equal to strings[4] marks acceptance. Every button hides the
            // dialog, which releases the setVisible call that blocks because the dialog is modal.
            if (e.getActionCommand().equals(strings[4])) {
                append[0] = true;
            }
            dialog.setVisible(false);
        });
        fp.finishLayout();
        dialog.setTitle(strings[0]);
        dialog.pack();
        dialog.setLocationRelativeTo(dialogParentComponent);
        dialog.setVisible(true);
        // Without the accepting command the selection is discarded.
        if (!append[0]) {
            return null;
        }
        return (String) listing.getSelectedValue();
    }

    private static final String[] strings;

    // 解码字符串常量表：第一段用密钥 7，第二段用密钥 26
    static {
        String[] decoded = new String[9]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0010';
        int pos = -1;
        outer:
        while (true) {
            int key = 7;
            pos++;
            String part = packed.substring(Math.min(pos, packedLength), Math.min(pos + partLength, packedLength));
            int block = -1;
            while (true) {
                String value = decryptString(key, decryptChars(part));
                switch (block) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = packed.length();
                        partLength = '<';
                        pos = -1;
                        break;
                }
                key = 26;
                pos++;
                part = packed.substring(Math.min(pos, packedLength), Math.min(pos + partLength, packedLength));
                block = 0;
            }
        }
    }

    /**
     * Only one-character inputs get the extra XOR with 49 before the positional mask.
     */
    private static char[] decryptChars(String string) {
        char[] cs = string.toCharArray();
        if (cs.length == 1) {
            cs[0] = (char) (cs[0] ^ 49);
        }
        return cs;
    }

    /**
     * Masks the array in place with key and a seven-entry cycle chosen by index, then interns the
     * result.
     */
    private static String decryptString(int key, char[] cs) {
        int index = 0;
        int length = cs.length;
        while (length > index) {
            cs[index] = (char) (cs[index] ^ key ^ (switch (index % 7) {
                case 0 -> 67;
                case 1 -> 90;
                case 2 -> 81;
                case 3 -> 59;
                case 4 -> 99;
                case 5 -> 4;
                default -> 49;
            }));
            index++;
        }
        return (new String(cs).intern());
    }
}
