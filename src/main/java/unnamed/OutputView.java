package unnamed;

/**
 * The text a console shows, line by line.
 */
interface OutputView {
	int getLineCount();

	String getLine(int index);

	void scrollToLine(int index);
}
