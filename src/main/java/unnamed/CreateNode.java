package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Represents a node that shows all static or instance members.
 * @see unnamed.Context#getInstanceMembers()
 * @see unnamed.Context#getStaticMembers()
 */
class CreateNode extends TypeNode 
{	
	/**
	 * Whether the node shows instance members.
	 */
	private final boolean instance;
	
	final Resolver resolver;

	
	/**
	 * Creates a new node.
	 * @param res the resolver
	 * @param decl the declaring reflected type where the node resides in the hierarchy
	 * @param inst whether the node is for showing instance or static values
	 */
	CreateNode(Resolver res, TypeNode decl, boolean inst) 
	{
		resolver = res;
		super(res,decl);
		instance = inst;
	}

    /** {@inheritDoc} */
	@Override
	public boolean visitChildren(Context context, ChangeMap changeMap, boolean rec, boolean keep)
	{
		List<ReflectedMember> children;
		String text = "";
		
		// if the context is not bound
		if (context == null)
		{
			// set the children to empty
			children = Collections.emptyList();
			
			text = strings[0];
		}
		// else
		else
		{
			// choose the children according to the kind
			children = instance ? context.getInstanceMembers() : context.getStaticMembers();
		}

		// set the text on the node
		setText((instance ? strings[1] : strings[2]) + (text.isEmpty() ? "" : (" " + text)));

		return resolver.resolveChildren(context, this, changeMap, children, children, 
				rec, null, keep, true, false, null, Kind.CLASS);
	}

    /** {@inheritDoc} */
	@Override
	public boolean isResolved()
	{
		return false;
	}

    /** {@inheritDoc} */
	@Override
	public String describe(Context context, ReflectedType child)
	{
		return toString();
	}

    /** {@inheritDoc} */
	@Override
	public boolean hasValue()
	{
		return false;
	}

    /** {@inheritDoc} */
	@Override
	protected String getTitle()
	{
		return "";
	}

    private static final String[] strings;

    // decodes the string table
    static {
        String[] decoded = new String[3]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u001a';
        int pos = -1;
        while (true) {
            pos++;
            String value = xorDecode(107, toChars(data.substring(Math.min(pos, length), Math.min(pos + chunkLength, length))));
            decoded[count++] = value;
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        strings = decoded;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6f;
        }
        return chars;
    }

    private static String xorDecode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 107;
                    break;
                case 4:
                    mask = 90;
                    break;
                case 5:
                    mask = 22;
                    break;
                default:
                    mask = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
