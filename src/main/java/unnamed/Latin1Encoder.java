/*
 * CharsetEncoder that writes each char from 0 to 255 as one byte and reports any higher char as
 * unmappable, leaving the error action to CharsetEncoder's encode logic.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

class Latin1Encoder extends CharsetEncoder {
  final Latin1Charset outer;

  Latin1Encoder(Latin1Charset paramCharset, Charset paramCharset1, float averageBytesPerChar, float maxBytesPerChar) {
    super(paramCharset1, averageBytesPerChar, maxBytesPerChar);
    this.outer = paramCharset;
  }

  @Override
  protected CoderResult encodeLoop(CharBuffer paramCharBuffer, ByteBuffer paramByteBuffer) {
    while (paramCharBuffer.hasRemaining()) {
      // Once the output is full it returns OVERFLOW, so the caller can drain the buffer and call
      // again with the input position unchanged.
      if (!paramByteBuffer.hasRemaining())
        return CoderResult.OVERFLOW;
      int j = paramCharBuffer.get();
      if (j > 255) {
        // Steps back so the char stays unread; for example, '€' (U+20AC) is left at the input
        // position for the error action.
        paramCharBuffer.position(paramCharBuffer.position() - 1);
        return CoderResult.unmappableForLength(1);
      } else {
        // The narrowing cast keeps the low 8 bits, so 'é' (233) is written as byte 0xE9.
        paramByteBuffer.put((byte) j);
      }
    }
    return CoderResult.UNDERFLOW;
  }
}
