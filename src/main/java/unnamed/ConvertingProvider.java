package unnamed;

import java.awt.Component;
import java.util.List;

/** The array dialog's side in the debugged program: the name of the new array, earlier texts and the creation. */
interface ConvertingProvider {
    /** The name for the next array made of the type; previous is the name used last, or null. */
    String getArguments(String title, String previous);

    /** Earlier texts given for the field at index. */
    List<String> getHistory(String title, int index);

    /** Makes an array of the target type with the length and tells the handler the outcome. */
    void submit(Object target, int length, String name, String[] history, ResultHandler2 handler, Component parent);
}
