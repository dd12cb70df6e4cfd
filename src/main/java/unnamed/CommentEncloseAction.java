/*
 * Action that encloses the editor's selection between two delimiter strings and passes false and
 * the multiline-comment filter. The strings are built once at class load by a length-prefixed
 * decoding loop and a position-keyed XOR.
 */
package unnamed;

import java.awt.event.ActionEvent;

class CommentEncloseAction extends ToolAction2 {
    final ComponentRegistry registry;
    CommentEncloseAction(ComponentRegistry registry_,
                              String text,
                              IconKind icon,
                              int accelerator1,
                              int accelerator2,
                              String command,
                              String shortString) {
        super(text,icon,accelerator1,accelerator2,command,shortString);
        this.registry = registry_;
    }
    public void actionPerformed(ActionEvent e) {
        Editor editor = registry.editor;
        editor.encloseSelection(commentDelimiters[0],
                                commentDelimiters[1],false,Filter.ENCLOSE_ML_COMMENT);
    }

  /**
   * Index 0 is the opening string and index 1 the closing one passed to encloseSelection.
   */
  private static final String commentDelimiters[] = decodeDelimiters();

  /** Decodes the length-prefixed delimiter strings. */
  private static String[] decodeDelimiters() {
    // Pre-filled with empty strings, so no slot holds null.
    String[] strings = new String[2]; java.util.Arrays.fill(strings, "");
    int count = 0;
    String data = "";
    int length = 2;
    int pos = -1;
    while (true) {
      // Since pos starts at -1, the first segment begins at 0 and spans 2 characters. The length
      // character then sits at 2, and the next segment starts at 3.
      pos++;
      // Both substring bounds are clamped to the data length, so a short final segment cannot
      // throw.
      strings[count++] = unscramble2(31, toScrambledChars2(data.substring(Math.min(pos, data.length()), Math.min(pos + length, data.length()))));
      pos += length;
      if (pos >= data.length()) {
        break;
      }
      // The character after each segment gives the length of the next.
      length = data.charAt(pos);
    }
    return strings;
  }

  private static char[] toScrambledChars2(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 7;
    }
    return chars;
  }

  private static String unscramble2(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 113;
          break;
        case 1:
          mask = 10;
          break;
        case 2:
          mask = 23;
          break;
        case 3:
          mask = 43;
          break;
        case 4:
          mask = 16;
          break;
        case 5:
          mask = 93;
          break;
        default:
          mask = 7;
          break;
      }
      // Each character is XORed with the key combined with one of seven masks picked by index mod
      // 7, so index 7 reuses the mask of index 0.
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

}
