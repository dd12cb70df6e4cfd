package unnamed;

/** Names what an action acts on, such as the class of the current source file. */
public interface FileSourceBase {

	String getName();
}
