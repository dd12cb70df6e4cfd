package unnamed;

import java.nio.charset.Charset;

/**
 * A piece of text waiting in an {@link OutputQueue} to be written to a console, with the
 * console's append flags.
 */
final class OutputChunk {
	final String text;
	final Charset charset;
	final int flags;
	final boolean continued;

	OutputChunk(String text, Charset charset, int flags, boolean continued) {
		this.text = text;
		this.charset = charset;
		this.flags = flags;
		this.continued = continued;
	}
}
