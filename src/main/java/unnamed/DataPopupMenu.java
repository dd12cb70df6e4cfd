/*
 * Popup menu filled in two passes: the superclass constructor adds preItems, then postItems are
 * appended with populateMenu's flag set to false. Its package-private data fields start unset.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.net.URI;
import java.util.List;

class DataPopupMenu
    extends ActionPopupMenu {
    List<Integer>        ids;
    int                  count;
    String               label;
    String               title;
    String               description;
    URI                  link;
    ItemHandler          handler;

    DataPopupMenu(Object[] preItems, Object[] postItems, ActionListener listener) {
        super(preItems, listener);
        ToolMenu.populateMenu(this, postItems, listener, false);
    }
}
