package unnamed;

import com.sun.jdi.ObjectReference;

/** The debuggee threw a java.lang.Error. */
class ErrorValue extends ThrownValue {
    ErrorValue(ObjectReference thrown, String description) {
        super(thrown, description);
    }
}
