package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * The call and array dialogs' side in the debugged program: lists a target's methods or a
 * class's constructors, evaluates the argument texts in the selected frame, runs the call in
 * the stopped program and shows what it gives. Names the results and keeps the texts given.
 */
final class CallResolver implements ArgumentResolver2, ConvertingProvider {
    private final DebugSession2 session;
    private final Map<String, Integer> names = new HashMap<>();
    private final Map<String, List<String>> history = new HashMap<>();

    CallResolver(DebugSession2 session) {
        this.session = session;
    }

    /**
     * Opens the call dialog on a value of the program: its methods, or the constructors of its
     * class. The scope and owner options are the value's class and its superclasses.
     */
    static CallEditorDialog open(Component parent, DebugSession2 session, Value value, String name,
            MemberKind kind, DebugPanel panel) {
        ReferenceType type = ((ObjectReference) value.getNativeValue()).referenceType();
        List<ReferenceType> hierarchy = new ArrayList<>();
        List<TypeOption> options = new ArrayList<>();
        for (ReferenceType t = type; t != null; t = t instanceof ClassType c ? c.superclass() : null) {
            options.add(new TypeOption(t.name(), hierarchy.size()));
            hierarchy.add(t);
        }
        List<JdiMember> members = new ArrayList<>();
        for (Method m : kind == MemberKind.CONSTRUCTOR ? type.methods() : type.allMethods()) {
            if (m.isConstructor() == (kind == MemberKind.CONSTRUCTOR) && !m.isStaticInitializer()) {
                members.add(new JdiMember(m, hierarchy));
            }
        }
        TypeOption[] types = options.toArray(new TypeOption[0]);
        return new CallEditorDialog(parent, members, kind, session.callResolver(),
                kind == MemberKind.CONSTRUCTOR ? type : value.getNativeValue(), type.name(), name,
                types, 0, types, 0, panel);
    }

    /** The target's simple name in lower case, numbered after the last one given. */
    @Override
    public String resolveType(String targetName, String previous) {
        String base = targetName.substring(targetName.lastIndexOf('.') + 1).replace("[]", "Array");
        base = Character.toLowerCase(base.charAt(0)) + base.substring(1);
        return base + names.merge(base, 1, Integer::sum);
    }

    @Override
    public boolean isReady() {
        return session.canInvoke();
    }

    @Override
    public void runAction(Structure member, String[] generics, String[] args, Object target, boolean extra,
            boolean option, String resultName, String displayName, ResultHandler2 handler, Component parent) {
        Method m = ((JdiMember) member).method;
        DebugContext ctx = session.getContext();
        String error = null;
        try {
            if (ctx == null) {
                throw new ViewerException("No program is stopped in the debugger.");
            }
            List<com.sun.jdi.Value> values = new ArrayList<>();
            for (int i = 0; i < args.length; i++) {
                remember(member.getChildAt(i).getText(), args[i]);
                values.add((com.sun.jdi.Value) ctx.evaluate(args[i], null, null, null, null, false).getValue().getNativeValue());
            }
            JdiDebugContext jdi = (JdiDebugContext) ctx;
            com.sun.jdi.Value result = m.isConstructor() || m.isStatic()
                    ? jdi.invokeMethod((ClassType) m.declaringType(), null, m, values, false)
                    : jdi.invokeMethod(null, (ObjectReference) target, m, values, false);
            MessageDialog.showMessage(parent, m.isConstructor() ? resultName : displayName + "." + member.getKind(),
                    new JdiValue(result).toString(ctx));
        }
        catch (ViewerException e) {
            error = e.getMessage();
        }
        handler.onResult(error);
        session.activate();
    }

    @Override
    public List<String> getCompletions(Structure member, int index) {
        return history.getOrDefault(member.getChildAt(index).getText(), new ArrayList<>());
    }

    @Override
    public List<String> getMembers(String typeName, int index) {
        return history.getOrDefault(typeName + index, new ArrayList<>());
    }

    /** Keeps a text given for a field, latest first. */
    private void remember(String key, String text) {
        List<String> texts = history.computeIfAbsent(key, k -> new ArrayList<>());
        texts.remove(text);
        texts.add(0, text);
    }

    @Override
    public String getArguments(String title, String previous) {
        return resolveType(title, previous);
    }

    @Override
    public List<String> getHistory(String title, int index) {
        return getMembers(title, index);
    }

    /** Makes an array of the target's array type with the length, through the evaluator. */
    @Override
    public void submit(Object target, int length, String name, String[] texts, ResultHandler2 handler, Component parent) {
        String type = (String) target;
        int dimensions = type.indexOf('[');
        EvaluatePrompt.show(parent, session, name,
                "new " + type.substring(0, dimensions) + "[" + length + "]" + type.substring(dimensions + 2));
        handler.onResult(null);
    }
}
