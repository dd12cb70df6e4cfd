package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * The items of a session's list (frames, locations), shown by their text.
 */
class ListItemModel extends AbstractListModel<String> {

    private List<? extends Item> values = new ArrayList<>();

    List<? extends Item> getValues() {
        return values;
    }

    /** @param values the new items, or null for none */
    void setValues(List<? extends Item> values) {
        int old = this.values.size();
        this.values = values == null ? new ArrayList<>() : values;
        if (old > 0) {
            fireIntervalRemoved(this, 0, old - 1);
        }
        if (!this.values.isEmpty()) {
            fireIntervalAdded(this, 0, this.values.size() - 1);
        }
    }

    @Override
    public int getSize() {
        return values.size();
    }

    @Override
    public String getElementAt(int index) {
        return values.get(index).toString();
    }
}
