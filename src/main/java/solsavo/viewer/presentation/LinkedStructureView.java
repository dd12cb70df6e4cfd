package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

import unnamed.ExceptionFormatter;

class LinkedStructureView extends SimpleLinkedListView
{
    LinkedStructureView(ViewerCreateData data,
                        GenericLinkedView.ListStructureType listStructure,
                        String className, String nodeType,
                        List<String> displayFields)
    {
        super(data, (listStructure.backwardLinkExpression != null && ! listStructure.backwardLinkExpression.isEmpty() ? 1 : 0) |
                    (listStructure.firstNodeLinksToLast ? 8 : 0) |
                    (listStructure.lastNodeLinksToFirst ? 4 : 0),
              listStructure.labels, listStructure.valueExpression.length);
        this.listStructure = listStructure;
        this.className = className;
        this.nodeType = nodeType;
        this.displayFields = displayFields;
    }

    @Override
    public List<String> getDisplayFields()
    {
        return displayFields;
    }

    /* methods required */

    @Override
    public Value getFirst(Value root, DebugContext context)
        throws ViewerException
    {
        if (GenericLinkedView.isEmptyExpression(listStructure.wrapperExpression))
            return root;
        NameToValue[] ntv = { new NameToValue(STRINGS[9], root) };
        try
        {
            return context.evaluate(listStructure.wrapperExpression, null, ntv,
                null, null, true).getValue();
        }
        catch (ViewerException ex)
        {
            String err = ExceptionFormatter.format(ex);
            setError(STRINGS[6] + err);
            return context.createNullValue();
        }
    }


    @Override
    public String getFirstNodeField()
    {
        return listStructure.getWrapperField();
    }


    @Override
    public void getInfo(ViewerInfo info)
    {
        /* Nothing */
    }


    @Override
    public Value getLast(Value node, DebugContext context)
        throws ViewerException
    {
        try
        {
            solsavo.viewer.jgrdi.Type type = node.getType(context);
            if (type == null)
                return context.createNullValue();
            Field field = type.getField(listStructure.tailField);
            if (field == null)
                return context.createNullValue();
            return node.getFieldValue(context, field);
        }
        catch (ViewerException ex)
        {
            String err = ExceptionFormatter.format(ex);
            setError(STRINGS[8] + err);
            return context.createNullValue();
        }
    }


    @Override
    public String getLastLabel()
    {
        return listStructure.tailField.isEmpty() ? null : listStructure.tailField;
    }


    @Override
    public Value getNext(Value root, Value node, DebugContext context)
        throws ViewerException
    {
        NameToValue[] ntv = { new NameToValue(STRINGS[9], root), new
            NameToValue(STRINGS[1], node) };
        try
        {
            return context.evaluate(listStructure.forwardLinkExpression, null, ntv,
                null, null, true).getValue();
        }
        catch (ViewerException ex)
        {
            String err = ExceptionFormatter.format(ex);
            setError(STRINGS[3] + err);
            return context.createNullValue();
        }
    }

    @Override
    public String getNodeType()
        throws ViewerException
    {
        return nodeType;
    }


    @Override
    public Value getNodeValue(Value root, Value node, int valnum,
                              DebugContext context)
        throws ViewerException
    {
        if (GenericLinkedView.isEmptyExpression(listStructure.valueExpression[valnum]))
            return context.createPrimitiveValue(STRINGS[4], "");
        NameToValue[] ntv = { new NameToValue(STRINGS[9], root), new
            NameToValue(STRINGS[1], node) };
        try
        {
            return context.evaluate(listStructure.valueExpression[valnum], null, ntv,
                null, null, true).getValue();
        }
        catch (ViewerException ex)
        {
            String err = ExceptionFormatter.format(ex);
            setError(STRINGS[2] + err);
            return context.createPrimitiveValue(STRINGS[0], "");
        }
    }


    @Override
    public String getNodeValueText(Value root, Value node, Value linkedValue,
                                   int count, DebugContext context)
        throws ViewerException
    {
        try
        {
            if (listStructure.textExpression.length > count &&
                ! GenericLinkedView.isEmptyExpression(listStructure.textExpression[count]))
            {
                NameToValue[] ntv = { new NameToValue(STRINGS[12], root), new
                    NameToValue(STRINGS[5], node), new NameToValue(STRINGS[7],
                    linkedValue) };
                try
                {
                    Value val = context.evaluate(listStructure.textExpression[count],
                        null, ntv, null, null, true).getValue();
                    return val.toString(context);
                }
                catch (ViewerException ex)
                {
                    String err = ExceptionFormatter.format(ex);
                    setError(STRINGS[10] + err);
                }
                // fall through calling super
            }
        }
        catch (ViewerException ex)
        {
            throw passThrough(ex);
        }
        return super.getNodeValueText(root, node, linkedValue, count, context);

    }


    @Override
    public PresentationView.Settings getPerClassSettings()
    {
        PresentationView.Settings settings = settingsByClass.get(className);
        if (settings == null)
        {
            settings = createGlobalSettings();
            settingsByClass.put(className, settings);
        }
        return settings;

    }


    @Override
    public Value getPrevious(Value root, Value node, DebugContext context)
        throws ViewerException
    {
        if (GenericLinkedView.isEmptyExpression(listStructure.backwardLinkExpression))
            return null;
        NameToValue[] ntv = { new NameToValue(STRINGS[9], root), new
            NameToValue(STRINGS[1], node) };
        try
        {
            return context.evaluate(listStructure.backwardLinkExpression, null, ntv,
                null, null, true).getValue();
        }
        catch (ViewerException ex)
        {
            String err = ExceptionFormatter.format(ex);
            setError(STRINGS[11] + err);
            return context.createNullValue();
        }
    }

    private static ViewerException passThrough(ViewerException ex)
    {
        return ex;
    }

    /* First step of string decoding: a single character gets a fixed mask. */
    private static char[] unmask(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x4f;
        return chars;
    }

    /* Second step of string decoding: XOR each character with the key and a
       repeating seven-value mask. */
    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 17;
                    break;
                case 4:
                    mask = 73;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    public GenericLinkedView.ListStructureType listStructure;
    private final String className;
    private final String nodeType;
    private final List<String> displayFields;

    private static final Map<String, PresentationView.Settings> settingsByClass;

    private static final String[] STRINGS;

    /* Builds the string table from its packed, encoded form. */
    static
    {
        String[] decoded = new String[13]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0006';
        int pos = -1;
        outer:
        while (true)
        {
            int key = 42;
            pos++;
            String chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
            int stage = -1;
            while (true)
            {
                String value = decode(key, unmask(chunk));
                switch (stage)
                {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength)
                        {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        STRINGS = decoded;
                        settingsByClass = new HashMap<>();
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength)
                        {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        chunkLength = '^';
                        pos = -1;
                        break;
                }
                key = 126;
                pos++;
                chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
                stage = 0;
            }
        }
    }
}
