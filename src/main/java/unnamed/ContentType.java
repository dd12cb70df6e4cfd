package unnamed;

/** The content types a FileToolPanel offers; plain text where its file has no other. */
public enum ContentType {
	PLAIN_TEXT
}
