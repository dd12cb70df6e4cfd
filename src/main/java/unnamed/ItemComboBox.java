package unnamed;

import javax.swing.JComboBox;

/**
 * A combo box of items, named for assistive technology.
 */
public class ItemComboBox<T> extends JComboBox<T> {

    public ItemComboBox(String name) {
        getAccessibleContext().setAccessibleName(name);
    }
}
