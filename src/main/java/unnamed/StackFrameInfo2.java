package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;

import java.util.Objects;

public final class StackFrameInfo2 implements Item {
  private final String text;

  private final boolean failed;

  private final String error;

  private final Location location;

  private final ThreadReference thread;

  private final String className;

  private final String sourceName;

  private final int lineNumber;

  private final int depth;

  private static final String[] strings;

  // Decodes the obfuscated string table in two chunks.
  static {
    String[] decodedStrings = new String[6]; java.util.Arrays.fill(decodedStrings, "");
    int stringsCounter = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0003';
    int pos = -1;
    outer:
    while (true) {
      int key = 4;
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
            break outer;
          default:
            decodedStrings[stringsCounter++] = decoded;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              continue outer;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u000f';
            pos = -1;
            break;
        }
        key = 112;
        pos++;
        chunk = data.substring(Math.min(pos, dataLength), Math.min(pos + chunkLength, dataLength));
        state = 0;
      }
    }
  }

  public StackFrameInfo2(final StackFrame frame, int depth) {
    this.depth = depth;
    ThreadReference threadRef = null;
    Location sl = null;
    String declaringTypeName = null;
    String sourceName = null;
    int lineNumber = -1;
    String text;
    boolean failed;
    try {
      threadRef = frame.thread();
      sl = frame.location();
      Method method = sl.method();
      declaringTypeName = method.location().declaringType().name();
      boolean isNative = method.isNative();
      if (!isNative) {
        lineNumber = sl.lineNumber();
        if (lineNumber != -1) {
          try {
            sourceName = sl.sourceName();
          } catch (AbsentInformationException e) {
          }
        }
      }
      String name = method.name();
      StringBuilder sb = new StringBuilder(declaringTypeName + "" + name + strings[2]);
      if (isNative) {
        sb.append(strings[3]);
      } else {
        sb.append(sourceName == null ? strings[5] : sourceName);
        sb.append(strings[0]);
        sb.append(lineNumber);
      }
      sb.append("");
      long codeIndex = sl.codeIndex();
      if (codeIndex >= 0L) {
        sb.append(strings[1]);
        sb.append(codeIndex);
      }
      text = sb.toString();
      failed = false;
    } catch (RuntimeException e) {
      String description = ExceptionFormatter.format(e);
      text = strings[4] + description + "";
      failed = true;
    }

    this.thread = threadRef;
    this.location = sl;
    this.text = text;
    this.failed = failed;
    this.error = failed ? text : null;
    this.className = declaringTypeName;
    this.sourceName = sourceName;
    this.lineNumber = lineNumber;
  }

  public StackFrameInfo2(String error) {
    this.failed = true;
    depth = 0;
    thread = null;
    location = null;
    this.error = error;
    this.text = error;
    className = null;
    sourceName = null;
    lineNumber = -1;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof StackFrameInfo2)) {
      return false;
    } else {
      StackFrameInfo2 other = (StackFrameInfo2) obj;
      return HashUtil.equalsPairs(new Object[]{location, other.location, thread, other.thread});
    }
  }

  public String getClassName() {
    return className;
  }

  public String getError() {
    return error;
  }

  public int getDepth() {
    return depth;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public Location getLocation() {
    return location;
  }

  public String getSourceName() {
    return sourceName;
  }

  public ThreadReference getThread() {
    return thread;
  }

  @Override
  public int hashCode() {
    return Objects.hash(new Object[]{location, thread});
  }

  public boolean isFailed() {
    return failed;
  }

  @Override
  public String toString() {
    return text;
  }

  private static char[] prepareChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x12;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 2;
          break;
        case 1:
          mask = 88;
          break;
        case 2:
          mask = 55;
          break;
        case 3:
          mask = 76;
          break;
        case 4:
          mask = 70;
          break;
        case 5:
          mask = 67;
          break;
        default:
          mask = 18;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
