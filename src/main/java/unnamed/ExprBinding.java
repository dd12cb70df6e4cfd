/*
 * Record that ties a name and index to a source expression and a host; only value and type can
 * change after construction.
 */
package unnamed;

import com.sun.jdi.Type;

class ExprBinding {
	final String name;
	final int index;
	Object value;
	Type type;
	final Expression2 source;
	final ExpressionHost<?> context;

	ExprBinding(String name, Expression2 source, int index, ExpressionHost<?> context) {
		this.name = name;
		this.source = source;
		this.index = index;
		this.context = context;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
