package unnamed;

import java.util.EventListener;

/**
 * Hears the run state and the messages of a debugging session.
 */
public interface DialogManagerListener extends EventListener {

    void onStart(FlagStringEvent evt);

    /** The session became busy (enabled) or idle. */
    void busyStateChanged(FlagStringEvent evt);

    /** The debugged program has ended. */
    void debugDone(FlagStringEvent evt);

    void message(FlagStringEvent evt);

    void error(FlagStringEvent evt);
}
