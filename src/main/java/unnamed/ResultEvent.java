/*
 * Event from an Editor carrying an Outcome, stored and returned as given.
 */
package unnamed;

import java.util.EventObject;

public class ResultEvent extends EventObject {
  private final Outcome result;

  public ResultEvent(Editor object, Outcome result) {
    super(object);
    this.result = result;
  }

  public Outcome getResult() {
    return this.result;
  }
}
