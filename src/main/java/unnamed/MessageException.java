package unnamed;

/**
 * Unchecked exception whose message goes straight to RuntimeException.
 */
public class MessageException extends RuntimeException
{
  public MessageException(String s)
  {
    super(s);
  }
}
