/*
 * Callback pair: onResult receives a Browser and onComplete signals the end.
 */
package unnamed;

public interface ResultListener {
	void onResult(final Browser browser);

	void onComplete();
}
