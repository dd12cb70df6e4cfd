/*
 * Node that groups a target type, statement bodies or clause alternatives, an optional fallback
 * and trailing clauses, and emits its children in that order without writing anything for itself.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class ListNode extends AbstractNode
{
	private final boolean enabled;
	private final TypeRef target;
	private final List<? extends Statement> bodies;
	private final List<? extends Clause> alternatives;
	private final Clause fallback;
	private final List<? extends Clause> finalAlternatives;

	public ListNode(ExprValue start, boolean enabled,
									TypeRef target,
									List<? extends Statement> bodies, List<? extends Clause> alternatives,
									Clause fallback, List<? extends Clause> finalAlternatives,
									ExprValue end)
	{
		super(start, end);
		this.enabled = enabled;
		this.target = target;
		this.bodies = bodies;
		this.alternatives = alternatives;
		this.fallback = fallback;
		this.finalAlternatives = finalAlternatives;
	}

	/**
	 * Returns a read-only view rather than a copy, or null when no bodies were given.
	 */
	public List<Statement> getBodies()
	{
		if (bodies == null)
			return null;
		return Collections.unmodifiableList(bodies);
	}

	public TypeRef getTarget()
	{
		return target;
	}

	public List<Clause> getAlternatives()
	{
		if (alternatives == null)
			return null;
		return Collections.unmodifiableList(alternatives);
	}

	/**
	 * Unlike the other list getters this has no null check, so finalAlternatives must be non-null
	 * both here and in emit.
	 */
	public List<Clause> getFinalAlternatives()
	{
		return Collections.unmodifiableList(finalAlternatives);
	}

	public Clause getFallback()
	{
		return fallback;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public void emit(CodeWriter writer)
	{
		// Bodies take precedence: when both bodies and alternatives are set, the alternatives are
		// skipped.
		if (bodies != null)
		{
			for (Statement body : bodies)
				body.emit(writer);
		}
		else if (alternatives != null)
		{
			for (Clause clause : alternatives)
				clause.emit(writer);
		}
		if (fallback != null)
			fallback.emit(writer);
		for (Clause clause : finalAlternatives)
			clause.emit(writer);
	}
}
