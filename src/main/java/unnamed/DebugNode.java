package unnamed;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * A row of a debugger variable tree: a name and the value it has in the
 * debugged program; objects and arrays have their fields and elements as
 * children. A root row stands for a whole frame (its locals) or an object
 * (its fields) and reads them afresh from the session at each stop.
 */
public class DebugNode {

    /** The most array elements shown below an array. */
    private static final int MAX_ELEMENTS = 100;

    private final Browser session;
    private final boolean locals;
    private final String name;
    private final Value value;
    private final DebugContext context;
    private List<DebugNode> children;

    /**
     * A root row: the locals of the frame of the context (the session's selected
     * frame when null), or (locals false) the fields of its this object, the
     * static fields of its class for a static frame.
     */
    DebugNode(Browser session, boolean locals, DebugContext context) {
        this(session, locals, null, null, context);
    }

    private DebugNode(Browser session, boolean locals, String name, Value value, DebugContext context) {
        this.session = session;
        this.locals = locals;
        this.name = name;
        this.value = value;
        this.context = context;
    }

    boolean isRoot() {
        return name == null;
    }

    public String getName() {
        return name;
    }

    public Value getValue() {
        return value;
    }

    /** Forgets the children, so that they are read again. */
    void refresh() {
        children = null;
    }

    public boolean isLeaf() {
        return !isRoot() && (value == null || value.isPrimitive() || value.getNativeValue() == null);
    }

    public synchronized List<DebugNode> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
            try {
                if (isRoot()) {
                    readRoot();
                } else if (!isLeaf()) {
                    readMembers(value, context);
                }
            } catch (ViewerException | RuntimeException e) {
                children.add(new DebugNode(session, false, ExceptionFormatter.format(e), null, null));
            }
        }
        return children;
    }

    private void readRoot() throws ViewerException {
        DebugContext ctx = context != null ? context : session.getContext();
        if (ctx == null) {
            return;
        }
        if (locals) {
            for (LocalVariable var : ctx.getLocalVariables()) {
                children.add(new DebugNode(session, false, var.getName(), ctx.getValue(var), ctx));
            }
            return;
        }
        Value self = session.getThisValue();
        if (self != null) {
            readMembers(self, ctx);
            return;
        }
        Type type = ctx.getContextClass();
        if (type != null) {
            for (Field field : type.getFields()) {
                if (((JdiField) field).getNativeField().isStatic()) {
                    children.add(new DebugNode(session, false, field.getName(), type.getFieldValue(ctx, field), ctx));
                }
            }
        }
    }

    private void readMembers(Value object, DebugContext ctx) throws ViewerException {
        Type type = object.getType(ctx);
        if (type.isArray(ctx)) {
            List<Value> elements = object.getArrayElements(ctx, 0, Math.min(MAX_ELEMENTS, object.getArrayLength(ctx)));
            for (int i = 0; i < elements.size(); i++) {
                children.add(new DebugNode(session, false, "[" + i + "]", elements.get(i), ctx));
            }
            return;
        }
        for (Field field : type.getFields(Integer.MAX_VALUE)) {
            if (!((JdiField) field).getNativeField().isStatic()) {
                children.add(new DebugNode(session, false, field.getName(), object.getFieldValue(ctx, field), ctx));
            }
        }
    }

    @Override
    public String toString() {
        if (isRoot()) {
            return session.getName();
        }
        if (value == null) {
            return name;
        }
        com.sun.jdi.Value v = (com.sun.jdi.Value) value.getNativeValue();
        return JdiDescriber.formatValueLine(null, v, name, JdiDescriber.valueToText(v));
    }
}
