package unnamed;

/**
 * Receives the text of a session's information report.
 */
public interface InfoCallback {

    void info(String text);
}
