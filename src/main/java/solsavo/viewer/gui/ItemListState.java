/*
 * Plain holder of an item list, a text and a count.
 */
package solsavo.viewer.gui;

import java.util.List;

import unnamed.Testable;

class ItemListState {
    List<? extends Testable> items;

    String text;

    int count;
}
