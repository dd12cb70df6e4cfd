package unnamed;

import solsavo.Viewer;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * A value taken from a viewer to be viewed on its own: where it came from and how to reach it
 * again at each stop.
 */
public class ViewerContext {

    final ViewerInitData source;
    final Value value;
    final Type declaredType;
    /** The expression giving the value. */
    final String expression;
    final String indexExpressions;
    final Scope scope;
    /** The viewer it was taken from. */
    final Viewer viewer;

    public ViewerContext(ViewerInitData source, Value value, Type declaredType, String expression,
            String indexExpressions, Scope scope, Viewer viewer) {
        this.source = source;
        this.value = value;
        this.declaredType = declaredType;
        this.expression = expression;
        this.indexExpressions = indexExpressions;
        this.scope = scope;
        this.viewer = viewer;
    }
}
