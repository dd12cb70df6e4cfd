/*
 * Implements a DebugCallback that returns true from accept for any context and leaves it
 * untouched. The toString label is fixed at class load: a char array passes through toXorChars,
 * then decrypt with key 72, and the result is stored in a static field.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class AlwaysAcceptLabeledFilter implements DebugCallback {

  final Resolver resolver;

  private static final String label =
      decrypt(
          72, toXorChars(""));

  AlwaysAcceptLabeledFilter(Resolver resolver) {
    this.resolver = resolver;
  }

  @Override
  public String toString() {
    return label;
  }

  @Override
  public boolean accept(DebugContext context) {
    return true;
  }

  /**
   * XORs the char with 81 only when the array has exactly one element. Other arrays pass through
   * unchanged.
   */
  private static char[] toXorChars(String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 81;
    }
    return chars;
  }

  /**
   * Changes the array in place: position i is XORed with key ^ one of seven values chosen by i %
   * 7. The interned String of the result is returned.
   */
  private static String decrypt(int key, char[] data) {
    for (int i = 0, len = data.length; i < len; i++) {
      int cipher;
      switch (i % 7) {
        case 0:
          cipher = 65;
          break;
        case 1:
          cipher = 23;
          break;
        case 2:
          cipher = 112;
          break;
        case 3:
          cipher = 41;
          break;
        case 4:
          cipher = 69;
          break;
        case 5:
          cipher = 125;
          break;
        default:
          cipher = 81;
          break;
      }
      data[i] ^= (key ^ cipher);
    }
    return new String(data).intern();
  }
}
