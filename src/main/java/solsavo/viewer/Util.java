package solsavo.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import unnamed.ComboUtil;
import unnamed.HexDigits;

public final class Util {
  private static final boolean[] escapeFlags;

  private static final String[] escapeStrings;

  private Util() {
  }

  public static boolean checkText(final String text, final Graphics2D g2d,
      final int maxWidth) {
    // returns true if text will fit in maxWidth pixels
    FontMetrics fm = g2d.getFontMetrics();
    int w = ComboUtil.textWidth(text, fm, g2d);
    return w <= maxWidth;
  }

  public static String chopText(String text, final Graphics2D g2d,
      final int maxWidth) {
    // given text that's too wide in pixels, we want to shorten it
    // return a substring of the original text with ellipsis on the right.
    // we do this by measuring up to each index until we exceed maxWidth.
    if (text.isEmpty()) {
      return text;
    }
    FontMetrics fm = g2d.getFontMetrics();
    int w = ComboUtil.textWidth(text, fm, g2d);
    if (w <= maxWidth) {
      return text; // already fits
    }
    final int ellipsisW = ComboUtil.textWidth(escapeStrings[11], fm, g2d);
    int maxIndex = 0;
    while (maxIndex < text.length()) {
      w = ellipsisW + ComboUtil.substringWidth(text, 0, maxIndex, fm, g2d);
      if (w > maxWidth) {
        maxIndex--;
        break;
      }
      maxIndex++;
    }
    if (maxIndex > 0) {
      text = text.substring(0, maxIndex) + escapeStrings[12];
    }
    // elide all if the ellipsis dots by themselves don't fit.
    else if (ellipsisW <= maxWidth) {
      text = escapeStrings[12];
    } else {
      text = "";
    }
    return text;
  }

  public static String chopTextLeft(String text, final Graphics2D g2d,
      final int maxWidth) {
    // given text that's too wide in pixels, we want to shorten it
    // return a substring of the original text with ellipsis on the left.
    // we do this by measuring from each index until we exceed maxWidth.
    if (text.isEmpty()) {
      return text;
    }
    FontMetrics fm = g2d.getFontMetrics();
    int w = ComboUtil.textWidth(text, fm, g2d);
    if (w <= maxWidth) {
      return text; // already fits
    }
    final int ellipsisW = ComboUtil.textWidth(escapeStrings[12], fm, g2d);
    int minIndex = text.length();
    while (minIndex >= 0) {
      w = ellipsisW + ComboUtil.substringWidth(text, minIndex, text.length(),
          fm, g2d);
      if (w > maxWidth) {
        // adjust one subscript to the right (the index whose width doesn't fit)
        minIndex++;
        break;
      }
      minIndex--;
    }
    if (minIndex < text.length()) {
      text = text.substring(minIndex);
      text = escapeStrings[12] + text;
    }
    // elide all if the ellipsis dots by themselves don't fit.
    else if (ellipsisW <= maxWidth) {
      text = escapeStrings[12];
    } else {
      text = "";
    }
    return text;
  }

  public static String encodeChar(char c) {
    return escapeChar(c, true, false);
  }

  public static String encodeString(String s, boolean cpp) {
    boolean needsEscapes = false;
    for (int i = 0; i < s.length(); i++) {
      int c = s.charAt(i);
      if (c < 256 && escapeFlags[c]) {
        needsEscapes = true;
        break;
      }
    }
    if (!needsEscapes) {
      return s; // OK as-is
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      sb.append(escapeChar(s.charAt(i), false, cpp));
    }
    return sb.toString();
  }

  public static Rectangle getScrolledRect(final JComponent component) {
    // return the portion of the component's bounds visible in the viewport.
    final Container c = SwingUtilities.getAncestorOfClass(JViewport.class,
        component);
    if (!(c instanceof JViewport)) {
      return null;
    }
    final JViewport viewport = (JViewport) c;
    final Component view = viewport.getView();
    if (view == null) {
      return null;
    }
    final Rectangle componentBounds = component.getBounds(null);
    final Container parent = component.getParent();
    if (component == view) {
      return viewport.getViewRect();
    } else if (parent == view) {
      return componentBounds.intersection(viewport.getViewRect());
    } else {
      final Rectangle viewRect = SwingUtilities.convertRectangle(view,
          viewport.getViewRect(), parent);
      return componentBounds.intersection(viewRect);
    }
  }

  public static char hexChar(int i) {
    // return an uppercase hex digit, for i in the range [0,15]
    final char c;
    if (i < 10) {
      c = (char) ('0' + i);
    } else {
      c = (char) ('A' + i - 10);
    }
    return c;
  }

  private static String escapeChar(char c, boolean sq, boolean cpp) {

    switch (c) {
    case '\0':
      return escapeStrings[0];
    case '\n':
      return escapeStrings[1];
    case '\r':
      return escapeStrings[3];
    case '\'':
      return sq && !cpp ? escapeStrings[2] : String.valueOf(c);
    case '"':
      return !sq && !cpp ? escapeStrings[13] : String.valueOf(c);
    case '\f':
      return escapeStrings[9];
    case '\b':
      return escapeStrings[5];
    case '\t':
      return escapeStrings[14];
    default:
      // for space and printables, don't escape
      if (c >= ' ' && c <= '\177' || cpp) {
        return String.valueOf(c);
      }
    }
    // else escape as unicode
    return HexDigits.toHexEscape(c);
  }

  public static String encodeCppChar(byte c) {
    return escapeByte(c, true, false);
  }

  private static String escapeByte(byte b, boolean sq, boolean binary) {

    switch (b) {
    case 0:
      return escapeStrings[6];
    case 10:
      return escapeStrings[15];
    case 13:
      return escapeStrings[16];
    case 9:
      return escapeStrings[4];
    case 11:
      return escapeStrings[19];
    case 12:
      return escapeStrings[17];
    case 8:
      return escapeStrings[10];
    case 39:
      return sq && !binary ? escapeStrings[8] : String.valueOf((char) b);
    case 7:
      return escapeStrings[7];
    case 34:
      return !sq && !binary ? escapeStrings[18] : String.valueOf((char) b);
    default:
      // for space and printables, don't escape
      if (b >= 32 || binary) {
        return String.valueOf((char) b);
      }
    }
    // else if control char, escape as octal
    return "" + Integer.toOctalString(b & 0xff);
  }

  static {
    // the strings are packed in two runs, each decoded with its own key
    final String[] decoded = new String[20]; java.util.Arrays.fill(decoded, "");
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0002';
    int pos = -1;
    outer: while (true) {
      int keyStart = 83;
      pos++;
      String chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
      int pass = -1;
      while (true) {
        String text = unscramble(keyStart, toKeyChars(chunk));
        decoded[count++] = text;
        if (pass == 0) {
          if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
          } else {
            break outer;
          }
        } else {
          if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            continue outer;
          }
          packed = "";
          packedLength = "".length();
          chunkLength = '\u0002';
          pos = -1;
        }
        keyStart = 89;
        pos++;
        chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
        pass = 0;
      }
    }
    escapeStrings = decoded;
    escapeFlags = new boolean[256];
    escapeFlags[0] = true;
    escapeFlags[8] = true;
    escapeFlags[9] = true;
    escapeFlags[10] = true;
    escapeFlags[12] = true;
    escapeFlags[13] = true;
    escapeFlags[34] = true;
  }

  private static char[] toKeyChars(String s) {
    char[] keyChars = s.toCharArray();
    if (keyChars.length == 1) {
      keyChars[0] ^= 0x5A;
    }
    return keyChars;
  }

  private static String unscramble(int keyStart, char[] chars) {
    for (int j = 0; j < chars.length; j++) {
      int b = keyStart;
      b ^= (j % 7 != 0) ? (j % 7 != 1) ? (j % 7 != 2) ? (j % 7 != 3)
          ? (j % 7 != 4) ? (j % 7 != 5) ? 0x5A : 0x5E : 0x22 : 0x2D
          : 0x1A : 0x14 : 0x2E;
      chars[j] ^= b;
    }
    return new String(chars).intern();
  }
}
