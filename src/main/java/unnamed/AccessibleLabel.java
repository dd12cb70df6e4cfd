/*
 * Exposes a WrappedTextPanel to assistive technology as a label whose accessible name is the
 * panel's current text, read on each query.
 */
package unnamed;

import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;

public class AccessibleLabel extends JComponent.AccessibleJComponent {

   protected AccessibleLabel(WrappedTextPanel panel) {
      panel.super();
      this.panel = panel;
   }

   @Override
   public String getAccessibleName() {
      return panel.text;
   }

   @Override
   public AccessibleRole getAccessibleRole() {
      return AccessibleRole.LABEL;
   }

   final WrappedTextPanel panel;
}
