package unnamed;

import java.awt.Window;

import solsavo.tool.SolsaVoDialog;

class CloseAwareDialog extends SolsaVoDialog {
   final OwnerWindow owner;

   CloseAwareDialog(OwnerWindow owner, Window parent) {
      super(parent);
      this.owner = owner;
   }

   @Override
   public void setVisible(boolean visible) {
      // Tells the owner when the dialog is hidden while showing.
      if (!visible && isVisible())
         owner.setDialogShown(false);

      super.setVisible(visible);
   }
}
