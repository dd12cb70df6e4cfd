package unnamed;

/**
 * Is used by {@link ToolLoader} to report errors or messages.
 */
public interface MessageSink2 {


  /**
   * Logs messages
   */
  public void log(String[] messages2);

}
