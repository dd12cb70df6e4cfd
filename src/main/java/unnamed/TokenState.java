package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/** A Lexer scan state with open string-template braces (true: in a text block). */
public class TokenState extends ScanMode
{
	final Deque<Boolean> braceStack;

	TokenState(int flags, Deque<Boolean> braceStack)
	{
		super(flags);
		this.braceStack = new ArrayDeque<>(braceStack);
	}

	@Override
	public boolean equals(Object o)
	{
		return super.equals(o) && List.copyOf(braceStack).equals(List.copyOf(((TokenState) o).braceStack));
	}

	@Override
	public int hashCode()
	{
		return getFlags() * 31 + braceStack.size();
	}
}
