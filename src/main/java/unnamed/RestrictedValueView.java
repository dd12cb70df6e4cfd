package unnamed;

import solsavo.viewer.jgrdi.Type;

/**
 * RestrictedValueView: a view node that may have no value descriptor. Without
 * a descriptor it is not backed and offers type related options instead.
 * 
 * 
 */
class RestrictedValueView extends TypeNode {

    /**
     * The reflected type.
     */
    private ReflectedType type;

    /**
     * The resolver for this class:
     */
    final Resolver resolver;

    /**
     * The label returned by describe.
     */
    private static final String defaultLabel = decodeString(79, toDecodeChars(""));

    /**
     * @param _resolver
     *            Resolver - the owning resolver
     * @param _parent
     *            TypeNode - The parent/creator of this node
     * @param _c
     *            ValueDescriptor2 - the known descriptor (may be null)
     */
    RestrictedValueView(final Resolver _resolver, final TypeNode _parent,
            final ValueDescriptor2 _c) {
        super(_resolver, _parent);
        resolver = _resolver;
        descriptor = _c;
    }

    @Override
    public boolean evaluate(final Context ci,
    		final ChangeMap<Describable> cm, final boolean metadataState, boolean followOrphaned) {
        if (descriptor != null) {
            return super.evaluate(ci, cm, metadataState, followOrphaned);
        }
        if (type != null) {
            // evaluate not supported without a value container
            return false;
        }
        if (cm != null) {
            cm.clear();
        }
        return false;
    }

    @Override
    public boolean isBacked() {
        // node is only backed if a descriptor was provided
        return descriptor != null;
    }

    @Override
    public ValueDescriptor prepareRequest(final Context ci, final boolean seekShell,
            final boolean storeTypeInformation, final boolean inDerivation,
            final ValueMarker fill) {
        final ValueDescriptor answer = super.prepareRequest(ci, seekShell,
                storeTypeInformation, inDerivation, fill);
        if (descriptor == null) {
            answer.setRequiresContext(true);
            answer.addOption(ViewerAction.CATEGORY_CREATE_INVOKE);
            answer.addOption(ViewerAction.INVOKE);
            answer.addOption(ViewerAction.CREATE);
            answer.addOption(ViewerAction.CREATE_ARRAY);
            answer.addOption(ViewerAction.TYPE_VIEW);
        }
        if (descriptor != null) {
            answer.setValueText(descriptor.getName());
        }
        return answer;
    }

    /**
     * returns null for no type describable (unresolved: type failure).
     * 
     * 
     * @return Type - the reflected type.
     */
    @Override
    public Type getType() {
        return type;
    }

    /**
     * Get the name.
     * 
     * @param rdi
     *            Context - the reflection context
     * @return String - the name of the type, or null.
     */
    @Override
    public String getName(final Context rdi) {
        return type == null ? null : type.getName(rdi);
    }

    @Override
    public String getDescription() {
        return descriptor == null ? null : descriptor.getName();
    }
    
    
    @Override
    public String describe(ReflectedType rdt) {
    	return defaultLabel;
    }

    @Override
    protected String getDisplayText() {
        if (descriptor == null) {
            return null;
        }
        return super.getDisplayText();
    }
    
    
    private static char[] toDecodeChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] = (char)(chars[0] ^ '\u006e');
        }
        return chars;
    }
    private static String decodeString(int decodeFactor, char[] chars)
    {
        int length = chars.length;
        int idx = 0;
        while (length > idx)
        {
            final char c = chars[idx];
            switch (idx % 7)
            {
                case 0:
                    chars[idx] = (char)(c ^ (decodeFactor ^ 'F'));
                    break;
                case 1:
                    chars[idx] = (char)(c ^ (decodeFactor ^ '['));
                    break;
                case 2:
                    chars[idx] = (char)(c ^ (decodeFactor ^ 'k'));
                    break;
                case 3:
                    chars[idx] = (char)(c ^ (decodeFactor ^ '{'));
                    break;
                case 4:
                    chars[idx] = (char)(c ^ (decodeFactor ^ 'q'));
                    break;
                case 5:
                    chars[idx] = (char)(c ^ (decodeFactor ^ '8'));
                    break;
                default:
                    chars[idx] = (char)(c ^ (decodeFactor ^ 'n'));
                    break;
            }
            idx++;
        }
        return new String(chars).intern();
    }
}
