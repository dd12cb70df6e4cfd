/*
 * Holds, in final fields, the editor, document, title and callback that OpenFileListener passes to
 * FileSaver.save.
 */
package unnamed;

final class LaunchRequest {
	
	final Editor context;
	final CharsetDefaults document;
	final String title;
	final Callback callback;
	
	LaunchRequest(Editor context, CharsetDefaults document, String title, Callback callback) {
		this.context = context;
		this.document = document;
		this.title = title;
		this.callback = callback;
	}
}
