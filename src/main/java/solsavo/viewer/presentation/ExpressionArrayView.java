/*
 * Exposes an array-like view of a debugged object whose size, elements, element text, used flags
 * and indexes all come from expressions in a shared structure object, evaluated through the
 * DebugContext. Each evaluation binds the viewed object, and where needed the index and element,
 * as named values. A ViewerException is never thrown on from an evaluation: it is recorded through
 * setError with a prefix, and a fallback result is returned instead. Pending index expressions are
 * applied once and then cleared. Settings are cached per class name in a static map shared by all
 * instances.
 */
package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.IndexItem;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

import unnamed.ExceptionFormatter;

class ExpressionArrayView extends SimplePresentationArrayView
{
    /**
     * The structure is kept by reference, so getIndexes clearing its indexExpressions changes the
     * object the caller passed in.
     */
    ExpressionArrayView(ViewerCreateData create, GenericLinkedView.ArrayStructureType structure, String className, List<String> dispFields)
    {
        super(create, false);
        arrayStructure = structure;
        this.className = className;
        displayFieldNames = dispFields;
    }


    @Override
    public boolean elementUsed(Value obj, Value element, int index, DebugContext debugContext) throws ViewerException
    {
        // With no used-expression there is nothing to evaluate, so every element counts as used.
        if(GenericLinkedView.isEmptyExpression(arrayStructure.elementUsedExpression))
            return true;

        // The index is passed as a primitive value built from its decimal text, so index 3 becomes
        // "3".
        NameToValue[] context = new NameToValue[2];
        context[0] = new NameToValue(strings[2], obj);
        context[1] = new NameToValue(strings[8], debugContext.createPrimitiveValue(strings[1], String.valueOf(index)));

        try
        {
            return debugContext.evaluate(arrayStructure.elementUsedExpression, null, context, null, null, true).getValue().toBoolean(debugContext);
        }
        catch (ViewerException ex)
        {
            // The error is recorded with the element-used prefix, and the element still counts as
            // used.
            String msg = ExceptionFormatter.format(ex);
            setError(ELEMENT_USED_ERROR + msg);
            return true; // Fail with success
        }
    }


    @Override
    public List<String> getDisplayFields()
    {
        return displayFieldNames;
    }


    @Override
    public String getElementText(Value obj, Value element, int index, DebugContext debugContext) throws ViewerException
    {
        // With no text expression, the superclass supplies the element text.
        if(GenericLinkedView.isEmptyExpression(arrayStructure.elementTextExpression))
            return super.getElementText(obj, element, index, debugContext);

        // Text evaluation binds three names: the object, the index and the element itself.
        NameToValue[] context = new NameToValue[3];
        context[0] = new NameToValue(strings[3], obj);
        context[1] = new NameToValue(strings[6], debugContext.createPrimitiveValue(strings[4], String.valueOf(index)));
        context[2] = new NameToValue(strings[10], element);
        String text = null;

        try
        {
            text = debugContext.evaluate(arrayStructure.elementTextExpression, null, context, null, null, true).getValue().toString(debugContext);
        }
        catch (ViewerException ex)
        {
            String msg = ExceptionFormatter.format(ex);
            setError(ELEMENT_TEXT_ERROR + msg);
            // On failure the error is recorded first, and then the superclass text is returned in
            // place of the expression result.
            return super.getElementText(obj, element, index, debugContext);
        }

        return text;
    }


    @Override
    public List<IndexItem> getIndexes(Value obj, String currentIndexExpressions, List<? extends IndexItem> currentIndexes, ViewerUpdateData updateData, DebugContext helper)
        throws ViewerException
    {
        // A non-empty indexExpressions on the structure is a pending change that overrides
        // whatever the caller currently has.
        if(!arrayStructure.indexExpressions.isEmpty())
        {
            String indexExpressions;

            // updateData is told only when the pending expressions differ from the current ones.
            if(arrayStructure.indexExpressions.equals(currentIndexExpressions))
                indexExpressions = currentIndexExpressions;
            else
            {
                indexExpressions = arrayStructure.indexExpressions;
                updateData.changeIndexes(indexExpressions);
            }

            // Clear the saved index expressions so they are applied only once.
            arrayStructure.indexExpressions = EMPTY_STRING;
            // From here on the pending expressions take the place of the caller's current ones.
            currentIndexExpressions = indexExpressions;
        }

        // A null value means no index expressions are in effect, so there are no indexes to
        // evaluate.
        if(currentIndexExpressions == null)
            return null;

        List<IndexItem> indexes = IndexItem.evalIndexExpressions(currentIndexExpressions, currentIndexes, helper);

        // An empty evaluation result is reported as null, the same as having no expressions at
        // all.
        if(indexes.isEmpty())
            return null;

        return indexes;
    }


    @Override
    public void getInfo(ViewerInfo vi)
    {
    }

    @Override
    public PresentationView.Settings getPerClassSettings()
    {
        // Views with the same class name share one Settings object; the first request creates it
        // from the global settings and stores it.
        Settings perClassSettings = settingsByClass.get(className);

        if(perClassSettings == null)
        {
            perClassSettings = createGlobalSettings();
            settingsByClass.put(className, perClassSettings);
        }

        return perClassSettings;
    }


    @Override
    public int getSize(Value obj, DebugContext context) throws ViewerException
    {
        // Only the object is bound for the size expression; no index exists yet.
        NameToValue[] contexts = new NameToValue[1];
        contexts[0] = new NameToValue(strings[2], obj);

        try
        {
            return context.evaluate(arrayStructure.sizeExpression, null, contexts, null, null, true).getValue().toInt(context);
        }
        catch (ViewerException ex)
        {
            String msg = ExceptionFormatter.format(ex);
            setError(SIZE_ERROR + msg);
            // A failing size expression yields 0, so the view shows no elements.
            return 0;
        }
    }


    @Override
    public Value getValue(Value obj, int index, DebugContext helper) throws ViewerException
    {
        NameToValue[] context = new NameToValue[2];
        context[0] = new NameToValue(strings[2], obj);
        context[1] = new NameToValue(strings[8], helper.createPrimitiveValue(strings[1], String.valueOf(index)));
        Value value = null;

        try
        {
            // The element expression sees the same two bindings as elementUsed: the object and the
            // index.
            value = helper.evaluate(arrayStructure.elementExpression, null, context, null, null, true).getValue();
        }
        catch (ViewerException ex)
        {
            String msg = ExceptionFormatter.format(ex);
            setError(VALUE_ERROR + msg);
            // A failing element expression yields the debugger's null value rather than a Java
            // null.
            return helper.createNullValue();
        }

        return value;

    }


    /**
     * Public and mutable; getIndexes writes to its indexExpressions field.
     */
    public GenericLinkedView.ArrayStructureType arrayStructure;

    private final String className;

    private final List<String> displayFieldNames;

    /**
     * Static, so cached settings outlive any single view and are shared by all instances.
     */
    private final static Map<String, Settings> settingsByClass = new HashMap<String, Settings>();


    /**
     * The string becomes a new char array; a one-char array also has its single char XORed with a
     * fixed mask.
     */
    private static char[] toChars(String s)
    {
        char[] cs = s.toCharArray();

        if(cs.length == 1)
            cs[0] ^= 0x38;

        return cs;
    }

    /**
     * Each char is XORed in place with the seed XOR a key chosen by its position modulo 7; the
     * result is interned.
     */
    private static String decode(int n, char[] cs)
    {
        int seed=n;
        int i=0;

        while(i<cs.length)
        {
            char c = cs[i];
            final int key=i % 7;
            int k;

            switch(key)
            {
                case 0: k=74; break;
                case 1: k=60; break;
                case 2: k=127; break;
                case 3: k=15; break;
                case 4: k=101; break;
                case 5: k=67; break;
                default: k=56; break;
            }

            c = (char) (c ^ (seed ^ k));
            cs[i++] = c;
        }

        return new String(cs).intern();
    }


    private static final String strings[];
    private static final String ELEMENT_USED_ERROR;
    private static final String ELEMENT_TEXT_ERROR;
    private static final String SIZE_ERROR;
    private static final String VALUE_ERROR;
    private static final String EMPTY_STRING;

    static
    {
        // Each chunk is prefixed by its length; the two packed parts use different seeds.
        String[] decoded = new String[11]; java.util.Arrays.fill(decoded, "");
        // count moves up once per chunk; the slots were pre-filled with empty strings, so a slot
        // the loop never reaches is still non-null.
        int count = 0;
        String packed = "";
        int length = packed.length();
        char chunkLength = 'U';
        int pos = -1;
        int seed = 112;
        boolean secondPart = false;

        while(true)
        {
            pos++;
            // Both substring bounds are clamped to the length, so a chunk that runs past the end
            // yields a shorter or empty string instead of throwing.
            decoded[count++] = decode(seed, toChars(packed.substring(Math.min(pos, length), Math.min(pos + chunkLength, length))));
            pos += chunkLength;

            if(pos < length)
            {
                // The char just after a chunk gives the next chunk's length.
                chunkLength = packed.charAt(pos);
                continue;
            }

            // The loop makes two passes: the first part's end switches to the second part, with
            // its own seed and first length, and the second part's end stops the loop.
            if(secondPart)
                break;

            packed = "";
            length = packed.length();
            chunkLength = ']';
            pos = -1;
            seed = 122;
            secondPart = true;
        }

        strings = decoded;

        // The four error prefixes are prepended to the formatted exception text in the matching
        // catch blocks.
        ELEMENT_USED_ERROR = strings[9];
        ELEMENT_TEXT_ERROR = strings[5];
        SIZE_ERROR = strings[0];
        VALUE_ERROR = strings[7];

        // The empty value getIndexes writes back once pending index expressions are applied.
        EMPTY_STRING = "";
    }

}
