package unnamed;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;

/**
 * The frame an evaluation runs in: the frame at an index of a suspended thread, fetched anew
 * each time, as each call into the debuggee makes the frames fetched before it invalid.
 */
final class FrameSource {
    private final ThreadReference thread;
    private final int index;

    FrameSource(ThreadReference thread, int index) {
        this.thread = thread;
        this.index = index;
    }

    ThreadReference getThread() {
        return thread;
    }

    /** @return the frame, or null when the thread runs */
    StackFrame currentFrame() {
        try {
            return thread.frame(index);
        }
        catch (IncompatibleThreadStateException e) {
            return null;
        }
    }
}
