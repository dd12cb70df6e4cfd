// Stand-in for the Windows native helper library's error type: thrown where the
// native library (or one of its parts) can't be found or used on this machine.
package nativ;

public class NativeError extends Exception {

	public NativeError(String message) {
		super(message);
	}
}
