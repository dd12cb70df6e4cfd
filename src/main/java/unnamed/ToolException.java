package unnamed;

/** A plug-in tool that can't be shown, with the reason. */
public class ToolException extends Exception {
	public ToolException(String message) {
		super(message);
	}
}
