package solsavo.tool;

/** What a tool looks at to decide which of its actions to show (see {@link solsavo.Tool#applyConditions}). */
public interface Conditions {

	/** Whether the current file belongs to an open project. */
	boolean isInProject();
}
