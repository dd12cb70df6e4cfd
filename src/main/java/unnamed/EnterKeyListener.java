/*
 * Turns an Enter key press into an ActionEvent and passes it straight to the FileToolPanel's
 * actionListener. The command string depends on whether Shift is held. Both command strings are
 * decoded once in the static block from a length-prefixed table and kept in labels.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {

  final FileToolPanel fileToolPanel;

  private static final String[] labels;

  static {
    // Decodes the length-prefixed label table.
    String[] unscrambled = new String[2]; java.util.Arrays.fill(unscrambled, "");
    int j = 0;
    String src = "";
    int terminator = "".length();
    int block = 4;
    // offset starts at -1 so the first increment reaches 0. On later passes the increment steps
    // past the length char that was read at the previous offset.
    int offset = -1;
    while (true) {
      offset++;
      // Math.min clamps both substring bounds to the table end, so a final chunk that is shorter
      // than block is truncated instead of throwing.
      final String result =
          decrypt(15,
              toXorChars(src.substring(Math.min(offset, terminator), Math.min(offset + block, terminator))));
      // j is not bounds-checked, so a table with more than two entries would throw
      // ArrayIndexOutOfBoundsException.
      unscrambled[j++] = result;
      if ((offset += block) >= terminator) {
        break;
      }
      // The char at the new offset is the length of the next entry. The loop ends once offset
      // passes the end of the table.
      block = src.charAt(offset);
    }
    labels = unscrambled;
  }

  EnterKeyListener(FileToolPanel fileToolPanel) {
    this.fileToolPanel = fileToolPanel;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      String command;
      // Shift+Enter sends labels[1] and plain Enter sends labels[0]. Other modifiers such as Ctrl
      // do not change the choice.
      if ((e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0) {
        command = labels[1];
      } else {
        command = labels[0];
      }
      ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
      fileToolPanel.actionListener.actionPerformed(ae);
      // Marks the key event consumed once the command has been dispatched, so later handlers can
      // see that it was already handled.
      e.consume();
    }
  }

  /**
   * Only a one-char chunk gets an extra XOR with 2 before decrypt runs.
   */
  private static char[] toXorChars(String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 2;
    }
    return chars;
  }

  /**
   * XORs each char with key ^ a value chosen by i % 7 and returns the interned String.
   */
  private static String decrypt(int key, char[] data) {
    for (int i = 0, len = data.length; i < len; i++) {
      int cipher;
      switch (i % 7) {
        case 0:
          cipher = 38;
          break;
        case 1:
          cipher = 104;
          break;
        case 2:
          cipher = 77;
          break;
        case 3:
          cipher = 14;
          break;
        case 4:
          cipher = 70;
          break;
        case 5:
          cipher = 77;
          break;
        default:
          cipher = 2;
          break;
      }
      data[i] ^= (key ^ cipher);
    }
    return new String(data).intern();
  }
}
