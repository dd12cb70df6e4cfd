/*
 * Label that calls setup on any AutosizedIcon it receives: once when the icon is set and again
 * after each look-and-feel update, before Swing uses the icon.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.JLabel;

import solsavo.AutosizedIcon;

public class AutosizedIconLabel extends JLabel {
   public AutosizedIconLabel(Icon icon) {
      super(icon);
   }

   public void setIcon(Icon icon) {
      if (icon instanceof AutosizedIcon) {
         ((AutosizedIcon)icon).setup();
      }

      super.setIcon(icon);
   }

   public void updateUI() {
      super.updateUI();
      Icon icon = this.getIcon();
      if (icon instanceof AutosizedIcon) {
         ((AutosizedIcon)icon).setup();
      }

   }
}
