package unnamed;

/** The text read from a URL, or the message telling why it could not be read. */
public class UrlReadResult {
	final String text;
	final boolean failed;

	public UrlReadResult(String text, boolean failed) {
		this.text = text;
		this.failed = failed;
	}
}
