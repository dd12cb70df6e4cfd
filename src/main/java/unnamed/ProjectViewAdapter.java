/*
 * Adapts a console panel to the dialog host callbacks. Messages and focus queries go to the
 * application frame, and the label comes from the panel. The remaining callbacks are no-ops or
 * return fixed answers.
 */
package unnamed;

import java.awt.Component;

class ProjectViewAdapter implements DialogHostCallbacks {

   @Override
   public void showText(String message) {
   }

   @Override
   public void showMessage(Message event) {
      AppContext.showMessage(event);
   }

   @Override
   public boolean hasPendingChanges() {

      return AppContext.getFrame().isReady();
   }

   @Override
   public boolean hasNoSelection() {
  
      return false;
   }

   @Override
   public String getLabel() {
     
      // A panel that is not a TextEditorPanel is cast to ConsolePanel, so any other ConsoleBase
      // subtype throws ClassCastException here.
      return panel instanceof TextEditorPanel text ? text.title : ((ConsolePanel) panel).helpText;
   }

   @Override
   public Component getFocusOwner2() {
    
      return AppContext.getFrame().getFocusOwner();
   }

   @Override
   public void beginWait() {
      
   }

   @Override
   public void endWait() {
      
   }

   @Override
   public void transferFocus(Component former, boolean focusGained) {
      
   }


   final ConsoleBase panel;
   
   ProjectViewAdapter(ConsoleBase p){
      this.panel = p;
   }
}
