/*
 * BooleanAction bound to a ConsolePanel; when performed, it turns the panel's auto-scroll off.
 */
package unnamed;

import java.awt.event.ActionEvent;

class DisableConsoleAction extends BooleanAction {
  final ConsolePanel outer;

  DisableConsoleAction(ConsolePanel paramConsolePanel, boolean paramBoolean) {
    super(paramBoolean);
    this.outer = paramConsolePanel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.outer.setAutoScroll(false);
  }
}
