/*
 * Implements a DebugCallback2 whose execute asks the Resolver to refresh and then reports true.
 * toString returns a label built once at class load, by passing a char array through toXorChars
 * and then decrypt with key 99.
 */
package unnamed;

class RefreshAction implements DebugCallback2 {

  final Resolver resolver;

  private static final String label =
      decrypt(
          99, toXorChars(""));

  RefreshAction(Resolver resolver) {
    this.resolver = resolver;
  }

  @Override
  public String toString() {
    return label;
  }

  /**
   * Returns true unconditionally after refresh. If refresh throws, the exception propagates and
   * nothing is returned.
   */
  @Override
  public boolean execute() {
    resolver.refresh();
    return true;
  }

  /**
   * A one-char array has its char XORed with 74. Other sizes are returned unchanged.
   */
  private static char[] toXorChars(String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 74;
    }
    return chars;
  }

  /**
   * XORs position i with key ^ the slot value for i % 7, in place, and interns the resulting
   * String.
   */
  private static String decrypt(int key, char[] data) {
    for (int i = 0, len = data.length; i < len; i++) {
      int cipher;
      switch (i % 7) {
        case 0:
          cipher = 33;
          break;
        case 1:
          cipher = 24;
          break;
        case 2:
          cipher = 95;
          break;
        case 3:
          cipher = 113;
          break;
        case 4:
          cipher = 127;
          break;
        case 5:
          cipher = 95;
          break;
        default:
          cipher = 74;
          break;
      }
      data[i] ^= (key ^ cipher);
    }
    return new String(data).intern();
  }
}
