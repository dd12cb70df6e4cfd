/*
 * Receives add, remove and change notices for an item list.
 */
package unnamed;

import java.util.EventListener;

public interface ViewerListener extends EventListener {

    void added(ItemListEvent e);

    void removed(ItemListEvent e);

    void changed(ItemListEvent e);
}
