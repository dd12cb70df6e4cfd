package unnamed;

/**
 * The event a ChangeListener2 is told of; no code makes or reads more of it.
 */
public interface FileChangeEvent {
}
