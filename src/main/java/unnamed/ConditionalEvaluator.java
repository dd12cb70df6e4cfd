package unnamed;

/** When the value of the operand is true, evaluate and return the trueBranch,
* otherwise evaluate the optional falseBranch.
*/

public final class ConditionalEvaluator extends Evaluator {
	private final CachedExpression operand;
	private final Evaluator trueBranch;
	private final Evaluator falseBranch;
	final EvalContext context;

	ConditionalEvaluator(EvalContext context, CachedExpression operand, final Evaluator trueBranch, final Evaluator falseBranch) {
		this.context = context;
		this.operand = operand;
		this.trueBranch = trueBranch;
		this.falseBranch = falseBranch;
	}

	@Override
	public EvalResult evaluate() throws EvaluateException {
		
		// resolve operand to a boolean variable
		
		BooleanVariable flag = (BooleanVariable)this.context.resolve(operand.getValue2());
		
		// evaluate true branch

		if (flag.value) {
			return trueBranch.evaluate();
		}

		// evaluate false branch
		
		if (falseBranch != null) {
			return falseBranch.evaluate();
		}
		return null;
	}
}
