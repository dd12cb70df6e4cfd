/*
 * Implements a DebugCallback that accepts any DebugContext and never inspects it. The label
 * returned by toString is computed once in the static initializer, through toXorChars and then
 * decrypt with key 91.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class AlwaysAcceptTaggedFilter implements DebugCallback {

  final Resolver resolver;

  private static final String label =
      decrypt(
          91, toXorChars(""));

  AlwaysAcceptTaggedFilter(Resolver resolver) {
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
   * Applies an extra XOR with 120 only when the array holds a single char. Any other length is
   * untouched.
   */
  private static char[] toXorChars(String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 120;
    }
    return chars;
  }

  /**
   * Mutates data in place, XORing position i with key ^ the slot value for i % 7, so the pattern
   * repeats every seven chars. The interned String is returned.
   */
  private static String decrypt(int key, char[] data) {
    for (int i = 0, len = data.length; i < len; i++) {
      int cipher;
      switch (i % 7) {
        case 0:
          cipher = 73;
          break;
        case 1:
          cipher = 119;
          break;
        case 2:
          cipher = 28;
          break;
        case 3:
          cipher = 32;
          break;
        case 4:
          cipher = 36;
          break;
        case 5:
          cipher = 46;
          break;
        default:
          cipher = 120;
          break;
      }
      data[i] ^= (key ^ cipher);
    }
    return new String(data).intern();
  }
}
