/*
 * Holds a value dragged out of a viewer, together with its declared type, the expression and scope
 * that reach it again, and the viewer it came from. All fields are final and set once by the
 * constructor, so a drag source builds a new instance for each drag point.
 */
package solsavo.viewer.gui;

import solsavo.Viewer;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * A value dragged out of a viewer: the expression reaching it again.
 */
public class ValueDragData {

    private final Value value;
    /**
     * May be null: the drag source in AnimatingLinkedView passes null here.
     */
    private final Type declaredType;
    private final String expression;
    private final Scope scope;
    private final Viewer viewer;

    public ValueDragData(Value value, Type declaredType, String expression, Scope scope, Viewer viewer) {
        this.value = value;
        this.declaredType = declaredType;
        this.expression = expression;
        this.scope = scope;
        this.viewer = viewer;
    }

    public Value getValue() {
        return value;
    }

    public Type getDeclaredType() {
        return declaredType;
    }

    public String getExpression() {
        return expression;
    }

    public Scope getScope() {
        return scope;
    }

    public Viewer getViewer() {
        return viewer;
    }
}
