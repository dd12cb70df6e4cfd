package unnamed;

/** Tells the {@link ResultHandler}s of {@link ProjectRegistry} the name of the new current project. */
public class Notification {
	final String name;

	public Notification(String name) {
		this.name = name;
	}
}
