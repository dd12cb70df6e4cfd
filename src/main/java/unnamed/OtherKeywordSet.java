package unnamed;

import java.util.HashSet;

class OtherKeywordSet extends HashSet<String> {
  private static final String[] OTHER_KEYWORDS;

  // Decodes the packed keyword table: each part is prefixed by its length.
  static {
    String[] decoded = new String[19]; java.util.Arrays.fill(decoded, "");
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char partLength = '\u0004';
    int offset = -1;
    outer: while (true) {
      int key = 117;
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
            OTHER_KEYWORDS = decoded;
            break outer;
          default:
            decoded[count++] = value;
            if ((offset += partLength) < packedLength) {
              partLength = packed.charAt(offset);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u000b';
            offset = -1;
            break;
        }
        key = 82;
        offset++;
        part = packed.substring(Math.min(offset, packedLength), Math.min(offset + partLength, packedLength));
        stage = 0;
      }
    }
  }

  OtherKeywordSet() {
    add(OTHER_KEYWORDS[12]);
    add(OTHER_KEYWORDS[14]);
    add(OTHER_KEYWORDS[8]);
    add(OTHER_KEYWORDS[6]);
    add(OTHER_KEYWORDS[11]);
    add(OTHER_KEYWORDS[16]);
    add(OTHER_KEYWORDS[3]);
    add(OTHER_KEYWORDS[13]);
    add(OTHER_KEYWORDS[15]);
    add(OTHER_KEYWORDS[9]);
    add(OTHER_KEYWORDS[0]);
    add(OTHER_KEYWORDS[17]);
    add(OTHER_KEYWORDS[1]);
    add(OTHER_KEYWORDS[4]);
    add(OTHER_KEYWORDS[10]);
    add(OTHER_KEYWORDS[5]);
    add(OTHER_KEYWORDS[7]);
    add(OTHER_KEYWORDS[18]);
    add(OTHER_KEYWORDS[2]);
  }

  private static char[] toXorChars(String encoded) {
    char[] chars = encoded.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 'l';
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
          result = 53;
          break;
        case 1:
          result = 106;
          break;
        case 2:
          result = 76;
          break;
        case 3:
          result = 97;
          break;
        case 4:
          result = 36;
          break;
        case 5:
          result = 102;
          break;
        default:
          result = 108;
      }

      chars[i] = (char)(c ^ (xor ^ result));
    }

    return new String(chars).intern();
  }
}
