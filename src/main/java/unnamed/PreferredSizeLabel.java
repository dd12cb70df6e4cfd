/*
 * Label whose minimum size equals its preferred size, so layouts that respect minimum sizes never
 * shrink it below its content.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

public class PreferredSizeLabel extends JLabel {
   public PreferredSizeLabel(final String text) {
      super(text);
   }

   public Dimension getMinimumSize() {
      return this.getPreferredSize();
   }
}
