/*
 * Follows Windows shortcut files to the path they point at. resolveShortcut returns directories,
 * null and every path on other platforms unchanged; otherwise it calls readLinkTarget, which opens
 * the file and hands the stream to parseLinkTarget. The parser walks the fixed header and the
 * link-info block as little-endian words, skipping fields it does not use, and joins a base path,
 * a separator and a suffix. A wrong header, a short skip or a read error gives null, in which case
 * the original file is returned.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ShortcutResolver {
  private ShortcutResolver() {
  }

  public static String readLinkTarget(String path) {
    String result = null;
    try {
      // parseLinkTarget turns its own read errors into null, so only a file that cannot be opened
      // reaches the catch.
      BufferedInputStream stream = new BufferedInputStream(new FileInputStream(path));
      result = parseLinkTarget(stream);
      FileUtils.closeInputStream(stream);
    } catch (FileNotFoundException x) {
      // silent ignore
    }
    return result;
  }

  public static File resolveShortcut(File path) {
    if (Platform.isWindows() && path != null) {
      if (path.isDirectory()) {
        return path;
      }
      String target = readLinkTarget(path.getAbsolutePath());
      if (target == null) {
        return path;
      }
      return new File(target);
    }
    return path;
  }

  private static String parseLinkTarget(InputStream stream) {
    String result = null;
    try {
      int headerSize = readInt32(stream);
      // 0x4C is the fixed header size of a shortcut file; any other value means the file is not
      // one.
      if (headerSize != 0x0000004c) {
        return null;
      }
      if (stream.skip(16) != 16) {
        return null;
      }
      int linkFlags = readInt32(stream);
      // Bit 2 marks a link-info block. Without it there is no path to read.
      if ((linkFlags & 2) == 0) {
        return null;
      }
      // The attribute word is discarded, and the 48-byte skip passes the rest of the fixed header.
      readInt32(stream);
      if (stream.skip(48) != 48) {
        return null;
      }
      // Bit 1 means an ID list comes first; its 16-bit size says how far to skip.
      if ((linkFlags & 1) != 0) {
        int skipSize = readUInt16(stream);
        if (stream.skip(skipSize) != skipSize) {
          return null;
        }
      }
      // These 8 bytes are the two size words that open the link-info block, so flags is its third
      // word.
      if (stream.skip(8) != 8) {
        return null;
      }
      int flags = readInt32(stream);
      readInt32(stream);
      // The offsets count from the block start, and seven words (0x1C bytes) have been read by
      // now, which is why 0x1C is subtracted: an offset1 of 0x2D skips 17 bytes.
      int offset1 = readInt32(stream);
      int offset2 = readInt32(stream);
      int total = readInt32(stream);
      if ((flags & 1) != 0) {

        if (stream.skip(offset1 - 0x001c) != offset1 - 0x001c) {
          return null;
        }
        StringBuilder whole = new StringBuilder();
        int size = readNullTerminated(stream, whole);
        // size includes the terminator, so this skip reaches the suffix: a base of C:\dir (6 chars
        // + 1) at 0x2D with the suffix at 0x34 skips 0.
        if (stream.skip(total - offset1 - size) != total - offset1 - size) {
          return null;
        }

        String s = whole.toString();
        // A separator is added only when the base lacks one, so C:\ plus file stays C:\file.
        if (!s.endsWith(File.separator)) {
          whole.append(File.separator);
        }

        readNullTerminated(stream, whole);
        result = whole.toString();
      } else if ((flags & 2) != 0) {

        // In the network branch, the name string starts 0x14 bytes into the network block.
        if (stream.skip(offset2 + 0x00000014 - 0x001c) != offset2 + 0x00000014 - 0x001c) {
          return null;
        }
        StringBuilder whole = new StringBuilder();
        int size = readNullTerminated(stream, whole);
        if (stream.skip(total - (offset2 + 0x14) - size) != total - (offset2 + 0x14) - size) {
          return null;
        }
        String s = whole.toString();
        if (!s.endsWith(File.separator)) {
          whole.append(File.separator);
        }

        readNullTerminated(stream, whole);
        result = whole.toString();
      }
    } catch (IOException e) {
      return null;
    }
    return result;
  }

  private static int readInt32(InputStream stream) throws IOException {
    // Little-endian: the bytes 4C 00 00 00 give 0x4C.
    return stream.read() + (stream.read() << 8) + (stream.read() << 16) + (stream.read() << 24);
  }

  private static int readNullTerminated(InputStream stream, StringBuilder value) throws IOException {
    // count starts at 1 so it includes the terminator, and each byte is widened to one char.
    int count = 1;
    // stops at the terminating zero or at the end of the stream
    for (int c; (c = stream.read()) > 0; count++) {
      value.append((char) c);
    }
    return count;
  }

  private static int readUInt16(InputStream stream) throws IOException {
    // Little-endian: the bytes 10 00 give 16.
    return stream.read() + (stream.read() << 8);
  }
}
