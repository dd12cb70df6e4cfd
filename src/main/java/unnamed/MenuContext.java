/*
 * Pairs a text component with its undo manager, so a shared popup menu knows which field to act
 * on.
 */
package unnamed;

import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

class MenuContext {
  final JTextComponent component;
  final UndoManager manager;

  MenuContext(JTextComponent textComponent, UndoManager undoManager) {
    component = textComponent;
    manager = undoManager;
  }
}
