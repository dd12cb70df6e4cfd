package unnamed;

/** The choices of a FileToolPanel's second option box (the first commit names none of them). */
public enum LineEnding {
}
