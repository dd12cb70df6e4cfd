package unnamed;

/** Thrown where a version text doesn't have the form {@link VersionInfo} reads. */
public class VersionFormatException extends Exception {
	public VersionFormatException(String message) {
		super(message);
	}
}
