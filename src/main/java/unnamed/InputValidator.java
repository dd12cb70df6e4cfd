package unnamed;

/**
 * Checks the text typed into a prompt.
 */
public interface InputValidator {
	/**
	 * @return the message telling what is wrong with the text, or null if it is fine
	 */
	String validate(String text);
}
