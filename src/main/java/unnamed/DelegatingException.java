package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Unchecked wrapper around another exception. Messages, stack traces and the
 * string form are all taken from the wrapped exception.
 */
public class DelegatingException extends RuntimeException
{
  private final Exception cause;

  public DelegatingException(Exception e)
  {
    cause = e;
  }

  @Override
  public String getLocalizedMessage()
  {
    return cause.getLocalizedMessage();
  }

  @Override
  public String getMessage()
  {
    return cause.getMessage();
  }

  @Override
  public void printStackTrace(PrintStream err)
  {
    cause.printStackTrace(err);
  }

  @Override
  public void printStackTrace(PrintWriter err)
  {
    cause.printStackTrace(err);
  }

  @Override
  public String toString()
  {
    return cause.toString();
  }
}
