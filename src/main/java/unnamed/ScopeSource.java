package unnamed;

import java.util.List;

import org.w3c.dom.Element;

import solsavo.viewer.jgrdi.Scope;

/** Makes the scope an expression is evaluated in: from XML, or from the arguments a user entered. */
interface ScopeSource {
    Scope fromElement(Element element) throws ParseException3;

    Scope fromArguments(List<String> arguments) throws ExpressionException;

    int getArgumentCount();

    /** @return the names of the arguments, one per field */
    List<String> getArgumentNames();

    boolean isValidArgument(String argument);

    /** @return what is wrong with the argument, or null */
    String validateArgument(String argument);

    String describeArgument(String argument);

    String normalizeArgument(String argument);
}
