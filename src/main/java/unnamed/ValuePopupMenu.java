/*
 * Action popup menu carrying one value of type T, which stays null until setValue is called;
 * StateValueMenu, for example, reads it when the menu hides.
 */
package unnamed;

import java.awt.event.ActionListener;

public class ValuePopupMenu<T>
    extends ActionPopupMenu {
    private T value;
    public ValuePopupMenu(Object listObject, ActionListener listener) {
        super(listObject, listener);
    }

    public ValuePopupMenu(Object[] menuItems, ActionListener listener) {
        super(menuItems, listener);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
