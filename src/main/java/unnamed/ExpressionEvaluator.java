package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;

/**
 * Evaluates Java text (one expression, or statements whose last may be an expression) in a frame of
 * the debuggee: values are read from and written to the debuggee, methods run in its thread.
 */
final class ExpressionEvaluator {
    private ExpressionEvaluator() {
    }

    /**
     * @param thisObject the object this names (null: none, a static context)
     * @param contextType the class whose members plain names reach
     * @param locals values the caller names, seen like local variables
     * @param statements read the text as statements only
     * @param variables the variables declared by earlier evaluations, kept for later ones
     * @param cancel cancelling it stops loops and blocks; null: not cancellable
     * @return the value: of the expression, of a return, void when the statements give none; or
     *     an ExceptionValue/ErrorValue when the debuggee threw
     */
    static EvalResult evaluate(String text, FrameSource frame, ObjectReference thisObject,
            ReferenceType contextType, NamedValue[] locals, boolean statements, boolean loadClasses,
            BindingTable variables, ImportedTypes classes, Future<?> cancel) throws EvaluateException {
        EvalContext2 context = new EvalContext2(frame.getThread().virtualMachine(), frame, contextType, thisObject,
                classes != null ? classes : new ImportedTypes(), loadClasses,
                cancel != null ? cancel : new CompletableFuture<Void>(), text,
                variables != null ? variables : new BindingTable(), locals);
        ExpressionParser parser = new ExpressionParser(context);
        Evaluator root = parser.parse(statements);
        EvalResult result;
        try {
            result = root.evaluate();
        }
        catch (EvaluateException e) {
            if (e.thrown == null) {
                throw e;
            }
            String description;
            try {
                description = new ArrayResult(context, e.thrown).toText();
            }
            catch (BoolException again) {
                description = e.getMessage();
            }
            return EvalContext.isAssignable(e.thrown.referenceType(), "java.lang.Error")
                    ? new ErrorValue(e.thrown, description) : new ExceptionValue(e.thrown, description);
        }
        if (result == null) {
            result = new ObjectResult(context.wrap(context.vm.mirrorOfVoid()));
        }
        if (!(result instanceof ObjectResult)) {
            throw new EvalException(context, "break or continue outside a loop");
        }
        if (parser.primary) {
            ((ObjectResult) result).flags.add(ResultFlag.DONT_NEED_PAREN);
        }
        return result;
    }
}
