/*
 * Sends a request over a URL connection and returns the response body as text, capped in length,
 * or null on any failure. httpRequest builds its address through toUri, which sends the request to
 * the server named by a system property whenever one is set. When request bytes are given, it
 * writes them with two headers taken from a string table. It then decodes the reply with the
 * charset getCharset finds in a response header, falling back to US-ASCII. The static block
 * decodes the table once at class load, and findFreePort asks the system for an unused local port.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Locale;

public class HttpFetcher {

  private static final String[] httpStrings;

  // Decodes the string table; each segment is preceded by its length.
  static {
    // Six slots, filled in order by two decoding passes, each with its own starting segment length
    // and key.
    String[] strings = new String[6]; java.util.Arrays.fill(strings, "");
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    int segment = 8;
    int index = -1;
    while (true) {
      // The pre-increment steps over the length character, and both ends are clamped with Math.min
      // so a short final segment cannot throw.
      String part = encoded.substring(Math.min(++index, length), Math.min(index + segment, length));
      strings[count++] = decrypt(44, toDecodeChars(part));
      if ((index += segment) >= length) {
        break;
      }
      // The character right after a segment gives the length of the next one.
      segment = encoded.charAt(index);
    }
    encoded = "";
    length = encoded.length();
    segment = 12;
    index = -1;
    while (true) {
      String part = encoded.substring(Math.min(++index, length), Math.min(index + segment, length));
      strings[count++] = decrypt(89, toDecodeChars(part));
      if ((index += segment) >= length) {
        break;
      }
      segment = encoded.charAt(index);
    }
    httpStrings = strings;
  }

  public static String httpRequest(
    final String scheme,
    final String host,
    final String path,
    final int timeout,
    final byte[] request,
    final int length,
    final int maxSize
  ) {
    String result = null;
    InputStream inputStream = null;
    OutputStream outputStream = null;
    URLConnection connection = null;
    try {
      URL url = toUri(scheme, host, path).toURL();
      connection = url.openConnection();
      connection.setConnectTimeout(timeout);
      // The read timeout is twice the connect timeout: 5000 ms to connect allows 10000 ms between
      // reads.
      connection.setReadTimeout(timeout * 2);
      connection.setDoInput(true);
      connection.setUseCaches(false);
      if (request != null) {
        connection.setDoOutput(true);
        connection.setRequestProperty(httpStrings[1], httpStrings[5]);
        // The declared length is the length argument, and only the first length bytes of request
        // are written, so the buffer may be larger than the body.
        connection.setRequestProperty(httpStrings[4], Long.toString(length));
        outputStream = connection.getOutputStream();
        outputStream.write(request, 0, length);
      }
      inputStream = connection.getInputStream();
      Charset c = getCharset(connection);
      if (c == null) {
        c = StandardCharsets.US_ASCII;
      }
      InputStreamReader reader = new InputStreamReader(inputStream, c);
      StringBuilder stringBuilder = new StringBuilder();
      int bytesRead = 0;
      char[] buffer = new char[1000];
      int charsRead;
      // The loop runs until read returns -1, and zero-length reads add nothing.
      while ((charsRead = reader.read(buffer, 0, buffer.length)) >= 0) {
        if (charsRead > 0) {
          bytesRead += charsRead;
          // The limit counts decoded characters. The chunk that crosses it is dropped and reading
          // stops: with maxSize 1500 and 1000-char chunks, only the first 1000 characters are
          // kept.
          if (bytesRead > maxSize) {
            break;
          }
          stringBuilder.append(new String(buffer, 0, charsRead));
        }
      }
      FileUtils.closeReader(reader);
      result = stringBuilder.toString();
    } catch (IOException | URISyntaxException | IllegalArgumentException x) {
      result = null;
    } finally {
      // These run whether or not reading succeeded, and an HTTP connection is also disconnected.
      if (outputStream != null) {
        FileUtils.closeOutputStream(outputStream);
      }
      if (inputStream != null) {
        FileUtils.closeInputStream(inputStream);
      }
      if (connection instanceof HttpURLConnection) {
        ((HttpURLConnection) connection).disconnect();
      }
    }
    return result;
  }

  /** The server the setting {@value #SERVER_SETTING} names (as scheme://host:port), or null. */
  public static URI getServer() {
    // An empty value counts as unset. A malformed one makes URI.create throw
    // IllegalArgumentException.
    String server = System.getProperties().getProperty(SERVER_SETTING);
    return server == null || server.isEmpty() ? null : URI.create(server);
  }

  /** The address of a path on a host; on the server of the setting where one is set. */
  public static URI toUri(String scheme, String host, String path) throws URISyntaxException {
    URI server = getServer();
    if (server == null) {
      // The path is used as given; the URI constructor rejects a non-empty path without a leading
      // slash when a host is present.
      return new URI(scheme, host, path, null);
    }
    return new URI(server.getScheme(), server.getRawAuthority(), path.startsWith("/") ? path : "/" + path, null, null);
  }

  /** The setting (a system property) that points the program's requests at another server. */
  static final String SERVER_SETTING = "devtool.server";

  /**
   * Looks in the header named by table entry 3 for a piece whose lower-cased form starts with
   * entry 0, and removes a prefix as long as entry 2. It returns the first name Charset.forName
   * accepts; rejected names are skipped, and null means none matched.
   */
  public static Charset getCharset(URLConnection connection) {
    String contentType = connection.getHeaderField(httpStrings[3]);
    if (contentType != null) {
      String[] values = contentType.split("");
      for (String value : values) {
        value = value.trim();
        if (value.toLowerCase(Locale.ENGLISH).startsWith(httpStrings[0])) {
          String found = value.substring(httpStrings[2].length());
          if (found.startsWith("")) {
            found = found.substring(1);
          }
          if (found.endsWith("")) {
            found = found.substring(0, found.length() - 1);
          }
          try {
            return Charset.forName(found);
          } catch (IllegalCharsetNameException | UnsupportedCharsetException x) {}
        }
      }
    }
    return null;
  }

  public static String findFreePort() throws IOException {
    // Port 0 lets the system choose a free port. The socket is closed before returning, so the
    // port was only known to be free at that moment.
    ServerSocket serverSocket = new ServerSocket(0);
    try {
      return Integer.toString(serverSocket.getLocalPort());
    } finally {
      FileUtils.closeServerSocket(serverSocket);
    }
  }

  private static char[] toDecodeChars(String encoded) {
    // A one-character segment is first XORed with a fixed mask; longer segments pass unchanged.
    char[] chars = encoded.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char) (chars[0] ^ 0x7F);
    }
    return chars;
  }

  private static String decrypt(int key, final char[] chars) {
    for (int i = 0, length = chars.length; i < length; i++) {
      // Each char is XORed with the pass key combined with a seven-step mask from decoder, so
      // chars i and i + 7 share a mask.
      chars[i] = (char) (chars[i] ^ (key ^ decoder(i % 7)));
    }
    // Interning makes equal table strings one shared instance.
    return new String(chars).intern();
  }

  private static int decoder(int index) {
    // i % 7 ranges over 0 to 6, so the default covers position 6.
    return switch (index) {
      case 0 -> 119;
      case 1 -> 104;
      case 2 -> 34;
      case 3 -> 54;
      case 4 -> 50;
      case 5 -> 28;
      default -> 127;
    };
  }
}
