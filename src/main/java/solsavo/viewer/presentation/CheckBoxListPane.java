package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Scroll pane holding a list of checkboxes. Checkboxes can be hidden by label without
 * changing their checked state.
 */
class CheckBoxListPane extends JScrollPane {

    private final JComponent panel;
    {
        panel = new JPanel(false);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    }

    /** Labels of the checkboxes. */
    private List<String> labels;
    /** The checkboxes, in the order of the labels. */
    private List<JCheckBox> boxes;

    /** Checkbox used to compute the preferred size. */
    private final JCheckBox selectAllBox;

    private static final String selectAllLabel;

    static {
        String baseLabel = "";
        String s = decodeString(107, toCharKey(baseLabel));
        selectAllLabel = s;
    }

    /** Constructs an instance. */
    CheckBoxListPane() {
        selectAllBox = new JCheckBox(selectAllLabel);
        this.setViewportView(panel);
    }

    /**
     * Returns the names of all checked boxes, except for the one provided.
     */
    public List<String> getSelectedExcept(final String name) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < boxes.size(); ++i) {
            if (!boxes.get(i).isSelected()) {
                continue;
            }
            if (labels.get(i).equals(name)) {
                continue;
            }
            names.add(labels.get(i));
        }
        return names;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension pref = selectAllBox.getPreferredSize();
        pref.width = 0;
        // room for about five checkbox rows
        pref.height *= 5;
        return pref;
    }

    public void setEntries(final Collection<? extends CheckBoxEntry> entries) {
        panel.removeAll();
        if (entries == null) {
            return;
        }
        boxes = new ArrayList<>(entries.size());
        labels = new ArrayList<>(entries.size());
        for (CheckBoxEntry entry : entries) {
            labels.add(entry.label);
            final JCheckBox box = new JCheckBox(entry.label, entry.checked);
            boxes.add(box);
            panel.add(box);
        }
    }

    /**
     * Hides those checkboxes matching one of the labels provided and shows all others. Does not
     * change the checked state.
     */
    public void setHiddenLabels(final Collection<String> hiddenLabels) {
        for (int i = 0; i < boxes.size(); ++i) {
            final JCheckBox box = boxes.get(i);
            boolean hide = hiddenLabels.contains(labels.get(i));
            box.setVisible(!hide);
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (selectAllBox != null) {
            selectAllBox.updateUI();
        }
    }

    private static String decodeString(int base, char[] res) {
        int offset = base;
        int count = res.length;
        for (int i = 0; i < count; ++i) {
            int mod = i % 7;
            int mask;
            switch(mod) {
                case 0:
                    mask = 0x4f;
                    break;
                case 1:
                    mask = 0x6e;
                    break;
                case 2:
                    mask = 0x7;
                    break;
                case 3:
                    mask = 0x1c;
                    break;
                case 4:
                    mask = 0x57;
                    break;
                case 5:
                    mask = 0x37;
                    break;
                default:
                    mask = 0x5;
            }
            res[i] ^= mask ^ offset;
        }
        return new String(res).intern();
    }

    private static char[] toCharKey(String s) {
        char[] res = s.toCharArray();
        if (res.length == 1) {
            res[0] ^= 0x5 ;
        }
        return res;
    }

}
