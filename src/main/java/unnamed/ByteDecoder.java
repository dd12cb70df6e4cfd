/*
 * Turns each pair of input bytes into one char. Byte order comes from the variant flag of the
 * ReplacementCharset this decoder belongs to.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/** Decodes two bytes to a character, low byte first in the variant; a lone last byte is malformed. */
class ByteDecoder extends CharsetDecoder
{
	final ReplacementCharset outer;

	ByteDecoder(ReplacementCharset outer, Charset charset, float averageCharsPerByte, float maxCharsPerByte)
	{
		super(charset, averageCharsPerByte, maxCharsPerByte);
		this.outer = outer;
	}

	@Override
	protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out)
	{
		// With one byte left the loop stops and leaves it in the buffer, and UNDERFLOW asks the
		// caller for more input.
		while (in.remaining() >= 2)
		{
			if (!out.hasRemaining())
				return CoderResult.OVERFLOW;
			// Masking with 0xff keeps each byte in 0..255. For example, bytes 0x12, 0x34 give
			// 0x1234, or 0x3412 in the variant.
			int first = in.get() & 0xff;
			int second = in.get() & 0xff;
			out.put((char) (outer.variant ? second << 8 | first : first << 8 | second));
		}
		return CoderResult.UNDERFLOW;
	}

	@Override
	protected CoderResult implFlush(CharBuffer out)
	{
		return CoderResult.UNDERFLOW;
	}
}
