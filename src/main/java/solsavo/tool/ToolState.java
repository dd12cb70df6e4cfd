package solsavo.tool;

/** Data a tool keeps with a project for one of its files (see {@link StateStorage}); kept as text so that the project file can hold it. */
public final class ToolState {
	private final String data;

	public ToolState(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
