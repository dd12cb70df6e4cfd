/*
 * Holds what CharsetUtil.decode produces: the decoded characters, whether a byte order mark was
 * found, and the charset it selected.
 */
package unnamed;

import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class DecodeResult {
    CharBuffer decoded;
    boolean bomFound;
    Charset bomCharset;

    public CharBuffer getDecoded() {
        return this.decoded;
    }

    public Charset getBomCharset() {
        return this.bomCharset;
    }

    public boolean isBomFound() {
        return this.bomFound;
    }
}
