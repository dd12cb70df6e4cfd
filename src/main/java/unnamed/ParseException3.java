package unnamed;

/**
 * Thrown where XML data read in doesn't have the structure the reader expects.
 */
public class ParseException3 extends Exception {
	public ParseException3(final String message) {
		super(message);
	}
}
