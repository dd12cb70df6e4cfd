/*
 * Switch-like evaluator in which the operand's value picks a start position in a list of
 * alternative evaluators. The position is found by text in indexByName for string operands or by
 * value in indexByValue otherwise, falling back to defaultIndex. From that position the
 * alternatives run in order like fall-through cases. The first non-null result ends the walk, and
 * an unnamed NamedRef becomes null.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Type;

import java.util.List;
import java.util.Map;

public final class IndexEvaluator extends Evaluator {
	private final CachedExpression operand;
	private final boolean isEnum;
	private final boolean isString;
	private final List<? extends Evaluator> alternatives;
	private final Map<ValueResult, Integer> indexByValue;
	private final Map<String, Integer> indexByName;
	private final Integer defaultIndex;
	final EvalContext context;
	private static final String cancelMessage = decodeString(104, 
			toXorChars(""));

	IndexEvaluator(EvalContext c, CachedExpression op,  final List alternatives,  final Map 
			indexByValue,  final Map indexByName, Integer defaultIndex) {
		this.context = c;
		this.operand = op;
		this.alternatives = alternatives;
		this.indexByValue = indexByValue;
		this.indexByName = indexByName;
		this.defaultIndex = defaultIndex;
		Type type = this.operand.getType();
		// Enum and string handling is fixed at construction from the operand's static type.
		this.isEnum = type instanceof ClassType && ((ClassType)type).isEnum();
		this.isString = EvalContext.isStringType(type);
	}

	@Override
	public EvalResult evaluate() throws EvaluateException {
		ValueResult ref = operand.getValue2();
		if (isEnum) {
			// An enum operand whose mirror is null has no index and is rejected.
			if (ref.toValue() == null) {
				throw new EvaluateException(context, context.invalidIndexMessage()); 	
			}
		} else if (!isString) {
			// Values that are neither enum nor string go through context.resolve before lookup, so
			// indexByValue keys must match resolved results.
			ref = this.context.resolve(ref);
		}

		Integer index;

		if (isString) {
			ArrayResult cr = (ArrayResult)ref;
			if (cr.type == null) { throw new EvaluateException(context, context
					.invalidIndexMessage()); }
			String name = ref.toText();
			index = indexByName.get(name);
		} else {
			index = indexByValue.get(ref);
		}
		if (index == null) {
			index = defaultIndex;
		}

		// With no match and no default, no alternative runs and the result is null.
		if (index == null) { return null; }

		// evaluate alternatives from the index on; an unnamed NamedRef gives null, any other value is passed upward

		for (int i = index; i < alternatives.size(); i++) {
			// Cancellation is checked before each alternative runs.
			if (context.cancel.isCancelled()) { throw new EvaluateException
			(context, cancelMessage); }

			Evaluator ev = alternatives.get(i);
			EvalResult r = ev.evaluate();
			// A null result falls through to the next alternative; for example, start index 1 of 3
			// runs alternatives 1 and 2 until one returns non-null.
			if (r == null) {
				continue;
			}
			if (r instanceof NamedRef) {
				NamedRef br = (NamedRef)r;
				if(br.getName() == null) {
					return null;
				}
			}
			return r;
		}

		return null;
	}
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x16;
		}
		return chars;
	}

	private static String decodeString(int cryptCode, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 19;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 95;
					break;
				case 4:
					mask = 49;
					break;
				case 5:
					mask = 58;
					break;
				default:
					mask = 22;
					break;
			}
			chars[i] = (char) (chars[i] ^ (cryptCode ^ mask));
		}
		return new String(chars).intern();
	}
}
