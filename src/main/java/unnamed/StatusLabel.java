/*
 * Label whose text color follows the holder's active flag, reading the desktop's active or
 * inactive color on every call instead of a stored foreground.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;

class StatusLabel extends JLabel {
   final LabelHolder holder;

   StatusLabel(final LabelHolder holder) {
      this.holder = holder;
      super();
   }

   public Color getForeground() {
      return this.holder.active ? this.holder.desktop.activeColor : this.holder.desktop.inactiveColor;
   }
}
