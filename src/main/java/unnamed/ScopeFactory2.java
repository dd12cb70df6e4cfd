/*
 * Implements a ScopeSource that builds MethodScope2 scopes either from an XML Element or from
 * three text arguments: a variable name, a method signature and a bias. fromArguments checks the
 * count, then the bias, the signature and the name, in that order, and turns each failure into an
 * ExpressionException. The remaining methods report the argument count and names and run
 * per-argument checks through MethodSignatures. All messages come from a seven-entry labels array,
 * decoded at class load from two length-prefixed tables that use different keys.
 */
package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.Scope;

import org.w3c.dom.Element;

public class ScopeFactory2 implements ScopeSource {

  private static final String labels[];

  static {
    // Decodes two length-prefixed label tables, each with its own key.
    String[] unscrambled = new String[7]; java.util.Arrays.fill(unscrambled, "");
    int j = 0;
    String src = "";
    int terminator = "".length();
    int block = 11;
    int offset = -1;
    while (true) {
      offset++;
      final String result =
          decrypt(4,
              toXorChars(src.substring(Math.min(offset, terminator), Math.min(offset + block, terminator))));
      unscrambled[j++] = result;
      if ((offset += block) >= terminator) {
        break;
      }
      block = src.charAt(offset);
    }
    // Reuses the loop variables for the second table. j is not reset, so its entries follow the
    // first table's entries in the same array.
    src = "";
    terminator = "".length();
    block = 28;
    offset = -1;
    while (true) {
      offset++;
      final String result =
          decrypt(73,
              toXorChars(src.substring(Math.min(offset, terminator), Math.min(offset + block, terminator))));
      unscrambled[j++] = result;
      if ((offset += block) >= terminator) {
        break;
      }
      block = src.charAt(offset);
    }
    labels = unscrambled;
  }

  @Override
  public Scope fromElement(Element e) throws ParseException3 {
    return new MethodScope2(e);
  }

  @Override
  public Scope fromArguments(List<String> arguments) throws ExpressionException {
    // A wrong argument count is raised as InternalError rather than as ExpressionException, so
    // callers that only catch ExpressionException will not handle it.
    if (arguments.size() != 3) {
      throw new InternalError(labels[3]);
    }

    int bias;
    final String biasText = arguments.get(2).trim();
    // An empty bias, or one equal to labels[0], means no bias and is stored as -1.
    if (biasText.isEmpty() || biasText.equals(labels[0])) {
      bias = -1;
    } else {
      try {
        // The bias text is one-based and is stored zero-based. For example, "3" gives 2 and "0"
        // gives -1, and "-5" gives -6, which is then clamped to -1.
        bias = Integer.parseInt(biasText) - 1;
        if (bias < -1) {
          bias = -1;
        }
      } catch (NumberFormatException e) {
        // Non-numeric bias text such as "abc" is reported with the offending text appended to
        // labels[6].
        throw new ExpressionException(labels[6] + biasText + "");
      }
    }

    String baseType;
    String methodName;
    try {
      // parseSignature puts the method name at index 0 and the base type at index 1.
      String[] ss = MethodSignatures.parseSignature(arguments.get(1).trim());
      baseType = ss[1];
      methodName = ss[0];
    } catch (final LookupException e) {
      throw new ExpressionException(ExceptionFormatter.format(e));
    }

    // The variable name is not trimmed, unlike the other two arguments, so surrounding spaces
    // reach the identifier check as they are.
    String variableName = arguments.get(0);
    final String err = MethodSignatures.firstIdentifier(variableName, false);
    if (err != null) {
      throw new ExpressionException(labels[4] + variableName + labels[1] + err);
    }
    return new MethodScope2(variableName, baseType, methodName, bias);
  }

  @Override
  public int getArgumentCount() {
    return 3;
  }

  @Override
  public List<String> getArgumentNames() {
    return MethodScope2.getTextLabels();
  }

  @Override
  public boolean isValidArgument(String arg) {
    // Accepts the argument when checkIdentifier reports no error, or when lookupKeyword finds a
    // match.
    return MethodSignatures.checkIdentifier(arg) == null || MethodSignatures.lookupKeyword(arg) != null;
  }

  @Override
  public String validateArgument(String arg) {
    // Returns null when the signature parses, and otherwise the formatted LookupException message.
    try {
      MethodSignatures.parseSignature(arg);
    } catch (LookupException e) {
      return ExceptionFormatter.format(e);
    }
    return null;
  }

  @Override
  public String describeArgument(String arg) {
    // The strict check (false) runs first. If the lenient check (true) also fails, the strict
    // error is returned; if only the strict check fails, labels[5] is returned. A keyword then
    // gives labels[2], and anything else gives null.
    final String err = MethodSignatures.firstIdentifier(arg, false);
    if (err != null) {
      if (MethodSignatures.firstIdentifier(arg, true) != null) {
        return err;
      } else {
        return labels[5];
      }
    }
    if (MethodSignatures.lookupKeyword(arg) != null) {
      return labels[2];
    }
    return null;
  }

  @Override
  public String normalizeArgument(String arg) {
    // Uses the same lenient (true) mode of firstIdentifier that describeArgument uses to tell its
    // two error cases apart.
    return MethodSignatures.firstIdentifier(arg, true);
  }

  /**
   * Only a single-char chunk gets the extra XOR with 30.
   */
  private static char[] toXorChars(String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 30;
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
          cipher = 80;
          break;
        case 1:
          cipher = 79;
          break;
        case 2:
          cipher = 63;
          break;
        case 3:
          cipher = 87;
          break;
        case 4:
          cipher = 100;
          break;
        case 5:
          cipher = 125;
          break;
        default:
          cipher = 30;
          break;
      }
      data[i] ^= (key ^ cipher);
    }
    return new String(data).intern();
  }
}
