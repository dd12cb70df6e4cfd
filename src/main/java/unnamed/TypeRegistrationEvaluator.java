/*
 * Statement evaluator that adds a reference type to the context's class table under a name, or
 * removes that name, and always yields null; a null name makes it do nothing.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

public class TypeRegistrationEvaluator extends Evaluator {
	private final String name;
	private final ReferenceType type;
	private final boolean removing;
	final EvalContext context;

	public TypeRegistrationEvaluator(EvalContext context, String name,
			ReferenceType type, boolean removing) {
		this.context = context;
		this.name = name;
		this.type = type;
		this.removing = removing;
	}

	@Override
	public EvalResult evaluate() throws EvaluateException {
		if (this.name == null) { return null; }

		if (this.removing) {
			this.context.classes.types.remove(this.name);
		} else {
			this.context.classes.types.put(this.name, type);
		}
		return null;	}
}
