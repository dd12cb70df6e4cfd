package unnamed;

import com.sun.jdi.ObjectReference;

/** The debuggee threw an exception. */
class ExceptionValue extends ThrownValue {
    ExceptionValue(ObjectReference thrown, String description) {
        super(thrown, description);
    }
}
