/*
 * Boolean conjunction node over two cached subexpressions: its flag is true only when both operand
 * flags are true, and the right flag is evaluated only after the left one holds.
 */
package unnamed;

abstract class AndExpression extends CachedExpression {
	protected String name;
	protected CachedExpression left;
	protected CachedExpression right;
	protected boolean optional;

	protected AndExpression(CachedExpression left, CachedExpression right, String name, ExpressionHost<?> delegate,
			boolean optional) {
		super(delegate);
		this.left = left;
		this.right = right;
		this.name = name;
		this.optional = optional;
		setDirty(true);
	}

	@Override
	public boolean computeFlag() throws BoolException {
		if (!this.left.getFlag())
			return false;

		if (!this.right.getFlag())
			return false;

		return true;
	}

	@Override
	public boolean isOptional() {
		return this.optional;
	}
}
