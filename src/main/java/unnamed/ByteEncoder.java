/*
 * Writes each char as two bytes. Byte order comes from the owning ReplacementCharset's variant
 * flag, read again for every character.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/** Encodes each character as two bytes, low byte first in the variant. */
class ByteEncoder extends CharsetEncoder
{
	final ReplacementCharset outer;

	ByteEncoder(ReplacementCharset outer, Charset charset, float averageBytesPerChar, float maxBytesPerChar,
			byte[] replacement)
	{
		super(charset, averageBytesPerChar, maxBytesPerChar, replacement);
		this.outer = outer;
	}

	@Override
	protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out)
	{
		while (in.hasRemaining())
		{
			// Both bytes of a char must fit, so with fewer than two bytes free the pass ends with
			// OVERFLOW before the next char is read.
			if (out.remaining() < 2)
				return CoderResult.OVERFLOW;
			char c = in.get();
			// The byte cast keeps the low eight bits, so 0x1234 gives 0x12, 0x34, or 0x34, 0x12 in
			// the variant.
			out.put((byte) (outer.variant ? c : c >> 8));
			out.put((byte) (outer.variant ? c >> 8 : c));
		}
		return CoderResult.UNDERFLOW;
	}
}
