package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import solsavo.UndoComboBox;
import solsavo.tool.SolsaVoDialog;

/**
 * A dialog that keeps (and displays) a history of previous inputs.
 * Used for prompting the user for a string.
 */
public class HistoryDialog
{

    /**
     * Store all history items, by key.
     */
    private static Map<String, List<String>> history;

    /**
     * The dialog in which this appears.
     */
    private final JDialog dialog;

    /**
     * Selects which history list this dialog uses.
     */
    private final String historyKey;

    /**
     * When pinned, the dialog stays open after a submit.
     */
    private final PinToggleButton pinButton;

    /**
     * The listener to invoke to submit user input.
     */
    private final SubmitListener callback;

    /**
     * An id passed back to the callback.
     */
    private final int id;

    /**
     * The area for entering the history item.
     */
    private final UndoComboBox<String> entryBox;

    /**
     * The original value being edited.
     * Set to {@code null} when the dialog is cancelled.
     */
    private String original;

    private static final String[] strings;

    static {
        String[] decoded = new String[16]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = '\t';
        int pos = -1;
        outer:
        while (true) {
            int key = 23;
            pos++;
            String part = packed.substring(Math.min(pos, length), Math.min(pos + chunk, length));
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunk = '\u0010';
                        pos = -1;
                        break;
                }
                key = 122;
                pos++;
                part = packed.substring(Math.min(pos, length), Math.min(pos + chunk, length));
                stage = 0;
            }
        }
    }

    /**
     * Creates a new dialog for entering a history item.
     *
     * @param parent    the parent component that owns the dialog
     * @param key       selects the history list to use
     * @param original  the original value being edited
     * @param callback  the listener to invoke to submit user input
     * @param sample    predefined suggestions, or null to use the history
     * @param text      the initial text in the entry box
     * @param id        an id passed back to the callback
     */
    public HistoryDialog(final Component parent,
                         final String key,
                         final String original,
                         final SubmitListener callback,
                         final String[] sample,
                         final String text,
                         final int id)
    {
        this.callback = callback;
        this.original = original;
        this.historyKey = key;
        this.id = id;
        this.dialog = SolsaVoDialog.createDialog(parent);
        dialog.setTitle(strings[2] + this.historyKey);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        final FormPanel form = new FormPanel();
        dialog.getContentPane().add(form);
        this.pinButton = new PinToggleButton(
            strings[5],
            strings[1],
            IconLoader.load(IconKind.PIN),
            IconLoader.load(IconKind.PIN_OFF),
            strings[9],
            false
        );
        pinButton.setMargin(new Insets(0, 0, 0, 0));
        form.add(pinButton, 33281);
        final String c = strings[7];
        form.addLabel(c, 34305);
        this.entryBox = new UndoComboBox<>(c);
        form.add(entryBox, 3);
        populateEntries(sample);
        entryBox.setEditable(true);
        entryBox.setSelectedItem(text);
        final ActionListener action = e -> {
            final String cmd = e.getActionCommand();
            if (cmd.equals(strings[15]))
            {
                final String s = entryBox.getString();
                if (s == null || s.isEmpty())
                {
                    MessageDialog.showWarning(dialog, strings[13]);
                    return;
                }
                addToHistory(s, historyKey);
                if (!pinButton.isPinned())
                {
                    dialog.dispose();
                }
                callback.onSubmit(this.original, s, dialog, HistoryDialog.this.id);
            }
            else if (cmd.equals(strings[11]))
            {
                this.original = null;
                dialog.dispose();
            }
        };
        form.addButton(strings[0], strings[8], 515, action);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }

    /**
     * Adds an item to the history for a key and to the shared history.
     * The oldest item is removed if there are more than 10 items.
     *
     * @param text  the item to add to the history list
     * @param key   corresponds to the history list
     */
    public static void addToHistory(final String text, final String key)
    {
        if (history == null) history = new HashMap<>();
        final List<String> items = history.computeIfAbsent(key, k -> new ArrayList<>());
        items.remove(text);
        items.add(0, text);
        if (items.size() > 10)
        {
            items.remove(items.size() - 1);
        }
        final List<String> global = history.computeIfAbsent(strings[6], k -> new ArrayList<>());
        global.remove(text);
        global.add(0, text);
        if (global.size() > 10)
        {
            global.remove(global.size() - 1);
        }
    }

    /**
     * Populates the drop-down with the given items, or with up to
     * 10 history items if none are given.
     *
     * @param items the items to populate the drop-down with
     */
    private void populateEntries(String[] items)
    {
        if (items != null)
        {
            for (String item : items) entryBox.addItem(item);
            return;
        }
        int count = 0;
        final Collection<String> seen = new HashSet<>();
        if (history != null)
        {
            final List<String> specific = history.get(historyKey);
            if (specific != null)
            {
                for (int i = 0; i < specific.size() && count < 10; i++)
                {
                    final String item = specific.get(i);
                    if (!seen.contains(item))
                    {
                        entryBox.addItem(item);
                        seen.add(item);
                        count++;
                    }
                }
            }
            final List<String> global = history.get(strings[4]);
            if (global != null)
            {
                for (int i = 0; i < global.size() && count < 10; i++)
                {
                    final String item = global.get(i);
                    if (!seen.contains(item))
                    {
                        entryBox.addItem(item);
                        seen.add(item);
                        count++;
                    }
                }
            }
        }
        if (count < 10 && !seen.contains(strings[14]))
        {
            entryBox.addItem(strings[12]);
            count++;
        }
        if (count < 10 && !seen.contains(strings[3]))
        {
            entryBox.addItem(strings[10]);
        }
    }

    private static char[] toChars(String str) {
        char[] arr = str.toCharArray();
        if (arr.length == 1) arr[0] ^= 0x54;
        return arr;
    }

    private static String decode(int k, char[] y) {
        int i = y.length;
        int j = 0;
        while (i > j) {
            char b;

            switch (j % 7) {
                case 0:
                    b = 0x55;
                    break;
                case 1:
                    b = 0x37;
                    break;
                case 2:
                    b = 0x24;
                    break;
                case 3:
                    b = 0x0A;
                    break;
                case 4:
                    b = 0x54;
                    break;
                case 5:
                    b = 0x61;
                    break;
                default:
                    b = 0x54;
                    break;
            }

            y[j] = ((char) (y[j] ^ (k ^ b)));
            j++;
        }

        return new String(y).intern();
    }

}
