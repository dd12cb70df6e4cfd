package unnamed;

import java.util.EventListener;

/**
 * Hears a new state of a session's list: its items, selection and message.
 */
public interface StateListener extends EventListener {

    void stateChanged(ComplexEvent state);
}
