/*
 * Builds popup menus through ToolMenu.populateMenu from one object or an array of items, all wired
 * to one action listener. Single-object forms wrap the object in a one-element array, so both
 * paths share the same population code. Every time the menu is shown, its MaskedItem children
 * refresh their icon size first.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

public class ActionPopupMenu
    extends JPopupMenu {
    public ActionPopupMenu(){}
    public ActionPopupMenu(Object listObject, ActionListener listener) {
        super();

        ToolMenu.populateMenu(this, new Object[]{listObject}, listener);
    }

    public ActionPopupMenu(Object[] menuItems, ActionListener listener) {
        super();
        ToolMenu.populateMenu(this, menuItems, listener);
    }

    public void populate(Object listObject, ActionListener listener) {
        ToolMenu.populateMenu(this, new Object[]{listObject}, listener, true);
    }

    public void populate(Object[] menuItems, ActionListener listener) {
        ToolMenu.populateMenu(this, menuItems, listener, true);
    }

    /**
     * Returns the first direct child JMenuItem whose text equals label, or null if none matches;
     * items inside submenus are not searched, and a null label throws.
     */
    public JMenuItem findItemByText(String label) {
        for (MenuElement e : getSubElements()) {
            if (e instanceof JMenuItem) {
                JMenuItem m = (JMenuItem) e;

                if (label.equals(m.getText())) {
                    return m;
                }
            }
        }

        return null;
    }

    /*
     * @see JPopupMenu#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            for (MenuElement e : getSubElements()) {
                if (e instanceof MaskedItem) {
                    ((MaskedItem) e).updateIconSize();
                }
            }
        }

        super.setVisible(b);
    }
}
