/*
 * Manages one filter input field and the result tree below it inside a filter panel, which keeps
 * its rows in a list. Submitting text asks the panel's provider to search, and the result reaches
 * the tree through the selection listener. A non-empty entry in the last row appends a fresh row,
 * so a blank row stays at the end, while clearing any other row removes it.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * One filter input field together with its result tree.
 */
class FilterRow {

    private static final String[] strings;

    static {
        String[] decoded = new String[2]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\t';
        int pos = -1;
        while (true) {
            pos++;
            String value = decode(80, prepare(encoded.substring(Math.min(pos, encodedLength), Math.min(pos + chunkLength, encodedLength))));
            decoded[count++] = value;
            if ((pos += chunkLength) >= encodedLength)
                break;
            chunkLength = encoded.charAt(pos);
        }
        strings = decoded;
    }

    final FilterPanel owner;
    private final JTextField input;
    ResultTree tree;
    /**
     * Text seen by the previous update; null until the first one, so the first update always
     * proceeds.
     */
    private String lastText;
    /**
     * The tree is rebuilt on the Swing event thread via invokeLater, whichever thread delivers the
     * search result.
     */
    private final SelectionListener listener = result -> {
        SwingUtilities.invokeLater(() -> {
            tree.setRoot(new ResultRoot<Describable>(
                    result, null, true, false));
            tree.refresh();
        });
    };

    FilterRow(final FilterPanel owner) {
        this.owner = owner;

        input = new FilterField(this, strings[1], owner);
        tree = new ResultTree(true, false, strings[0]);
        // An empty root gives the tree a model root before any search has run.
        tree.setRoot(new ResultRoot<Describable>(null, null, true, false));
        // Without a provider the row still takes input but never searches.
        if (owner.provider != null)
            tree.setProvider(owner.provider);
        tree.addTreeSelectionListener(owner.treeListener);
        owner.add(input);
        owner.add(tree);
        // Enter fires this action; update(false) then returns early when the text is unchanged.
        input.addActionListener(e -> update(false));
        input.addFocusListener(new FilterFocusListener(this, owner));
        owner.revalidate();
    }

    private void update(boolean force) {
        final String value = input.getText();
        // force skips this unchanged-text check.
        if (!force && value.equals(lastText))
            return;
        // Hands the current tree root back to the provider before the row's content changes.
        if (owner.provider != null)
            owner.provider.release((ChangeMap) tree.getModel().getRoot());
        lastText = value;
        if (value.isEmpty()) {
            // Clearing the last row only empties its tree, keeping a blank input row. Clearing any
            // other row removes it: with rows A, B and blank C, clearing B leaves A and C.
            if (this == owner.rows.get(owner.rows.size() - 1))
                tree.setRoot(new ResultRoot<Describable>(null, null, true, false));
            else {
                // Detaches the tree from the provider before its components leave the panel.
                tree.setProvider((ScopeProvider) null);
                owner.remove(input);
                owner.remove(tree);
                owner.rows.remove(this);
                owner.revalidate();
            }
        } else {
            if (owner.provider != null)
                owner.provider.search(value, listener);
            // Filling in the last row appends a new empty row, whose constructor adds its own
            // field and tree to the panel.
            if (this == owner.rows.get(owner.rows.size() - 1))
                owner.rows.add(new FilterRow(owner));
        }
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x45;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 88;
                    break;
                case 4:
                    mask = 65;
                    break;
                case 5:
                    mask = 86;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
