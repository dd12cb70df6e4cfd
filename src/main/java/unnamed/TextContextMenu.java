/*
 * Supplies one popup menu shared by all text components, built on the first call and reused
 * afterwards. Each call binds the menu to the calling component and undo manager through setValue,
 * enables items by selection and content, and relabels undo and redo from the manager. Item labels
 * and command names come from a string table that the static block decodes at class load. The
 * shared listener passes each click to dispatchAction, together with whichever context was set
 * last.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public final class TextContextMenu {

  /**
   * A static field, so the menu and its current context are shared by every caller.
   */
  private static ValuePopupMenu<MenuContext> menu;

  private static final ActionListener actionListener;
  /**
   * The undo and redo items are kept in fields because their text is replaced on each call, after
   * which findItemByText with the original label would no longer find them.
   */
  private static JMenuItem undoItem;
  private static JMenuItem redoItem;

  private static final String[] commandNames;

  private TextContextMenu() {
  }

  public static JPopupMenu createPopupMenu(JTextComponent component, UndoManager undoManager) {

    if (menu == null) {
      menu = new ValuePopupMenu<>(
        new Object[]{
          commandNames[0],
          commandNames[3],
          null,
          commandNames[14],
          commandNames[5],
          commandNames[8],
          commandNames[1],
          commandNames[2],
          commandNames[13],
        },
        actionListener
      );
      undoItem = menu.findItemByText(commandNames[0]);
      redoItem = menu.findItemByText(commandNames[3]);
      // Pinning the action command keeps it fixed when setText later changes the item's text.
      undoItem.setActionCommand(commandNames[0]);
      redoItem.setActionCommand(commandNames[3]);
      // This applies the current look and feel to the freshly built menu.
      SwingRunner.run(() -> {
        SwingUtilities.updateComponentTreeUI(menu);
      });
    }

    // The context is replaced on every call, so the menu acts on the component it was last opened
    // for.
    menu.setValue(new MenuContext(component, undoManager));

    // The items for entries 14, 5 and 1 need a non-empty selection, meaning start differs from
    // end.
    boolean selection = component.getSelectionStart() != component.getSelectionEnd();
    menu.findItemByText(commandNames[14]).setEnabled(selection);
    menu.findItemByText(commandNames[5]).setEnabled(selection);
    menu.findItemByText(commandNames[1]).setEnabled(selection);

    // The items for entries 2 and 13 need the field to contain any text.
    boolean content = !component.getText().isEmpty();
    menu.findItemByText(commandNames[2]).setEnabled(content);
    menu.findItemByText(commandNames[13]).setEnabled(content);

    // The labels follow the manager's current presentation names, which change with the next edit
    // to undo or redo.
    undoItem.setText(undoManager.getUndoPresentationName());
    redoItem.setText(undoManager.getRedoPresentationName());

    undoItem.setEnabled(undoManager.canUndo());
    redoItem.setEnabled(undoManager.canRedo());

    return menu;
  }

  /**
   * Compares the action command with table entries and runs the matching component or undo-manager
   * call; an unmatched command does nothing.
   */
  private static void dispatchAction(ActionEvent action, MenuContext context) {

    String command = action.getActionCommand();
    if (command.equals(commandNames[12])) {
      context.manager.undo();
    } else if (command.equals(commandNames[9])) {
      context.manager.redo();
    } else if (command.equals(commandNames[4])) {
      context.component.cut();
    } else if (command.equals(commandNames[6])) {
      context.component.copy();
    } else if (command.equals(commandNames[10])) {
      context.component.paste();
    } else if (command.equals(commandNames[7])) {
      // Replacing the selection with an empty string deletes the selected text.
      context.component.replaceSelection("");
    } else if (command.equals(commandNames[11])) {
      // This empties the whole field.
      context.component.setText("");
    } else if (command.equals(commandNames[15])) {
      context.component.selectAll();
    }
  }

  // Decodes the string table; each segment is preceded by its length.
  static {
    // Sixteen slots, filled in order by two decoding passes, each with its own starting segment
    // length and key.
    String[] names = new String[16]; java.util.Arrays.fill(names, "");
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    int segment = 4;
    int index = -1;
    while (true) {
      String part = encoded.substring(Math.min(++index, length), Math.min(index + segment, length));
      names[count++] = decrypt(57, toDecodeChars(part));
      if ((index += segment) >= length) {
        break;
      }
      // The character after a segment gives the next segment's length, and the next pre-increment
      // steps past it.
      segment = encoded.charAt(index);
    }
    encoded = "";
    length = encoded.length();
    segment = 3;
    index = -1;
    while (true) {
      String part = encoded.substring(Math.min(++index, length), Math.min(index + segment, length));
      names[count++] = decrypt(4, toDecodeChars(part));
      if ((index += segment) >= length) {
        break;
      }
      segment = encoded.charAt(index);
    }
    commandNames = names;
    // The listener reads menu at event time, so it works even though menu is still null when this
    // block runs.
    actionListener = action -> {
      dispatchAction(action, menu.getValue());
    };
  }

  private static char[] toDecodeChars(String encoded) {
    char[] chars = encoded.toCharArray();
    // A one-character segment is first XORed with this class's fixed mask.
    if (chars.length == 1) {
      chars[0] = (char) (chars[0] ^ 0x33);
    }
    return chars;
  }

  private static String decrypt(int key, final char[] chars) {
    for (int i = 0, length = chars.length; i < length; i++) {
      // The mask repeats every seven chars and is combined with the pass key.
      chars[i] = (char) (chars[i] ^ (key ^ decoder(i % 7)));
    }
    return new String(chars).intern();
  }

  private static int decoder(int index) {
    // i % 7 ranges over 0 to 6, so the default covers position 6.
    return switch (index) {
      case 0 -> 4;
      case 1 -> 120;
      case 2 -> 47;
      case 3 -> 8;
      case 4 -> 44;
      case 5 -> 65;
      default -> 51;
    };
  }
}
