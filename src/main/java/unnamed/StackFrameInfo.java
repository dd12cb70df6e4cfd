/*
 * Captures one frame of a thread's stack. The constructor records the frame's depth from the
 * bottom of the stack and snapshots the declaring type, method and this-object at the frame's
 * location. getStackFrame fetches the live frame again on each call. Lookup failures are logged
 * and leave the affected fields null.
 */
package unnamed;

import com.sun.jdi.InternalException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;

public class StackFrameInfo
{
    private final ThreadReference thread;
    private final int frameIndex;
    private final int depth;
    private ReferenceType declaringType;
    private Method method;
    private ObjectReference thisObject;
    
    public StackFrameInfo(final ThreadReference thread, final int frameIndex) {
        this.thread = thread;
        this.frameIndex = frameIndex;
        // Depth counts from the outermost frame. With 5 frames, index 0 has depth 4 and index 4
        // has depth 0.
        this.depth = ArrayUtil.frameCountOf(this.thread) - this.frameIndex - 1;
        final StackFrame frame = this.getStackFrame();
        if (frame == null) {
            // If no frame is returned, the declaring type, method and this-object all stay null.
            return;
        }
        try {
            final Location location = frame.location();
            this.declaringType = location.declaringType();
            this.method = location.method();
            this.thisObject = null;
            // An InternalException here is logged and leaves thisObject null while keeping the
            // type and method already read. Other runtime failures go to the outer handler.
            try {
                this.thisObject = frame.thisObject();
            }
            catch (InternalException ex) {
                JdiDescriber.logException(ex);
            }
        }
        catch (RuntimeException ex) {
            JdiDescriber.logException(ex);
        }
    }
    
    public ReferenceType getDeclaringType() {
        return this.declaringType;
    }
    
    public int getDepth() {
        return this.depth;
    }
    
    public int getFrameIndex() {
        return this.frameIndex;
    }
    
    public Method getMethod() {
        return this.method;
    }
    
    public MethodScope2 getLocals() {
        return new MethodScope2(this);
    }
    
    public StackFrame getStackFrame() {
        // Fetched anew on every call rather than kept from construction.
        return ArrayUtil.stackFrameAt(this.thread, this.frameIndex);
    }
    
    public ObjectReference getThisObject() {
        return this.thisObject;
    }
    
    public ThreadReference getThread() {
        return this.thread;
    }
}
