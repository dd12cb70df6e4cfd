package solsavo.viewer;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * An index expression of an array view and the index it gave at the last stop.
 */
public class IndexItem {

    private final String expression;
    private final int index;
    private final boolean valid;
    private final boolean changed;

    IndexItem(String expression, int index, boolean valid, boolean changed) {
        this.expression = expression;
        this.index = index;
        this.valid = valid;
        this.changed = changed;
    }

    /**
     * Evaluates each of the comma-separated expressions in the stopped frame.
     *
     * @param current the items of the last stop, to tell which indexes changed
     * @return an item for each expression; one that can't be evaluated to an int is not valid
     */
    public static List<IndexItem> evalIndexExpressions(String expressions, List<? extends IndexItem> current,
            DebugContext context) {
        List<IndexItem> items = new ArrayList<>();
        for (String expression : split(expressions)) {
            int index = -1;
            boolean valid;
            try {
                index = context.evaluate(expression, null, null, null, null, false).getValue().toInt(context);
                valid = true;
            } catch (ViewerException e) {
                valid = false;
            }
            boolean changed = false;
            if (current != null) {
                for (IndexItem old : current) {
                    if (old.expression.equals(expression)) {
                        changed = old.valid != valid || old.index != index;
                    }
                }
            }
            items.add(new IndexItem(expression, index, valid, changed));
        }
        return items;
    }

    /** @return the expressions separated by the commas outside parentheses and brackets */
    static List<String> split(String expressions) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i <= expressions.length(); i++) {
            char c = i < expressions.length() ? expressions.charAt(i) : ',';
            if (c == '(' || c == '[') {
                depth++;
            } else if (c == ')' || c == ']') {
                depth--;
            } else if (c == ',' && depth <= 0) {
                String part = expressions.substring(start, Math.min(i, expressions.length())).trim();
                if (!part.isEmpty()) {
                    parts.add(part);
                }
                start = i + 1;
            }
        }
        return parts;
    }

    public String getExpression() {
        return expression;
    }

    public int getIndex() {
        return index;
    }

    public boolean isValid() {
        return valid;
    }

    /** @return whether the index differs from the last stop's */
    public boolean isChanged() {
        return changed;
    }
}
