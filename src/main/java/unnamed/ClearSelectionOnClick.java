/*
 * Clears the entry table's selection on any mouse click, reaching the table through the dialog
 * given at construction.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClearSelectionOnClick extends MouseAdapter {
   final ZipArchiveDialog dialog;
   
   ClearSelectionOnClick(ZipArchiveDialog z){
      this.dialog = z;
   }
   
   @Override
   public void mouseClicked(MouseEvent evt){
      this.dialog.entryTable.clearSelection();
   }
}
