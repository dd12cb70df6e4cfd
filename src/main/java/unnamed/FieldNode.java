/*
 * Field node that records an operator, negation, nullable and final flags and a location for
 * callers to read through getters, but emits only emitField with its start and end.
 */
package unnamed;

public class FieldNode extends SourceNode
{
	private final Operator operator;
	private final boolean negated;
	private final boolean nullable;
	private final ExprValue location;
	private final boolean finalFlag;

	public FieldNode(ExprValue start,
									 Operator operator, boolean negated,
									 boolean nullable,
									 ExprValue location, boolean finalFlag,
									 ExprValue end)
	{
		super(start, end);
		this.operator = operator;
		this.negated = negated;
		this.nullable = nullable;
		this.location = location;
		this.finalFlag = finalFlag;
	}

	public ExprValue getLocation()
	{
		return location;
	}

	public Operator getOperator()
	{
		return operator;
	}

	public boolean isNegated()
	{
		return negated;
	}

	public boolean isNullable()
	{
		return nullable;
	}

	public boolean isFinal()
	{
		return finalFlag;
	}

	@Override
	public void emit(CodeWriter writer)
	{
		// None of the stored flags, the operator or the location reach the writer.
		writer.emitField(getStart(), getEnd());
	}
}
