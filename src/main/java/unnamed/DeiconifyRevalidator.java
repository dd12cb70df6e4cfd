/*
 * On deiconify, lays out the JFrame that sent the event and revalidates its content pane.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class DeiconifyRevalidator extends WindowAdapter {
   public void windowDeiconified(final WindowEvent e) {
      // Any source other than a JFrame throws ClassCastException here.
      JFrame frame = (JFrame)e.getSource();
      frame.doLayout();
      frame.getContentPane().revalidate();
   }
}
