package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MethodSignatures {
  private static final Pattern signaturePattern;
  private static Map<String, String> keywordMap;
  private static Map<String, String> primitiveNames;
  private static final String[] strings;

  // Decodes the obfuscated string table in two chunks.
  static {
    String[] decodedStrings = new String[39]; java.util.Arrays.fill(decodedStrings, "");
    int stringsCounter = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u001e';
    int pos = -1;
    outer:
    while (true) {
      int key = 57;
      pos++;
      String chunk = data.substring(Math.min(pos, dataLength), Math.min(pos + chunkLength, dataLength));
      int state = -1;
      while (true) {
        String decoded = decode(key, prepareChars(chunk));
        switch (state) {
          case 0:
            decodedStrings[stringsCounter++] = decoded;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              break;
            }
            strings = decodedStrings;
            signaturePattern = Pattern.compile(MethodSignatures.strings[23]);
            break outer;
          default:
            decodedStrings[stringsCounter++] = decoded;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              continue outer;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0004';
            pos = -1;
            break;
        }
        key = 76;
        pos++;
        chunk = data.substring(Math.min(pos, dataLength), Math.min(pos + chunkLength, dataLength));
        state = 0;
      }
    }
  }

  public static String describeMethod(String signature, String explicitName, Collection<? super String> typesUsed) {
    signature = signature.trim();
    int index = 0;
    int len = signature.length();
    if (index < len && signature.charAt(index) == '(') {
      ++index;
      StringBuilder sb = new StringBuilder();
      sb.append('(');
      int typeNum = 0;
      int[] indexHolder = new int[1];
      while (index < len && signature.charAt(index) != ')') {
        if (typeNum > 0) {
          sb.append(',');
        }
        String type = parseTypeAt(signature, index, indexHolder);
        if (typesUsed != null) {
          typesUsed.add(type);
        }
        sb.append(type);
        index = indexHolder[0];
        ++typeNum;
      }
      ++index;
      sb.append(')');
      String type = parseTypeAt(signature, index, null);
      if (typesUsed != null) {
        typesUsed.add(type);
      }
      return type + " " + explicitName + sb;
    }
    String type = parseTypeAt(signature, index, null);
    if (typesUsed != null) {
      typesUsed.add(type);
    }
    return type + " " + explicitName;
  }

  public static String primitiveName(char c) {
    if (primitiveNames == null) {
      Map<String, String> map = new HashMap<>(8);
      map.put("", strings[37]);
      map.put("", strings[24]);
      map.put("", strings[19]);
      map.put("", strings[4]);
      map.put("", strings[1]);
      map.put("", strings[34]);
      map.put("", strings[21]);
      map.put("", strings[22]);
      map.put("", strings[8]);
      primitiveNames = map;
    }
    return primitiveNames.get(String.valueOf(c));
  }

  public static String lookupKeyword(String keyword) {
    if (keywordMap == null) {
      Map<String, String> map = new HashMap<>(8);
      map.put(strings[33], "");
      map.put(strings[16], "");
      map.put(strings[35], "");
      map.put(strings[18], "");
      map.put(strings[10], "");
      map.put(strings[36], "");
      map.put(strings[2], "");
      map.put(strings[15], "");
      map.put(strings[9], "");
      keywordMap = map;
    }
    return keywordMap.get(keyword);
  }

  public static String checkIdentifier(String ident) {
    if (ident.isEmpty()) {
      return strings[27];
    }
    if (!Character.isJavaIdentifierStart(ident.charAt(0))) {
      return "" + ident.charAt(0) + strings[26];
    }
    for (int i = 1; i < ident.length(); i++) {
      if (!Character.isJavaIdentifierPart(ident.charAt(i))) {
        return "" + ident.charAt(i) + strings[11];
      }
    }
    return null;
  }

  public static String firstIdentifier(String token, boolean ignoreArray) {
    int soi = token.indexOf('[');
    if (ignoreArray && soi >= 0) {
      int eos;
      for (eos = token.length(); eos > 2 && token.charAt(eos - 1) == ']' && token.charAt(eos - 2) == '['; eos -= 2) {
      }
      token = token.substring(0, eos);
    }
    String[] parts = token.split(strings[25]);
    for (String part : parts) {
      String problem = checkIdentifier(part);
      if (problem != null) {
        return problem;
      }
    }
    return null;
  }

  public static String[] parseSignature(String signature) throws LookupException {
    String sig = signature.replaceAll(strings[28], "");
    String[] result = new String[2];
    Matcher returnTypeMatcher = signaturePattern.matcher(sig);
    if (!returnTypeMatcher.find(0)) {
      throw new LookupException(strings[13] + signature + strings[17]);
    }
    String type = sig.substring(0, returnTypeMatcher.start());
    String problem = firstIdentifier(type, true);
    if (problem != null) {
      throw new LookupException("" + type + strings[3] + problem);
    }
    int beginParameters = returnTypeMatcher.end();
    int endName = sig.indexOf('(', beginParameters);
    if (endName < beginParameters + 1) {
      throw new LookupException(strings[0] + sig.substring(beginParameters) + strings[12]);
    }
    String methodName = sig.substring(beginParameters, endName).trim();
    result[1] = methodName;
    if (!methodName.equals(strings[20]) && !methodName.equals(strings[7])) {
      problem = firstIdentifier(methodName, false);
    }
    if (problem != null) {
      throw new LookupException("" + methodName + strings[30] + problem);
    }
    int endParameters = sig.indexOf(')', endName + 1);
    if (endParameters < 0) {
      throw new LookupException(strings[5] + sig.substring(endName) + strings[12]);
    }
    String[] typeStrings = sig.substring(endName + 1, endParameters).split("", 0);
    StringBuilder b = new StringBuilder();
    b.append('(');
    for (String string : typeStrings) {
      String astring = string.trim();
      if (astring.isEmpty()) {
        continue;
      }
      b.append(toInternalName(astring));
    }
    b.append(')');
    b.append(toInternalName(type));
    result[0] = b.toString();
    return result;
  }

  public static String parseTypeAt(final String string, int index, int[] indexOut) {
    StringBuilder b = new StringBuilder();
    int arrayDims = 0;
    int strLen = string.length();

    while (index < strLen && string.charAt(index) == '[') {
      ++index;
      ++arrayDims;
    }

    if (index < strLen && string.charAt(index) == 'L') {
      ++index;
      int end = string.indexOf(';', index);
      if (end >= 0) {
        b.append(string.substring(index, end).replace('/', '.'));
        index = end + 1;
      }
    } else {
      String primitiveName = primitiveName(string.charAt(index));
      ++index;
      if (primitiveName != null) {
        b.append(primitiveName);
      }
    }

    b.append(strings[32].repeat(arrayDims));
    if (indexOut != null) {
      indexOut[0] = index;
    }

    return b.toString();
  }

  public static String toInternalName(String type) throws LookupException {
    String tt = type.replaceAll(strings[29], "").replaceAll(strings[6], "").replaceAll(strings[31], "");
    int eos = tt.length();
    int dimensionCount = 0;
    while (type.charAt(eos - 1) == ']') {
      eos--;
      if (type.charAt(eos - 1) != '[') {
        throw new LookupException(strings[38] + type + strings[12]);
      }
      eos--;
      dimensionCount++;
    }

    String tmp = tt.substring(0, eos);
    String keyword = lookupKeyword(tmp);
    String internalName;
    if (keyword != null) {
      internalName = keyword;
    } else {
      String problem = firstIdentifier(tmp, false);
      if (problem != null) {
        throw new LookupException("" + tmp + strings[14] + problem);
      }
      internalName = "" + tmp.replace('.', '/') + "";
    }

    if (dimensionCount == 0) {
      return internalName;
    }
    return "".repeat(dimensionCount) + internalName;
  }

  private static char[] prepareChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x7f;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 31;
          break;
        case 1:
          mask = 96;
          break;
        case 2:
          mask = 36;
          break;
        case 3:
          mask = 113;
          break;
        case 4:
          mask = 83;
          break;
        case 5:
          mask = 117;
          break;
        default:
          mask = 127;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
