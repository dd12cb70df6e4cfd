package unnamed;

public class ObjectValueEvaluator extends Evaluator {
	private final Operand operand;

	public ObjectValueEvaluator(Operand operand){
		this.operand = operand;
	}

	@Override
	public EvalResult evaluate() throws EvaluateException {
		ObjectRef result = null;
		if (operand != null) {
			result = operand.getRef();
		}
		return new ObjectResult(result);
	}
}
