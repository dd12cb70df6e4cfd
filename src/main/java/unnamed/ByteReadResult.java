package unnamed;

/** The bytes read from the start of a file, or the message telling why they could not be read. */
public class ByteReadResult {
	private final byte[] bytes;
	private final int length;
	private final String error;

	public ByteReadResult(String error) {
		this.bytes = null;
		this.length = 0;
		this.error = error;
	}

	public ByteReadResult(byte[] bytes, int length) {
		this.bytes = bytes;
		this.length = length;
		this.error = null;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public int getLength() {
		return length;
	}

	public String getError() {
		return error;
	}
}
