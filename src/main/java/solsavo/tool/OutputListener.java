package solsavo.tool;

/** Gets the output of a command a tool runs (see {@link ActionContext#executeCommand}) as it comes. */
public interface OutputListener {
	void output(String text);
}
