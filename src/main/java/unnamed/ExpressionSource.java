package unnamed;

import solsavo.viewer.jgrdi.Scope;

/**
 * A viewer's expression as its dialogs edit it.
 */
public interface ExpressionSource {

    String getExpression();

    Scope getScope();

    void setExpression(String expression, Scope scope);

    /** @return the index expressions of an array viewer, or null */
    String getIndexExpression();

    void setIndexExpression(String expression);

    /** @return what the viewer shows, for dialog titles */
    String getTarget();
}
