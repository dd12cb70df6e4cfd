/*
 * Defines a one-byte charset: its decoder maps each byte to the char of the same unsigned value,
 * and its encoder is Latin1Encoder.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/** The program's own one-byte charset: every byte is the character of the same code. */
public class Latin1Charset extends Charset
{
	Latin1Charset()
	{
		super(CharsetUtil.getCachedPrefix() + "Latin1", null);
	}

	@Override
	public boolean contains(Charset cs)
	{
		return cs instanceof Latin1Charset;
	}

	@Override
	public CharsetDecoder newDecoder()
	{
		return new CharsetDecoder(this, 1.0f, 1.0f)
		{
			@Override
			protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out)
			{
				while (in.hasRemaining())
				{
					// Returning OVERFLOW leaves the unread bytes in the input, so the caller can
					// drain the output and call again.
					if (!out.hasRemaining())
						return CoderResult.OVERFLOW;
					// The mask makes bytes unsigned, so byte -23 (0xE9) becomes char 233.
					out.put((char) (in.get() & 0xff));
				}
				return CoderResult.UNDERFLOW;
			}
		};
	}

	@Override
	public CharsetEncoder newEncoder()
	{
		return new Latin1Encoder(this, this, 1.0f, 1.0f);
	}
}
