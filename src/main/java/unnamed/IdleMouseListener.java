/*
 * Mouse-motion listener that blanks a BaseFileChooser's status label once more than three seconds
 * have passed since the chooser's idleStart time.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class IdleMouseListener extends MouseMotionAdapter {
  final BaseFileChooser outer;

  IdleMouseListener(BaseFileChooser baseFileChooser) {
    this.outer = baseFileChooser;
  }

  @Override
  public void mouseMoved(MouseEvent event) {
    // An idleStart of 0 means no clear is pending. With idleStart at 10000, a move at 12000 ms
    // does nothing and a move after 13000 clears the label; resetting to 0 makes later moves do
    // nothing.
    if(this.outer.idleStart > 0L && System.currentTimeMillis() > this.outer.idleStart + 3000L) {
      this.outer.idleStart = 0L;
      this.outer.statusLabel.setText(" ");
    }

  }
}
