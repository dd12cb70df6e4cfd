/*
 * Runnable that carries a file, a line number, two strings, a column range and flags, and on run
 * passes them, together with AppContext.openContext, to AppContext.fileOpener.open.
 */
package unnamed;

import java.io.File;

class FileOpenTask implements Runnable {
	private final File file;
	private final int lineNumber;
	private final String first;
	private final String second;
	private final int columnStart;
	private final int columnEnd;
	private final int flags;
	final AppContext appContext;

	/**
	 * Takes the start column, flags and end column in the same order that open receives them; keep
	 * both orders in step when editing.
	 */
	FileOpenTask(AppContext appContext, File file, int lineNumber, String first,
			String second, int columnStart, int flags, int columnEnd) {
		this.appContext = appContext;
		this.file = file;
		this.lineNumber = lineNumber;
		this.first = first;
		this.second = second;
		this.columnStart = columnStart;
		this.flags = flags;
		this.columnEnd = columnEnd;
	}

	@Override
	public void run() {
		this.appContext.fileOpener.open(this.file, this.appContext.openContext, this.lineNumber, this.first, this.second,
				this.columnStart, this.flags, this.columnEnd);
	}
}
