package unnamed;

import com.sun.jdi.ObjectReference;

/** Evaluation failed; thrown carries the exception the debuggee threw, if that was the cause. */
public class EvaluateException extends Exception {
    final transient EvalContext context;
    transient ObjectReference thrown;

    EvaluateException(EvalContext context, String message) {
        super(message);
        this.context = context;
    }
}
