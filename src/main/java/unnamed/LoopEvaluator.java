package unnamed;

public final class LoopEvaluator extends Evaluator {
	private final CachedExpression operand;
	private final Evaluator body;
	private final boolean onlyOnce;
	private final Evaluator init;
	private final Evaluator step;
	private final boolean cleanup;
	String labelName;
	final EvalContext context;
	private static final String cancelMessage = decodeString(33, toXorChars
			(""));

	LoopEvaluator(EvalContext context, CachedExpression operand, final Evaluator body,
			boolean onlyOnce, final Evaluator init, final Evaluator step, boolean cleanup) {
		this.context = context;
		this.operand = operand;
		this.body = body;
		this.onlyOnce = onlyOnce;
		this.init = init;
		this.step = step;
		this.cleanup = cleanup;
	}

	@Override
	public EvalResult evaluate() throws EvaluateException {
		if (cleanup) {
			context.begin();
		}
		try {

			EvalResult ret;
			if (init != null && (ret = init.evaluate()) != null) {
				return ret;
			}
			while (true) {
				// stop when evaluation has been cancelled
				if (context.cancel.isCancelled()) { throw new EvaluateException(context, cancelMessage); }

				// test the condition before the body

				if (onlyOnce && operand != null) {
					// if operand (the condition) is false return
					if (!((BooleanVariable)context.resolve(operand.getValue2())).value) {
						return null;
					}
				}

				// evaluate loop body

				ret = body.evaluate();
				if (ret != null) {
					if (ret instanceof NamedRef) {
						NamedRef nr = (NamedRef)ret;
						if (nr.getName() == null) {
							// an unnamed result ends this loop
							return null;
						}
						// a named result is passed upward
						return ret;
					} else if (ret instanceof StringRef) {
						// a label other than this loop's label is passed upward,
						// otherwise the loop goes on with the step
						String labelA = ((StringRef)ret).getValue();
						if (labelA != null && !labelA.equals(labelName)) {
							return ret;
						}
					} else {
						// any other result is passed upward
						return ret;
					}
				}

				// evaluate step

				if (step != null && (ret = step.evaluate()) != null) {
					return ret;
				}

				// test the condition after the body

				if (!onlyOnce && operand != null) {
					// if operand (the condition) is false return

					if (!((BooleanVariable)context.resolve(operand.getValue2())).value) {
						return null;
					}
				}
			}
		} finally {
			if (cleanup) {
				context.end();
			}
		}

	}

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x4d;
		}
		return chars;
	}

	private static String decodeString(int cryptCode, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 104;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 122;
					break;
				case 3:
					mask = 42;
					break;
				case 4:
					mask = 31;
					break;
				case 5:
					mask = 114;
					break;
				default:
					mask = 77;
					break;
			}
			chars[i] = (char) (chars[i] ^ (cryptCode ^ mask));
		}
		return new String(chars).intern();
	}
}
