package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.WatchpointRequest;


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
public class DebugNode implements Describable {

    /** The most array elements shown below an array. */
    private static final int MAX_ELEMENTS = 100;

    private final Browser session;
    private final boolean locals;
    private final String name;
    private Value value;
    private DebugContext context;
    private List<DebugNode> children;
    /** For a field's row: the field, and the object holding it (null for a static field). */
    private final Field field;
    private final Value owner;
    /** The first array element shown below the row. */
    private int firstRow;
    /** Whether the row shows its value with its type. */
    private boolean described;

    /**
     * A root row: the locals of the frame of the context (the session's selected
     * frame when null), or (locals false) the fields of its this object, the
     * static fields of its class for a static frame.
     */
    DebugNode(Browser session, boolean locals, DebugContext context) {
        this(session, locals, null, null, context);
    }

    DebugNode(Browser session, boolean locals, String name, Value value, DebugContext context) {
        this(session, locals, name, value, context, null, null);
    }

    private DebugNode(Browser session, boolean locals, String name, Value value, DebugContext context, Field field,
            Value owner) {
        this.field = field;
        this.owner = owner;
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
        Value self = ctx instanceof JdiDebugContext frame ? frame.getThisValue() : session.getThisValue();
        if (self != null) {
            readMembers(self, ctx);
            return;
        }
        Type type = ctx.getContextClass();
        if (type != null) {
            for (Field field : type.getFields()) {
                if (((JdiField) field).getNativeField().isStatic()) {
                    children.add(new DebugNode(session, false, field.getName(), type.getFieldValue(ctx, field), ctx,
                            field, null));
                }
            }
        }
    }

    private void readMembers(Value object, DebugContext ctx) throws ViewerException {
        Type type = object.getType(ctx);
        if (type.isArray(ctx)) {
            int first = Math.min(firstRow, object.getArrayLength(ctx));
            List<Value> elements = object.getArrayElements(ctx, first,
                    Math.min(MAX_ELEMENTS, object.getArrayLength(ctx) - first));
            for (int i = 0; i < elements.size(); i++) {
                children.add(new DebugNode(session, false, "[" + (first + i) + "]", elements.get(i), ctx));
            }
            return;
        }
        for (Field field : type.getFields(Integer.MAX_VALUE)) {
            if (!((JdiField) field).getNativeField().isStatic()) {
                children.add(new DebugNode(session, false, field.getName(), object.getFieldValue(ctx, field), ctx,
                        field, object));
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
        return JdiDescriber.formatValueLine(null, v, name,
                described ? JdiDescriber.describeValue(v) : JdiDescriber.valueToText(v));
    }

    // --- the row as the variable menus see it

    private com.sun.jdi.Value nativeValue() {
        return value == null ? null : (com.sun.jdi.Value) value.getNativeValue();
    }

    @Override
    public EnumSet<CreateCategory> getCategories() {
        EnumSet<CreateCategory> categories = EnumSet.noneOf(CreateCategory.class);
        if (isRoot()) {
            return categories;
        }
        categories.add(CreateCategory.VALUE_VIEW);
        categories.add(CreateCategory.NAMED);
        if (value != null) {
            categories.add(CreateCategory.VALUE_STRING);
            categories.add(CreateCategory.CHANGE_VALUE);
        }
        if (field != null) {
            categories.add(CreateCategory.CATEGORY_WATCHABLE);
            categories.add(CreateCategory.WATCH_ALL_MODIFICATION);
            categories.add(CreateCategory.WATCH_ALL_ACCESS);
            if (owner != null) {
                categories.add(CreateCategory.WATCH_MODIFICATION);
                categories.add(CreateCategory.WATCH_ACCESS);
            }
        }
        if (nativeValue() instanceof ObjectReference) {
            categories.add(CreateCategory.CATEGORY_CREATE_INVOKE);
            categories.add(CreateCategory.INVOKE);
            categories.add(CreateCategory.CREATE);
        }
        if (nativeValue() instanceof com.sun.jdi.ArrayReference array) {
            categories.add(CreateCategory.CREATE_ARRAY);
            categories.add(CreateCategory.CATEGORY_ARRAY);
            if (array.length() > MAX_ELEMENTS) {
                categories.add(CreateCategory.SCROLL_ARRAY);
            }
        }
        return categories;
    }

    @Override
    public EnumSet<ValueFlag> getFlags() {
        EnumSet<ValueFlag> flags = EnumSet.noneOf(ValueFlag.class);
        if (field != null) {
            for (WatchpointRequest request : watchRequests(false)) {
                flags.add(request.getProperty(DebugNode.class) == null ? ValueFlag.MODIFICATION_WATCHED_ALL
                        : ValueFlag.MODIFICATION_WATCHED);
            }
            for (WatchpointRequest request : watchRequests(true)) {
                flags.add(request.getProperty(DebugNode.class) == null ? ValueFlag.ACCESS_WATCHED_ALL
                        : ValueFlag.ACCESS_WATCHED);
            }
        }
        return flags;
    }

    @Override
    public int getRowCount() {
        return nativeValue() instanceof com.sun.jdi.ArrayReference array ? array.length() : 0;
    }

    @Override
    public void setRow(int row) {
        firstRow = row;
        refresh();
    }

    @Override
    public void setMode(boolean other) {
        described = other;
    }

    @Override
    public String getValueText() {
        return value == null ? null : JdiDescriber.valueToText(nativeValue());
    }

    /** The watchpoints on this row's field: of its object, or of all objects; modification or access. */
    private List<WatchpointRequest> watchRequests(boolean access) {
        com.sun.jdi.Field jdiField = ((JdiField) field).getNativeField();
        Object object = owner == null ? null : owner.getNativeValue();
        EventRequestManager requests = jdiField.virtualMachine().eventRequestManager();
        List<WatchpointRequest> found = new ArrayList<>();
        for (EventRequest request : access ? requests.accessWatchpointRequests()
                : requests.modificationWatchpointRequests()) {
            WatchpointRequest watch = (WatchpointRequest) request;
            Object watched = watch.getProperty(DebugNode.class);
            if (watch.field().equals(jdiField) && (watched == null || watched.equals(object))) {
                found.add(watch);
            }
        }
        return found;
    }

    /** Sets or clears a watchpoint on the row's field, of its object or (all) of every object. */
    void setWatch(boolean set, boolean access, boolean all) {
        if (field == null) {
            return;
        }
        ObjectReference object = all || owner == null ? null : (ObjectReference) owner.getNativeValue();
        EventRequestManager requests = ((JdiField) field).getNativeField().virtualMachine().eventRequestManager();
        for (WatchpointRequest request : watchRequests(access)) {
            if (java.util.Objects.equals(request.getProperty(DebugNode.class), object)) {
                requests.deleteEventRequest(request);
            }
        }
        if (set) {
            com.sun.jdi.Field jdiField = ((JdiField) field).getNativeField();
            WatchpointRequest request = access ? requests.createAccessWatchpointRequest(jdiField)
                    : requests.createModificationWatchpointRequest(jdiField);
            if (object != null) {
                request.addInstanceFilter(object);
                request.putProperty(DebugNode.class, object);
            }
            request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
            request.enable();
        }
    }

    // --- what the tree viewer asks of a row

    /** @return the row's name, as the tree viewer's sub viewer labels its value */
    @Override
    public String getDescription() {
        return name;
    }

    /** Takes the value the row's expression has now, read in the context; the rows below are read again. */
    synchronized void setValue(Value value, DebugContext context) {
        this.value = value;
        this.context = context;
        children = null;
    }
}
