/*
 * Holds a document together with its charset, which starts as CharsetDefaults' default charset;
 * closing disposes the document when one is set and does nothing otherwise.
 */
package unnamed;

import java.nio.charset.Charset;

public class EncodedDocument implements Closeable {
	
	public CharsetDefaults document;
	public Charset charset = CharsetDefaults.getDefaultCharset();
	
	public Charset getCharset() {
		return this.charset;
	}
	
	public CharsetDefaults getDocument() {
		return this.document;
	}
	
	@Override
	public void close() {
		if (this.document != null) {
			this.document.dispose();
		}
	}
}
