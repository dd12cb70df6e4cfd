/*
 * Forwards popup-trigger presses and releases to the registry's pointer handler. A press also sets
 * the registry's pressed flag. A release is forwarded only while that flag is still false, so it
 * does nothing after a press has been handled here.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CanvasMouseHandler extends MouseAdapter {
   final ComponentRegistry registry;

   CanvasMouseHandler(ComponentRegistry registry) {
      this.registry = registry;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      if(PopupTriggers.isPopupTrigger(event)) {
         this.registry.pressed = true;
         this.registry.handlePointer(event.getX(), event.getY());
      }

   }

   @Override
   public void mouseReleased(MouseEvent event) {
      if(PopupTriggers.isPopupTrigger(event) && !this.registry.pressed) {
         this.registry.handlePointer(event.getX(), event.getY());
      }

   }
}
