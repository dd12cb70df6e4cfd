/*
 * BooleanAction bound to a TextEditorPanel; when performed, it calls setAutoScrollEnabled(true) on
 * the panel's text area.
 */
package unnamed;

import java.awt.event.ActionEvent;

class DisableTextEditorAction extends BooleanAction {
  final TextEditorPanel outer;

  DisableTextEditorAction(TextEditorPanel paramTextEditorPanel, boolean paramBoolean) {
    super(paramBoolean);
    this.outer = paramTextEditorPanel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.outer.textArea.setAutoScrollEnabled(true);
  }
}
