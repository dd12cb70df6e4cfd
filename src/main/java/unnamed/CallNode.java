/*
 * Call node that stores a negation flag, conditions, operand, label, count, modifiers and an
 * optional body, and writes them as one emitCall after the body has been emitted.
 */
package unnamed;

import java.util.List;

public class CallNode extends SourceNode
		implements Emittable, Marker
{
	private final boolean negated;
	private final List<? extends ExprValue> conditions;
	private final ExprValue label;
	private final TypeRef operand;
	private final int count;
	private final List<? extends TypeRef> modifiers;
	private final Expression body;

	public CallNode(boolean negated,
									ExprValue start,
									List<? extends ExprValue> conditions, TypeRef operand,
									ExprValue label,
									int count,
									List<? extends TypeRef> modifiers,
									Expression body, ExprValue end)
	{
		super(start, end);
		this.negated = negated;
		this.conditions = conditions;
		this.operand = operand;
		this.label = label;
		this.count = count;
		this.modifiers = modifiers;
		this.body = body;
	}

	@Override
	public void emit(CodeWriter writer)
	{
		// These stay -1 when there is no body, so emitCall then receives -1 for both body bounds.
		int bodyStart = -1;
		int bodyEnd = -1;
		if (body != null)
		{
			body.emit(writer);
			bodyStart = body.getStart();
			bodyEnd = body.getEnd();
		}
		// Modifiers are passed before count here, the reverse of the constructor's argument order.
		writer.emitCall(negated, getStart(), conditions, operand, label,
				modifiers, count, bodyStart, bodyEnd, getEnd());
	}
}
