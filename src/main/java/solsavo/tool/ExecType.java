package solsavo.tool;

/** What a command a tool runs does; it decides how the way is made for it (see {@link ActionContext#prepareExec}). */
public enum ExecType {
	/** Compiles: the modified sources are saved first. */
	COMPILE,
	/** Runs a program or any other command. */
	RUN
}
