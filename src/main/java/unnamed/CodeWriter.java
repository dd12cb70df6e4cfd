/*
 * Source nodes call these methods to report themselves, with their start and end offsets into the
 * source text and, for a call, its parts.
 */
package unnamed;

import java.util.List;

/** Receives the source nodes as they emit themselves, by offsets. */
public interface CodeWriter
{
	void emitCall(boolean negated, int start, List<? extends ExprValue> conditions, TypeRef operand, ExprValue label,
			List<? extends TypeRef> modifiers, int count, int bodyStart, int bodyEnd, int end);

	void emitEmpty(int start, int end);

	void emitField(int start, int end);

	void emitReturn(int start, int end);

	void emitSequence(int start, int end);

	void emitSimple(int start, Operator operator, int end);
}
