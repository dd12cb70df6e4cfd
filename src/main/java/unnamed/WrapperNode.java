/*
 * Node wrapping an optional body statement with a handler clause and a target type; emit writes
 * the body, if there is one, then the handler.
 */
package unnamed;

public class WrapperNode extends AbstractNode
{
	private final boolean enabled;
	private final TypeRef target;
	private final Statement body;
	private final Clause handler;

	public WrapperNode(ExprValue start, boolean enabled,
										 TypeRef target, Statement body,
										 Clause handler, ExprValue end)
	{
		super(start, end);
		this.enabled = enabled;
		this.target = target;
		this.body = body;
		this.handler = handler;
	}

	public Statement getBody()
	{
		return body;
	}

	public Clause getHandler()
	{
		return handler;
	}

	public TypeRef getTarget()
	{
		return target;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public void emit(CodeWriter writer)
	{
		if (body != null)
			body.emit(writer);
		// The handler has no null check, so it must be set.
		handler.emit(writer);
	}
}
