package unnamed;

import solsavo.viewer.jgrdi.Type;

/**
 * Represents a class in the instance view.
 */
class TypeViewNode extends TypeNode {

	/**
	 * The reflected type of the node.
	 *
	 */
	private ReflectedType member;
	
	final Resolver resolver;

    /** {@inheritDoc} */
	@Override
	public boolean visitChildren(Context context, ChangeMap fieldsToUpdate, boolean recursive, boolean keepExpanded) 
	{
		// if this node has a value
		if (value != null)
		{
			boolean changed = super.visitChildren(context, fieldsToUpdate, recursive, keepExpanded);
			return changed;
			
		}
		// if the type is known, return false
		if (member != null)
			return false;

		if (fieldsToUpdate != null)
			fieldsToUpdate.clear();
		
		return false;
	}
			
	/**
	 * Creates a new node in the instance view.
	 * @param resol the context
	 * @param type the declaring type in the type hierarchy
	 */
	TypeViewNode(Resolver resol, TypeNode type) 
	{
		resolver = resol;
		super(resol,type);
	}
	
    /** {@inheritDoc} */
	@Override
	public boolean isResolved()
	{
		return value != null;
	}

    /** {@inheritDoc} */
	@Override
	public ValueDescriptor configure(Context context, boolean updateTitle, boolean showNonpublic,
			boolean expandable, ValueMarker mark) {
		ValueDescriptor desc = super.configure(context,updateTitle,showNonpublic,expandable, mark);
		
        // if node value is null
		if (value == null)
		{
			// show the type name
			if (member != null)
				desc.setValueText(member.getName(context));
				
			// configure its menu options
			desc.setRequiresContext(true);
			
			desc.addOption(CreateCategory.CATEGORY_CREATE_INVOKE);
			
			// put in the instantiation menu options
			desc.addOption(CreateCategory.INVOKE);
			desc.addOption(CreateCategory.CREATE);
			desc.addOption(CreateCategory.CREATE_ARRAY);
			desc.addOption(CreateCategory.TYPE_VIEW);
		}
		else desc.setValueText(strings[0]);
		
		return desc;
	}

    /** {@inheritDoc} */
	@Override
	public Type getType() 
	{
		return member;
	}

    /** {@inheritDoc} */
	@Override
	public String getName(Context ignore) {
		return member == null ? null : member.getName(ignore);
	}

    /** {@inheritDoc} */
	@Override
	public String getLabel() 
	{
		return value == null ? strings[4] : strings[2];
	}
	
    /** {@inheritDoc} */
	@Override
	public String describeKind(ReflectedType kind) {
		return value == null ? strings[1] : strings[3];
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasValue() 
	{
		return value != null;
	}

	/** {@inheritDoc} */
	@Override
	public void setValue(Context ignore) 
	{
		value = ignore.getValue();
	}

	/** {@inheritDoc} */
	@Override
	protected String getTitle()
	{
		return value == null ? null : super.getTitle();
	}

    private static final String[] strings;

    // decodes the string table in two passes
    static {
        String[] decoded = new String[5]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        outer:
        while (true) {
            int key = 115;
            pos++;
            String chunk = data.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
            int pass = -1;
            while (true) {
                String value = xorDecode(key, toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\b';
                        pos = -1;
                        break;
                }
                key = 20;
                pos++;
                chunk = data.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
                pass = 0;
            }
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2d;
        }
        return chars;
    }

    private static String xorDecode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 67;
                    break;
                case 4:
                    mask = 85;
                    break;
                case 5:
                    mask = 96;
                    break;
                default:
                    mask = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
