package unnamed;

/**
 * Told when a piece of work starts, what it came to and when it has finished.
 */
interface CompletionCallback {
	void onStart();

	/**
	 * @param code the outcome
	 * @param text what it is about
	 * @param detail more about it, or null
	 */
	void onResult(int code, String text, String detail);

	void onFinish();
}
