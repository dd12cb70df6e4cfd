package solsavo.tool;

/**
 * How a compile or run ended, handed to the listeners waiting on it.
 */
public final class PostExecData {
	private final int exitValue;
	private final boolean aborted;
	private final boolean errors;

	public PostExecData(int exitValue, boolean aborted, boolean errors) {
		this.exitValue = exitValue;
		this.aborted = aborted;
		this.errors = errors;
	}

	/** The exit value of the process, or -1 when none ran. */
	public int getExitValue() {
		return exitValue;
	}

	/** Whether the user stopped it. */
	public boolean wasAborted() {
		return aborted;
	}

	/** Whether the compiler reported errors or the command could not start. */
	public boolean hasErrors() {
		return errors;
	}
}
