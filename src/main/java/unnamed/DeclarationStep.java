/*
 * Declares each variable in a binding list with an initial value. That value is the bound
 * expression evaluated as the binding's type, or else a DefaultPrimitive for primitive types and a
 * DefaultObject otherwise. With no open pending scope, the variable goes straight into
 * context.variables and is looked up again to confirm it exists. Otherwise a DeclarationInfo is
 * stored in context.pendingDeclarations under the name, and the name is appended to the innermost
 * pending scope.
 */
package unnamed;

import com.sun.jdi.PrimitiveType;
import com.sun.jdi.Value;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class DeclarationStep extends ExcludingStep {
    /**
     * Used only for pending declarations; direct declarations use each binding's own type instead.
     */
    final DeclaredType type;
    final boolean constant;
    final List<? extends ExprBinding> declarations;
    final EvalContext2 context;
    /**
     * Prefix for the failure message, to which the missing variable's name is appended.
     */
    private static final String errorPrefix = decode(30, unmask(""));

    DeclarationStep(
            EvalContext2 context2,
            DeclaredType declaredtype,
            Collection<MarkerNode> collection,
            boolean flag,
            List<? extends ExprBinding> list,
            ExpressionHost expressionhost
    ) {
        super(context2, collection, expressionhost);
        this.context = context2;
        this.type = declaredtype;
        this.constant = flag;
        this.declarations = list;
    }

    @Override
    public NamedTarget evaluate() throws EvalException, BoolException {
        // declarations must not be null, because the loop iterates it directly.
        for (Iterator iterator = this.declarations.iterator(); iterator.hasNext(); ) {
            ExprBinding exprbinding = (ExprBinding)iterator.next();
            Value value;
            if (exprbinding.value != null) {
                value = this.context.evaluateAs(exprbinding.type, exprbinding.value).toValue();
            } else if (exprbinding.type instanceof PrimitiveType) {
                value = new DefaultPrimitive(this.context);
            } else {
                value = new DefaultObject(this.context);
            }
            // A null list and an empty list both mean no scope is open, so the variable is
            // declared immediately.
            if (this.context.pendingScopes == null || this.context.pendingScopes.isEmpty()) {
                this.context.variables.declare(exprbinding.type, value, exprbinding.name, this.constant);
                Binding binding = this.context.variables.lookup(exprbinding.name);
                // A failed lookup right after declaring means the declaration did not take effect,
                // and it is reported as a BoolException.
                if (binding == null) {
                    String c = errorPrefix;
                    throw new BoolException(c + exprbinding.name);
                }
                continue;
            }
            // inside an open scope the declaration is recorded and applied later
            if (this.context.pendingDeclarations == null) {
                this.context.pendingDeclarations = new HashMap<>();
            }

            DeclarationInfo declarationinfo = new DeclarationInfo();
            declarationinfo.type = this.type;
            declarationinfo.constant = this.constant;
            declarationinfo.value = value;
            // A second pending declaration of the same name replaces the map entry, while the name
            // is appended to the scope list again.
            this.context.pendingDeclarations.put(exprbinding.name, declarationinfo);
            // The innermost scope is the last element of the list.
            this.context.pendingScopes.get(this.context.pendingScopes.size() - 1).add(exprbinding.name);
        }

        // Declarations never name a target.
        return null;
    }

    private static char[] unmask(
            String s
    ) {
        char[] c            = s.toCharArray();
        if (c.length == 1) { c[0] ^= 51; }
        return c;
    }

    private static String decode(
            int seed,
            char[] c
    ) {
        for (int i = 0; i < c.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 61;
                    break;
                case 4:
                    mask = 72;
                    break;
                case 5:
                    mask = 16;
                    break;
                default:
                    mask = 51;
                    break;
            }
            c[i] = (char) (c[i] ^ (seed ^ mask));
        }
        return new String(c).intern();
    }
}
