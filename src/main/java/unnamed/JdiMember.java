package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;

import java.util.Collections;
import java.util.List;

/**
 * A method or constructor of the debugged program as the call dialog lists it. Its place is
 * told against the hierarchy of the call's target: the target's type first, then its
 * superclasses; the dialog's owner and scope options are places in that list.
 */
final class JdiMember implements Structure {
    final Method method;
    private final List<ReferenceType> hierarchy;
    private final int level;
    private List<String> argumentNames;
    private List<TypeVariable> typeParameters;

    JdiMember(Method method, List<ReferenceType> hierarchy) {
        this.method = method;
        this.hierarchy = hierarchy;
        int i = hierarchy.indexOf(method.declaringType());
        this.level = i < 0 ? hierarchy.size() : i;
    }

    private List<String> argumentNames() {
        if (argumentNames == null) {
            try {
                argumentNames = method.arguments().stream().map(LocalVariable::name).toList();
            } catch (AbsentInformationException e) {
                argumentNames = List.of();
            }
            if (argumentNames.size() != method.argumentTypeNames().size()) { // the class keeps no names for them all
                argumentNames = Collections.nCopies(method.argumentTypeNames().size(), null);
            }
        }
        return argumentNames;
    }

    private List<TypeVariable> typeParameters() {
        if (typeParameters == null) {
            String sig = method.isConstructor() ? method.declaringType().genericSignature() : method.genericSignature();
            GenericSignature parsed = sig == null || !sig.startsWith("<") ? null : GenericSignature.parse(sig);
            typeParameters = parsed == null ? Collections.emptyList() : parsed.getTypeParameters();
        }
        return typeParameters;
    }

    /** By name. */
    @Override
    public int comparePrimary(Structure other) {
        return ComparisonUtil.compareStrings(getKey(), other.getKey());
    }

    /** By the number of arguments. */
    @Override
    public int compareBySize(Structure other) {
        return Integer.compare(getChildCount(), other.getChildCount());
    }

    @Override
    public int compareTo(Structure other) {
        int result = ComparisonUtil.compareStrings(getKind(), other.getKind());
        if (result == 0) {
            result = ComparisonUtil.compareStrings(getLabel(), other.getLabel());
        }
        return result != 0 ? result : ComparisonUtil.compareStrings(getAlternatePath(), other.getAlternatePath());
    }

    /** The argument at i: its type and name. */
    @Override
    public Labeled2 getChildAt(int i) {
        String type = method.argumentTypeNames().get(i);
        return new MemberLabel(type, type, type, argumentNames().get(i), null,
                method.isVarArgs() && i == getChildCount() - 1);
    }

    @Override
    public int getChildCount() {
        return method.argumentTypeNames().size();
    }

    /** Takes no arguments. */
    @Override
    public boolean isEmpty() {
        return getChildCount() == 0;
    }

    /** How the declaring type stands to the target's type. */
    @Override
    public ValueMarker getIconAt(int flags) {
        return JdiDescriber.relationOf(hierarchy.get(0), method.declaringType());
    }

    /** The declaring type. */
    @Override
    public String getLabel() {
        return method.declaringType().name();
    }

    /** Name and argument types, as documentation names a member. */
    @Override
    public String getPath() {
        return getKey() + "(" + String.join(",", method.argumentTypeNames()) + ")";
    }

    /** The JVM signature. */
    @Override
    public String getAlternatePath() {
        return method.signature();
    }

    /** The type parameter at j: of the method, or of the class made by a constructor. */
    @Override
    public Labeled2 getSiblingAt(int j) {
        return typeParameters().get(j);
    }

    @Override
    public int getDepth() {
        return typeParameters().size();
    }

    /** The type returned. */
    @Override
    public String getTooltip() {
        return method.returnTypeName();
    }

    /** As the list shows it: name and argument types. */
    @Override
    public String getKind() {
        StringBuilder sb = new StringBuilder(getKey()).append('(');
        List<String> types = method.argumentTypeNames();
        for (int i = 0; i < types.size(); i++) {
            sb.append(i == 0 ? "" : ", ").append(getChildAt(i).getText());
        }
        return sb.append(')').toString();
    }

    /** The package of the declaring type. */
    @Override
    public String getOwner() {
        String name = getLabel();
        return name.substring(0, Math.max(name.lastIndexOf('.'), 0));
    }

    @Override
    public String getSource() {
        try {
            return method.declaringType().sourceName();
        } catch (AbsentInformationException e) {
            return null;
        }
    }

    /** The name; a constructor is named by its class. */
    @Override
    public String getKey() {
        if (!method.isConstructor()) {
            return method.name();
        }
        String name = getLabel();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Name and signature: the methods overriding one another share it. */
    @Override
    public String getType() {
        return method.name() + method.signature();
    }

    @Override
    public boolean isReadOnly() {
        return method.isFinal();
    }

    /** Declared in the owner at i of the hierarchy. */
    @Override
    public boolean isSet(int i) {
        return level == i;
    }

    @Override
    public boolean isVisible() {
        return method.isPublic();
    }

    /** A call here runs in the stopped program, never as a new run of it. */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public boolean isModified() {
        return false;
    }

    /** Made by the compiler: shown only on request. */
    @Override
    public boolean isLocked() {
        return method.isSynthetic() || method.isBridge();
    }

    /** Whether code of the type at i of the hierarchy may call it. */
    @Override
    public boolean hasFlag(int i) {
        if (method.isPublic()) {
            return true;
        }
        if (method.isPrivate()) {
            return level == i;
        }
        String from = hierarchy.get(i).name();
        boolean samePackage = from.substring(0, Math.max(from.lastIndexOf('.'), 0)).equals(getOwner());
        return samePackage || method.isProtected() && level >= i;
    }

    @Override
    public String toString() {
        return getKind();
    }
}
