package unnamed;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;

import solsavo.tool.SolsaVoDialog;

/**
 * Debug helper that displays information about the AWT/Swing component that
 * gains the focus.
 */
@SuppressWarnings("all")
public class ComponentInspector {
    private final Component target;
    private JTextArea outputArea;
    private JDialog dialog;
    private boolean active;

    private final AWTEventListener listener = event -> logComponentEvent(event);

    public ComponentInspector(final Component target) {
        this.target = target;
    }

    /**
     * Activate or hide the inspector UI.
     */
    public void setActive(final boolean active) {
        if (this.active == active) {
            return;
        }

        this.active = active;

        if (this.active) {
            // focus, mouse and mouse motion events
            ComboUtil.addGlobalListener(listener, 52L);

            if (dialog == null) {
                dialog = buildDialog();
                dialog.pack();
                dialog.setLocationRelativeTo(target);
            }
            dialog.setVisible(true);
        } else {
            ComboUtil.removeGlobalListener(listener);
            dialog.setVisible(false);
        }
    }

    private JDialog buildDialog() {
        final JDialog dialog = SolsaVoDialog.createDialog(target);
        dialog.setTitle(strings[8]);

        final Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        outputArea = new LabeledTextArea(6, 40, strings[7]);
        contentPane.add(outputArea, strings[5].isEmpty() ? null : strings[5]);

        return dialog;
    }

    private void logComponentEvent(final AWTEvent event) {
        if (event.getID() != FocusEvent.FOCUS_GAINED) {
            return;
        }

        final Component eventComponent = ((ComponentEvent) event).getComponent();
        final StringBuilder s = new StringBuilder();
        s.append(strings[4]);
        s.append(eventComponent);

        final AccessibleContext context = eventComponent.getAccessibleContext();
        if (context != null) {
            s.append(strings[3]);
            s.append(context.getAccessibleName());
            if (eventComponent instanceof AbstractButton) {
                s.append(strings[0]);
                s.append(((AbstractButton) eventComponent).getText());
                s.append(strings[2]);
                s.append(((AbstractButton) eventComponent).getActionCommand());
            }
        }

        final Component parent = eventComponent.getParent();
        s.append(strings[1]);
        if (parent != null && parent.getAccessibleContext() != null) {
            s.append(strings[6]);
            s.append(parent.getAccessibleContext().getAccessibleName());
        }

        outputArea.setText(s.toString());
    }
    private static final String[] strings;

    static {
        String[] values = new String[9]; java.util.Arrays.fill(values, "");
        int index = 0;
        String data = "";
        int length = ""
                .length();
        char chunkLength = '\u000e';
        int pos = -1;
        outer:
        while (true) {
            int key = 23;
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
                        chunkLength = '\u000f';
                        pos = -1;
                        break;
                }
                key = 114;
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
                passwordChars[0] = (char) (passwordChars[0] ^ 73);
            return passwordChars;
    }
    private static String decodeString(int key, char[] chars) {
            char[] cs = chars;
            for (int i = 0, len = cs.length; i < len; ++i) {
                char c = cs[i];
                char k = 0;
                int mod = i % 7;
                switch (mod) {
                    case 0: k = 19; break;
                    case 1: k = 104; break;
                    case 2: k = 34; break;
                    case 3: k = 72; break;
                    case 4: k = 21; break;
                    case 5: k = 19; break;
                    case 6: k = 73; break;
                }
                cs[i] = (char) (c ^ (key ^ k));
            }
            return new String(cs).intern();
    }
}
