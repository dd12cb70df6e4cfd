/*
 * Base for expression nodes that compute a value and a boolean flag and then reuse them. The flag
 * is kept after its first computation, and getValue2 stores a computed value only when that flag
 * is true, otherwise recomputing it on each call.
 */
package unnamed;

import com.sun.jdi.Type;

abstract class CachedExpression extends DelegatingExpression {
	Type type;

	private boolean cached;
	private ValueResult cachedValue;
	private boolean flagCached;
	private boolean cachedFlag;

	CachedExpression(ExpressionHost<?> delegate) {
		super(delegate);
	}

	abstract public ValueResult computeValue() throws EvalException, BoolException;

	public ValueResult getValue2() throws EvalException, BoolException {
		if (this.cached) {
			return this.cachedValue;
		}
		ValueResult v = computeValue();
		// the value is only kept when the flag holds
		if (getFlag()) {
			this.cached = true;
			this.cachedValue = v;
		}
		return v;
	}

	
	public Type getType() {
		return this.type;
	}

	abstract public boolean computeFlag() throws BoolException;

	public boolean getFlag() throws BoolException {
		if (this.flagCached) {
			return this.cachedFlag;
		}
		// This is set before computeFlag runs, so if computeFlag throws a BoolException, later
		// calls return false.
		this.flagCached= true;
		this.cachedFlag = computeFlag();
		return this.cachedFlag;
	}

	public boolean isOptional() {
		return false;
	}

	public void setDirty(boolean dirty) {
	}

	protected void setType(Type type) {
		this.type = type;
	}
}
