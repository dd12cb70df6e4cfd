/*
 * HashSet of strings holding exactly one entry, a keyword decoded once when the class loads.
 * Decoding XORs each char with a mask built from a fixed key and a seven-step cycle, then interns
 * the result.
 */
package unnamed;

import java.util.HashSet;

class SingleKeywordSet extends HashSet<String> {
  private static final String KEYWORD = decodeString(116, toXorChars(""));

  SingleKeywordSet() {
    add(KEYWORD);
  }

  private static char[] toXorChars(String encoded) {
    char[] chars = encoded.toCharArray();
    // An input of exactly one char gets an extra XOR with 26 before the main pass; longer input
    // passes through unchanged.
    if (chars.length == 1) {
      chars[0] ^= 26;
    }
    return chars;
  }

  private static String decodeString(int xor, char[] data) {
    char[] chars = data;
    int length = data.length;

    for(int i = 0; i < length; ++i) {
      char c = chars[i];
      byte result;
      switch(i % 7) {
        case 0:
          result = 24;
          break;
        case 1:
          result = 112;
          break;
        case 2:
          result = 83;
          break;
        case 3:
          result = 37;
          break;
        case 4:
          result = 10;
          break;
        case 5:
          result = 62;
          break;
        default:
          result = 26;
      }

      // The mask is xor combined with the cycle value at i % 7, so index 7 reuses index 0's value;
      // results are written back into the given array.
      chars[i] = (char)(c ^ (xor ^ result));
    }

    return new String(chars).intern();
  }
}
