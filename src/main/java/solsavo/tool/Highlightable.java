package solsavo.tool;

/** Something a tool action may highlight while it works, such as its toolbar button. */
public interface Highlightable {
	void setHighlighted(boolean highlighted);
}
