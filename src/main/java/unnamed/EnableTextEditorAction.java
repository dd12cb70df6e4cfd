/*
 * BooleanAction bound to a TextEditorPanel; when performed, it calls setAutoScrollEnabled(false)
 * on the panel's text area.
 */
package unnamed;

import java.awt.event.ActionEvent;

class EnableTextEditorAction extends BooleanAction {
  final TextEditorPanel outer;

  EnableTextEditorAction(TextEditorPanel paramTextEditorPanel, boolean paramBoolean) {
    super(paramBoolean);
    this.outer = paramTextEditorPanel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.outer.textArea.setAutoScrollEnabled(false);
  }
}
