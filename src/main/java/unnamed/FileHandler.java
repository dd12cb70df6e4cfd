package unnamed;

/**
 * What a FileToolPanel acts on: it carries out the panel's button commands on its file.
 */
public interface FileHandler {

	/** Carries out the command of a button of the panel (its action command). */
	void handleCommand(FileToolPanel panel, String command);

	/** @return whether the file holds plain text only (the panel then offers no content type) */
	boolean isPlainTextOnly();
}
