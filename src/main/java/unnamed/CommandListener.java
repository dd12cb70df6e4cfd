package unnamed;

/**
 * Listener interface for classes that want to receive commands from
 * a {@link ConsoleReader}.
 */
public interface CommandListener {
	public void stop();
	public void reset();
	public void handleCommand(String command, int mouseButton, char eventKey);
	public void flush();
}
