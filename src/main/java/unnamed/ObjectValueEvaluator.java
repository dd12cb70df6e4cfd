/*
 * Wraps the operand's value in an ObjectResult; when there is no operand, the wrapped value is
 * null.
 */
package unnamed;

public class ObjectValueEvaluator extends Evaluator {
	private final CachedExpression operand;

	public ObjectValueEvaluator(CachedExpression operand){
		this.operand = operand;
	}

	@Override
	public EvalResult evaluate() throws EvaluateException {
		ValueResult result = null;
		if (operand != null) {
			result = operand.getValue2();
		}
		return new ObjectResult(result);
	}
}
