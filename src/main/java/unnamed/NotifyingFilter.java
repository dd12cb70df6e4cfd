/*
 * Implements a DebugCallback that accepts every DebugContext but first reports a fixed string to
 * its ValueListener, so each accept call produces exactly one onValue notification. The two
 * strings are decoded at class load from a length-prefixed table with key 45. labels[0] is the
 * string sent to the listener, and labels[1] is what toString returns.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class NotifyingFilter implements DebugCallback {

  final Resolver resolver;
  final ValueListener notifier;

  private static final String[] labels;

  static {
    // Decodes the length-prefixed label table.
    String[] unscrambled = new String[2]; java.util.Arrays.fill(unscrambled, "");
    int j = 0;
    String src = "";
    int terminator = "".length();
    int block = 4;
    // Starts at -1 so the first increment reaches 0. Each later increment skips the length char
    // read at the previous offset.
    int offset = -1;
    while (true) {
      offset++;
      final String result =
          decrypt(45,
              toXorChars(src.substring(Math.min(offset, terminator), Math.min(offset + block, terminator))));
      // j is unchecked, so a table with more than two entries would overflow the array.
      unscrambled[j++] = result;
      if ((offset += block) >= terminator) {
        break;
      }
      block = src.charAt(offset);
    }
    labels = unscrambled;
  }

  NotifyingFilter(Resolver resolver, ValueListener notifier) {
    this.resolver = resolver;
    this.notifier = notifier;
  }

  @Override
  public String toString() {
    return labels[1];
  }

  /**
   * Ignores the context. The listener is notified before true is returned, so an exception from
   * onValue propagates and accept never returns.
   */
  @Override
  public boolean accept(DebugContext context) {
    String toString = labels[0];
    notifier.onValue(toString);
    return true;
  }

  /**
   * XORs with 72 only when the chunk is a single char.
   */
  private static char[] toXorChars(String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 72;
    }
    return chars;
  }

  /**
   * Each char is XORed with key ^ a value cycling every seven positions. The interned String is
   * returned.
   */
  private static String decrypt(int key, char[] data) {
    for (int i = 0, len = data.length; i < len; i++) {
      int cipher;
      switch (i % 7) {
        case 0:
          cipher = 122;
          break;
        case 1:
          cipher = 59;
          break;
        case 2:
          cipher = 106;
          break;
        case 3:
          cipher = 18;
          break;
        case 4:
          cipher = 56;
          break;
        case 5:
          cipher = 106;
          break;
        default:
          cipher = 72;
          break;
      }
      data[i] ^= (key ^ cipher);
    }
    return new String(data).intern();
  }
}
