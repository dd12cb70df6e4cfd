/*
 * Table whose scroll viewport is sized to show nine rows at a fixed aspect ratio.
 */
package unnamed;

import java.awt.Dimension;

class ScaledTable extends TooltipTable {
    final EntryListDialog entryDialog;
    final ItemEditorDialog editorDialog;

    ScaledTable(ItemEditorDialog editorDialog, int cols, String[] tips, EntryListDialog entryDialog) {
        this.editorDialog = editorDialog;
        this.entryDialog = entryDialog;
        super(cols, tips);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // The viewport is nine rows tall and 11/4 as wide, e.g. a row height of 16 gives 144 by
        // 396 pixels.
        int h = getRowHeight()*9;
        int w = (h*11)/4;
        return new Dimension(w, h);
    }
}
