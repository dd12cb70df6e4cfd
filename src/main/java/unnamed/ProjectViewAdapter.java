package unnamed;

import java.awt.Component;

class ProjectViewAdapter implements DialogHostCallbacks {

   @Override
   public void onMessage(String message) {
   }

   @Override
   public void dispatch(MessageEvent event) {
      AppContext.dispatch(event);
   }

   @Override
   public boolean isReady() {

      return AppContext.getFrame().isReady();
   }

   @Override
   public boolean isEditable() {
  
      return false;
   }

   @Override
   public String getName() {
     
      return panel.helpText;
   }

   @Override
   public Component getFocusedComponent() {
    
      return AppContext.getFrame().getFocusOwner();
   }

   @Override
   public void onActivate() {
      
   }

   @Override
   public void onDeactivate() {
      
   }

   @Override
   public void onFocusChanged(Component former, boolean focusGained) {
      
   }


   final ConsolePanel panel;
   
   ProjectViewAdapter(ConsolePanel p){
      this.panel = p;
   }
}
