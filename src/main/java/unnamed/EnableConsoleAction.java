/*
 * BooleanAction bound to a ConsolePanel; when performed, it turns the panel's auto-scroll on.
 */
package unnamed;

import java.awt.event.ActionEvent;

class EnableConsoleAction extends BooleanAction {
  final ConsolePanel outer;

  EnableConsoleAction(ConsolePanel paramConsolePanel, boolean paramBoolean) {
    super(paramBoolean);
    this.outer = paramConsolePanel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.outer.setAutoScroll(true);
  }
}
