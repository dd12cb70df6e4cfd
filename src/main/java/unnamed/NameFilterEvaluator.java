package unnamed;

/** Evaluate 'inner', if it returns NamedRef with the name 'targetName', return null, else pass the result of inner
 * upward.
 *
 */
public class NameFilterEvaluator extends Evaluator {
	private final String targetName;
	private final Evaluator inner;
	final EvalContext context;

	public NameFilterEvaluator(EvalContext context, String targetName, Evaluator
			inner) {
		this.context = context;
		this.targetName = targetName;
		this.inner = inner;

		if (this.inner instanceof LoopEvaluator) {
			LoopEvaluator ev = (LoopEvaluator)this.inner;
			ev.labelName = this.targetName;
		}
	}

	@Override
	public EvalResult evaluate() throws EvaluateException {
		EvalResult r = inner.evaluate();
		if (r instanceof NamedRef) {
			NamedRef nr = (NamedRef)r;
			if (targetName.equals(nr.getName())) {
				return null;
			}
		}
		return r;
	}
}
