package unnamed;

import java.util.HashSet;

class KeywordSet extends HashSet<String> {
  private static final String[] KEYWORDS;

  // Decodes the packed keyword table: each part is prefixed by its length.
  static {
    String[] decoded = new String[19]; java.util.Arrays.fill(decoded, "");
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char partLength = '\u0006';
    int offset = -1;
    outer: while (true) {
      int key = 15;
      offset++;
      String part = packed.substring(Math.min(offset, packedLength), Math.min(offset + partLength, packedLength));
      int stage = -1;
      while (true) {
        String value = decodeString(key, toXorChars(part));
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((offset += partLength) < packedLength) {
              partLength = packed.charAt(offset);
              break;
            }
            KEYWORDS = decoded;
            break outer;
          default:
            decoded[count++] = value;
            if ((offset += partLength) < packedLength) {
              partLength = packed.charAt(offset);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\r';
            offset = -1;
            break;
        }
        key = 95;
        offset++;
        part = packed.substring(Math.min(offset, packedLength), Math.min(offset + partLength, packedLength));
        stage = 0;
      }
    }
  }

  KeywordSet() {
    add(KEYWORDS[5]);
    add(KEYWORDS[14]);
    add(KEYWORDS[9]);
    add(KEYWORDS[4]);
    add(KEYWORDS[16]);
    add(KEYWORDS[7]);
    add(KEYWORDS[15]);
    add(KEYWORDS[13]);
    add(KEYWORDS[18]);
    add(KEYWORDS[2]);
    add(KEYWORDS[12]);
    add(KEYWORDS[6]);
    add(KEYWORDS[17]);
    add(KEYWORDS[8]);
    add(KEYWORDS[10]);
    add(KEYWORDS[1]);
    add(KEYWORDS[11]);
    add(KEYWORDS[0]);
    add(KEYWORDS[3]);
  }

  private static char[] toXorChars(String encoded) {
    char[] chars = encoded.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= '\016';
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
          result = 15;
          break;
        case 1:
          result = 52;
          break;
        case 2:
          result = 4;
          break;
        case 3:
          result = 30;
          break;
        case 4:
          result = 83;
          break;
        case 5:
          result = 124;
          break;
        default:
          result = 14;
      }

      chars[i] = (char)(c ^ (xor ^ result));
    }

    return new String(chars).intern();
  }
}
