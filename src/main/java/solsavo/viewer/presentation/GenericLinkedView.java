package solsavo.viewer.presentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import solsavo.Viewer;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Type;

import unnamed.ParseException3;

/**
 * Structure types: how the objects of a class form a list, a hash table, an array or a binary
 * tree, told by expressions the views evaluate in the debuggee. The types come from structure
 * definitions; the views of a value are made from the type of its class.
 */
public final class GenericLinkedView {

    /** The structure types by the class they describe, the latest definition last. */
    private static final Map<String, StructureType> typesByClass = new LinkedHashMap<>();

    private GenericLinkedView() {
    }

    /** Adds the types; a type replaces an earlier one of the same class. */
    public static synchronized void addStructures(List<? extends StructureType> types) {
        for (StructureType type : types) {
            typesByClass.remove(type.className);
            typesByClass.put(type.className, type);
        }
    }

    /** @return the structure types known, in the order they were added */
    public static synchronized List<StructureType> getStructures() {
        return Collections.unmodifiableList(new ArrayList<>(typesByClass.values()));
    }

    /**
     * @return the structure type for values of the type: the one of its class or of the
     *     nearest class it is an instance of; null when none fits
     */
    public static synchronized StructureType findStructure(Type type, DebugContext context) {
        if (type == null || !type.isObject(context)) {
            return null;
        }
        StructureType exact = typesByClass.get(type.getName(context));
        if (exact != null) {
            return exact;
        }
        StructureType found = null;
        for (StructureType candidate : typesByClass.values()) {
            if (type.isInstanceOf(context, candidate.className)) {
                found = candidate;
            }
        }
        return found;
    }

    /** @return a view of the value's structure type, or null when none fits or no view draws it */
    public static Viewer createView(ViewerCreateData data, Type type, DebugContext context) {
        StructureType structure = findStructure(type, context);
        return structure == null ? null : structure.createView(data, type.getName(context));
    }

    /**
     * @return whether the expression is missing (declared to throw as the views' reads do, in
     *     whose try blocks it is asked)
     */
    public static boolean isEmptyExpression(String expression) throws ViewerException {
        return expression == null || expression.isEmpty();
    }

    /** @return whether the expression is missing or only white space */
    public static boolean isBlankExpression(String expression) {
        return expression == null || expression.trim().isEmpty();
    }

    /** @return the expressions of the text, one per part between semicolons */
    static String[] splitExpressions(String text) {
        if (isBlankExpression(text)) {
            return new String[0];
        }
        String[] parts = text.split(";", -1);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /** @return the field an expression ending in a field access reads, or null */
    static String lastField(String expression) {
        if (isBlankExpression(expression)) {
            return null;
        }
        String text = expression.trim();
        int dot = text.lastIndexOf('.');
        String field = text.substring(dot + 1);
        if (dot < 0 || field.isEmpty() || !Character.isJavaIdentifierStart(field.charAt(0))) {
            return null;
        }
        for (int i = 1; i < field.length(); i++) {
            if (!Character.isJavaIdentifierPart(field.charAt(i))) {
                return null;
            }
        }
        return field;
    }

    /**
     * How the objects of a class form a structure.
     */
    public abstract static class StructureType {

        /** The class whose objects have the structure. */
        public final String className;
        /** The fields of a node the views show, or null for all. */
        public final List<String> displayFields;

        StructureType(String className, List<String> displayFields) throws ParseException3 {
            if (isBlankExpression(className)) {
                throw new ParseException3(className == null ? "" : className);
            }
            this.className = className.trim();
            this.displayFields = displayFields;
        }

        /** @return a view of values of the class, or null when no view draws this structure */
        abstract Viewer createView(ViewerCreateData data, String typeName);

        @Override
        public String toString() {
            return className;
        }
    }

    /**
     * Nodes linked one to the next, reached from the value.
     */
    public static class ListStructureType extends StructureType {

        /** Gives the first node from the value; empty when the value is the first node. */
        public final String wrapperExpression;
        public final String forwardLinkExpression;
        public final String backwardLinkExpression;
        public final String[] valueExpression;
        public final String[] textExpression;
        /** The labels of a node's values. */
        public final String[] labels;
        /** The field of the value holding the last node, or empty. */
        public final String tailField;
        public final boolean firstNodeLinksToLast;
        public final boolean lastNodeLinksToFirst;

        public ListStructureType(String className, String wrapperExpression, String forwardLinkExpression,
                String backwardLinkExpression, String valueExpressions, String textExpressions,
                String tailField, List<String> displayFields) throws ParseException3 {
            super(className, displayFields);
            this.wrapperExpression = wrapperExpression;
            this.forwardLinkExpression = forwardLinkExpression;
            this.backwardLinkExpression = backwardLinkExpression;
            this.valueExpression = splitExpressions(valueExpressions);
            this.textExpression = splitExpressions(textExpressions);
            this.labels = valueExpression.clone();
            this.tailField = tailField == null ? "" : tailField.trim();
            // the definitions tell of no circular lists
            this.firstNodeLinksToLast = false;
            this.lastNodeLinksToFirst = false;
        }

        /** @return the field of the value holding the first node, or null */
        public String getWrapperField() {
            return lastField(wrapperExpression);
        }

        @Override
        Viewer createView(ViewerCreateData data, String typeName) {
            return new LinkedStructureView(data, this, typeName, null, displayFields);
        }
    }

    /**
     * An array of buckets, each a list of nodes.
     */
    public static class HashTableStructureType extends StructureType {

        /** Gives the bucket at an index. */
        public final String elementExpression;
        /** Gives the number of buckets. */
        public final String sizeExpression;
        /** Gives the first node of a bucket; empty when the bucket is its first node. */
        public final String firstExpression;
        public final String nextExpression;
        public final String[] valueExpression;
        public final String[] textExpression;
        /** The field of the value holding the bucket array, or null. */
        public final String nodeArrayField;
        /** True when the buckets wrap their first node. */
        public final boolean wrappers;

        public HashTableStructureType(String className, String elementExpression, String sizeExpression,
                String firstExpression, String nextExpression, String valueExpressions, String textExpressions,
                List<String> displayFields) throws ParseException3 {
            super(className, displayFields);
            this.elementExpression = elementExpression;
            this.sizeExpression = sizeExpression;
            this.firstExpression = firstExpression;
            this.nextExpression = nextExpression == null ? "" : nextExpression;
            this.valueExpression = splitExpressions(valueExpressions);
            this.textExpression = splitExpressions(textExpressions);
            this.nodeArrayField = lastField(elementExpression == null ? null
                    : elementExpression.replaceFirst("\\[.*$", ""));
            this.wrappers = !isBlankExpression(firstExpression);
        }

        @Override
        Viewer createView(ViewerCreateData data, String typeName) {
            return new HashTableView(data, this, typeName, typeName, displayFields);
        }
    }

    /**
     * Elements reached by index.
     */
    public static class ArrayStructureType extends StructureType {

        public final String sizeExpression;
        public final String elementExpression;
        /** Tells whether the element at an index is in use; empty when all are. */
        public final String elementUsedExpression;
        public final String elementTextExpression;
        /** Index expressions a view takes up once, then empty. */
        public String indexExpressions;

        public ArrayStructureType(String className, String sizeExpression, String elementExpression,
                String elementUsedExpression, String elementTextExpression, List<String> displayFields)
                throws ParseException3 {
            super(className, displayFields);
            this.sizeExpression = sizeExpression;
            this.elementExpression = elementExpression;
            this.elementUsedExpression = elementUsedExpression;
            this.elementTextExpression = elementTextExpression;
            this.indexExpressions = "";
        }

        @Override
        Viewer createView(ViewerCreateData data, String typeName) {
            return new ExpressionArrayView(data, this, typeName, displayFields);
        }
    }

    /**
     * Nodes with a left and a right child, reached from the value. No view draws them: values of
     * such a class show in the tree viewer.
     */
    public static class BinaryTreeStructureType extends StructureType {

        public BinaryTreeStructureType(String className, String rootExpression, String leftExpression,
                String rightExpression, String parentExpression, String valueExpressions,
                String textExpressions, String sizeExpression, String keyExpression, String colorExpression,
                String heightExpression, List<String> displayFields) throws ParseException3 {
            super(className, displayFields);
        }

        @Override
        Viewer createView(ViewerCreateData data, String typeName) {
            return null;
        }
    }
}
