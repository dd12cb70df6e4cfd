/*
 * Attaches to a debuggee JVM over a JDI connector and keeps one session with it. A daemon thread
 * drains the JDI event queue: class-prepare events place the stop-at-main and run-to-cursor
 * breakpoints, and breakpoint, step and watchpoint events leave their event set suspended and
 * record the stopped thread. The commands (continue, step, suspend, run to cursor, end) resume or
 * suspend the VM. The commands, the event thread and the auto-step timer all change the shared
 * state (`running`, `thread`, `frameIndex`, `reason`, the cursor requests) under the object's
 * lock. Each change is pushed to state and change listeners through `fireState`, and the evaluator
 * gets its frame, and the right to invoke code, through `getContext` and `stateProblem`.
 */
package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PathSearchingVirtualMachine;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.event.WatchpointEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.StepRequest;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.tree.TreePath;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * A debugging session over JDI, attached to the JVM of a program the tool
 * runs with a debugging agent (or to any such JVM): it stops at the start of main, and is then stepped,
 * resumed, suspended and run to a source line. Its listeners hear each stop
 * and run with the frames of the stopped thread.
 */
public class DebugSession2 implements Browser {

    /**
     * The attached target; every request, resume and suspend goes through it.
     */
    private final VirtualMachine vm;
    /** The program's name: the main class once known, else the JVM's. */
    private String name;
    /**
     * Copy-on-write lists, so listeners can be added or removed from any thread while another
     * thread iterates them to fire an event.
     */
    private final List<DialogManagerListener> dialogListeners = new CopyOnWriteArrayList<>();
    private final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    /** Breakpoints (and a class prepare request for classes not yet loaded) of a run to cursor. */
    private final List<EventRequest> cursorRequests = new ArrayList<>();

    /**
     * True from attach until a stop or suspend; volatile because `isExecuting` reads it without
     * the lock.
     */
    private volatile boolean running = true;
    /**
     * Set once by `finish` and never cleared; almost every command checks it first.
     */
    private volatile boolean ended;
    /**
     * True only between `saveState` and `restoreState`, while the target thread runs code for the
     * debugger.
     */
    private volatile boolean busy;
    /**
     * The thread of the last stop, or the one `suspend` picked; it may be null after a suspend
     * finds no thread with frames.
     */
    private ThreadReference thread;
    /**
     * Index into the stopped thread's frames, where 0 is the top frame (as
     * `ArrayUtil.stackFrameAt` takes it).
     */
    private int frameIndex;
    /**
     * Why the program is stopped; `stateProblem` allows invocations only for stops by step,
     * breakpoint or watchpoint, not `SUSPEND`.
     */
    private SuspendPolicy reason = SuspendPolicy.NOT_SUSPENDED_BY_EVENT;
    /**
     * The target of the pending run to cursor; `setCursorBreakpoints` reads both fields, so they
     * are set before any class is scanned.
     */
    private File cursorFile;
    private int cursorLine;
    /** Where the program's source files are looked for. */
    private final List<File> sourceRoots = new ArrayList<>();
    /**
     * Watch expressions in the order they were added; `getWatches` hands out the live list.
     */
    private final List<String> watches = new CopyOnWriteArrayList<>();
    /**
     * Created on first use by `callResolver()`.
     */
    private CallResolver callResolver;
    private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private final List<OptionListener> optionListeners = new CopyOnWriteArrayList<>();
    /**
     * A daemon timer, so pending auto steps never keep the tool's JVM alive; `finish` cancels it.
     */
    private final Timer autoTimer = new Timer(true);
    private boolean autoStep;
    private boolean autoResume;
    /**
     * The auto speed read by `autoDelay`; it starts halfway up the `ZoomController` range.
     */
    private int zoom = ZoomController.MAX / 2;
    /**
     * `STEP_LINE` or `STEP_MIN`, as chosen by `setStepSize`; used for each new step request.
     */
    private int stepSize = StepRequest.STEP_LINE;
    /**
     * The suspend policy given to new step and cursor breakpoint requests; `setStepBreak` switches
     * it to `SUSPEND_ALL`.
     */
    private int suspendPolicy = EventRequest.SUSPEND_EVENT_THREAD;
    /** The stops seen, when they are recorded. */
    private List<String> spool;

    /**
     * Attaches to a JVM started with a debugging agent listening at the address.
     *
     * @param stopAtMain whether to stop at the start of the first main method of the program's
     *     own classes (the JVM waits for the debugger, its classes not yet loaded)
     */
    public static DebugSession2 attach(String host, String port, boolean stopAtMain) throws IOException {
        // among the connectors that take a host and port, the transport ConnectorTransports prefers
        String transport = ConnectorTransports.findTransport(null);
        // Picks the first connector that takes a port, then replaces it with any later one whose
        // transport is the preferred one. With no match for the transport, the first port-taking
        // connector stays.
        AttachingConnector connector = null;
        for (AttachingConnector c : Bootstrap.virtualMachineManager().attachingConnectors()) {
            if (c.defaultArguments().containsKey("port")
                && (connector == null || c.transport().name().equals(transport))) {
                connector = c;
            }
        }
        if (connector == null) {
            // The message is the preferred transport's name, or "null" when there was none.
            throw new IOException(String.valueOf(transport));
        }
        Map<String, Connector.Argument> args = connector.defaultArguments();
        args.get("hostname").setValue(host);
        args.get("port").setValue(port);
        // The attach runs on its own thread; the caller waits for it with `join`, and `release` is
        // called only after the join.
        VmAttachThread attach = new VmAttachThread(connector, args);
        attach.start();
        try {
            attach.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        attach.release();
        if (attach.vm == null) {
            throw new IOException(attach.errorMessage);
        }
        VirtualMachine vm = attach.vm;
        DebugSession2 session = new DebugSession2(vm, vm.name());
        // Each class-path entry becomes a source root, so `getCurrentDocument` finds a source file
        // only when it lies under the class path; VMs that can't report paths get no roots.
        if (vm instanceof PathSearchingVirtualMachine) {
            for (String root : ((PathSearchingVirtualMachine) vm).classPath()) {
                session.sourceRoots.add(new File(root));
            }
        }
        if (stopAtMain) {
            // Enabled before the event loop starts, so it sees every class the waiting JVM loads.
            // Each pattern is a prefix wildcard that keeps classes under the `ActionHost` names
            // out.
            ClassPrepareRequest request = vm.eventRequestManager().createClassPrepareRequest();
            for (String p : ActionHost.getNames()) {
                request.addClassExclusionFilter(p + '*');
            }
            request.enable();
        }
        session.start();
        return session;
    }

    /**
     * Private: a session exists only through `attach`, which adds the source roots and requests
     * before calling `start`.
     */
    private DebugSession2(VirtualMachine vm, String name) {
        this.vm = vm;
        this.name = name;
    }

    private void start() {
        // The loop thread is named after the program and is a daemon, so it never holds the tool
        // open.
        Thread events = new Thread(this::handleEvents, name);
        events.setDaemon(true);
        events.start();
        // the VM runs on when the loop resumes the start event's set: resuming here as well let a
        // program run past the class prepare (and its stop at main) that the second resume met
    }

    // --- the event loop

    private void handleEvents() {
        // Blocks on the event queue. A set containing a stop is left suspended until a command
        // resumes the VM; any other set is resumed at once, so class-prepare handling costs the
        // program only that pause.
        try {
            while (true) {
                EventSet set = vm.eventQueue().remove();
                LocatableEvent stop = null;
                for (Event e : set) {
                    // Death or disconnect ends the session and the loop; the rest of that set is
                    // not looked at.
                    if (e instanceof VMDeathEvent || e instanceof VMDisconnectEvent) {
                        finish();
                        return;
                    }
                    if (e instanceof ClassPrepareEvent) {
                        classPrepared((ClassPrepareEvent) e);
                    } else if (e instanceof BreakpointEvent || e instanceof StepEvent || e instanceof WatchpointEvent) {
                        // If one set holds several stops, the last one wins; class-prepare events
                        // in the same set are still handled first.
                        stop = (LocatableEvent) e;
                    }
                }
                // With a stop, the set's threads stay suspended; `stopped` records the thread and
                // informs the listeners.
                if (stop != null) {
                    stopped(stop);
                } else {
                    set.resume();
                }
            }
        } catch (InterruptedException | VMDisconnectedException e) {
            // A disconnect thrown from any JDI call in the loop ends the session like a death
            // event.
            finish();
        }
    }

    /**
     * Handles prepare events of both kinds. A class reported by a cursor request gets its line
     * breakpoints. Otherwise the class came from the stop-at-main request, and the first class
     * with a static `main` ends the search.
     */
    private synchronized void classPrepared(ClassPrepareEvent e) {
        ReferenceType type = e.referenceType();
        EventRequestManager erm = vm.eventRequestManager();
        // Checked first because a cursor request filters only by source name; without this, a
        // class found through it would be looked at for `main` as well.
        if (cursorRequests.contains(e.request())) {
            setCursorBreakpoints(type);
            return;
        }
        // the first own class with a main method: stop at its start
        for (Method m : type.methodsByName("main")) {
            // A `main` with no location (abstract or native) can't hold a breakpoint and is
            // skipped.
            if (m.isStatic() && m.location() != null) {
                name = type.name();
                // Deleting the prepare request stops all further main searches, so only the first
                // class with `main` gets the breakpoint.
                erm.deleteEventRequest(e.request());
                BreakpointRequest bp = erm.createBreakpointRequest(m.location());
                // The count filter makes the breakpoint fire once, on the first entry to `main`.
                bp.addCountFilter(1);
                bp.enable();
                return;
            }
        }
    }

    /**
     * Records a stop; it runs on the event thread and holds the lock while it sets the state the
     * commands read.
     */
    private synchronized void stopped(LocatableEvent e) {
        EventRequestManager erm = vm.eventRequestManager();
        if (e instanceof StepEvent) {
            // A step request fires once because of its count filter; deleting it also frees the
            // thread for the next `createStepRequest`, since JDI allows one step request per
            // thread.
            erm.deleteEventRequest(e.request());
            reason = SuspendPolicy.STEP;
        } else {
            reason = e instanceof WatchpointEvent ? SuspendPolicy.WATCHPOINT : SuspendPolicy.BREAKPOINT;
        }
        // Any stop cancels a pending run to cursor, even a stop somewhere else, so its breakpoints
        // and prepare request never fire later.
        clearCursor();
        thread = e.thread();
        frameIndex = 0;
        running = false;
        if (spool != null) {
            // When recording is on, the top frame of each stop is saved as text; `requestInfo`
            // lists these.
            spool.add(new StackFrameInfo2(ArrayUtil.stackFrameAt(thread, 0), 0).toString());
        }
        fireState();
        if (autoStep || autoResume) {
            // The auto step or resume runs later on the timer thread. `step` and
            // `continueExecution` take the lock and ignore the call if the program is running
            // again or has ended.
            autoTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (autoStep) {
                        step(StepRequest.STEP_INTO);
                    } else if (autoResume) {
                        continueExecution();
                    }
                }
            }, autoDelay());
        }
    }

    /** @return the pause between automatic steps, shorter at a higher speed */
    private long autoDelay() {
        // For example, at `zoom == MAX` the delay is 100 ms, and each step below `MAX` adds 100
        // ms.
        return (ZoomController.MAX - zoom + 1) * 100L;
    }

    /**
     * Idempotent: both the event loop and `end` can call it, but the listeners hear of the end
     * only once.
     */
    private synchronized void finish() {
        if (ended) {
            return;
        }
        ended = true;
        running = false;
        thread = null;
        // After cancelling, no further auto steps fire, even ones already scheduled.
        autoTimer.cancel();
        fireState();
        for (DialogManagerListener l : dialogListeners) {
            l.debugDone(new FlagStringEvent(this, false, name));
        }
    }

    // --- commands

    @Override
    public synchronized void continueExecution() {
        // Only a stopped, live program can be continued.
        if (ended || running) {
            return;
        }
        resume();
    }

    @Override
    public synchronized void step(int depth) {
        // Steps the stopped thread: it places a one-shot step request on it and resumes the whole
        // VM. `depth` is the `StepRequest` depth constant (into, over, out).
        if (ended || running || thread == null) {
            return;
        }
        EventRequestManager erm = vm.eventRequestManager();
        // Any leftover step request is deleted first, because JDI rejects a second step request on
        // the same thread. A copy of the list is handed over for the deletion.
        erm.deleteEventRequests(new ArrayList<>(erm.stepRequests()));
        StepRequest request = erm.createStepRequest(thread, stepSize, depth);
        request.setSuspendPolicy(suspendPolicy);
        // Classes under the `ActionHost` names are excluded, so a step doesn't stop inside them.
        for (String p : ActionHost.getNames()) {
            request.addClassExclusionFilter(p + '*');
        }
        request.addCountFilter(1);
        request.enable();
        resume();
    }

    /** The last stopped thread (or the first with frames) becomes current. */
    @Override
    public synchronized void suspend() {
        // Suspends every thread of the VM. It keeps the last stopped thread if it still has
        // frames, and otherwise takes the first non-daemon thread with frames, so the frame views
        // have something to show.
        if (ended || !running) {
            return;
        }
        vm.suspend();
        if (thread == null || thread.isCollected() || ArrayUtil.frameCountOf(thread) == 0) {
            thread = null;
            for (ThreadReference t : vm.allThreads()) {
                if (ArrayUtil.frameCountOf(t) > 0 && !ArrayUtil.isDaemon(t)) {
                    thread = t;
                    break;
                }
            }
        }
        frameIndex = 0;
        // `SUSPEND` is not an event stop, so `stateProblem` reports "suspended" and `canInvoke`
        // stays false until a real stop.
        reason = SuspendPolicy.SUSPEND;
        running = false;
        fireState();
    }

    @Override
    public synchronized void runToCursor(File file, int line) {
        // Runs until the given line of `file`. Classes already loaded get breakpoints now; classes
        // with that source name loaded later get them from the prepare request. All of them are
        // kept in `cursorRequests`, so the next stop removes them together.
        if (ended || running) {
            return;
        }
        clearCursor();
        cursorFile = file;
        cursorLine = line;
        ClassPrepareRequest request = vm.eventRequestManager().createClassPrepareRequest();
        // Only the file's simple name is matched, so same-named files in different packages all
        // get breakpoints at that line.
        request.addSourceNameFilter(file.getName());
        request.enable();
        cursorRequests.add(request);
        for (ReferenceType type : vm.allClasses()) {
            setCursorBreakpoints(type);
        }
        resume();
    }

    /**
     * Adds a breakpoint for each location of `cursorLine` in a class whose source name matches; a
     * line with no code gives none. It runs under the lock of its callers.
     */
    private void setCursorBreakpoints(ReferenceType type) {
        try {
            if (!type.sourceName().equals(cursorFile.getName())) {
                return;
            }
            for (Location loc : type.locationsOfLine(cursorLine)) {
                BreakpointRequest bp = vm.eventRequestManager().createBreakpointRequest(loc);
                bp.setSuspendPolicy(suspendPolicy);
                bp.enable();
                cursorRequests.add(bp);
            }
        } catch (AbsentInformationException | RuntimeException e) {
            // no source information for this class
        }
    }

    private void clearCursor() {
        // Removes both the breakpoints and the prepare request of the last run to cursor; on an
        // empty list nothing is deleted.
        vm.eventRequestManager().deleteEventRequests(cursorRequests);
        cursorRequests.clear();
    }

    private void resume() {
        // State is set and fired before the VM resumes, so listeners already see "running" if a
        // stop arrives at once.
        running = true;
        reason = SuspendPolicy.NOT_SUSPENDED_BY_EVENT;
        fireState();
        // This resumes all threads; it also releases the event set a stop left suspended.
        vm.resume();
    }

    @Override
    public void end() {
        if (ended) {
            return;
        }
        try {
            // Exit code 1 ends the debuggee. `finish` is called directly rather than waiting for
            // the death event; the `ended` flag makes the later call from the loop a no-op.
            vm.exit(1);
        } catch (VMDisconnectedException e) {
            // already gone
        }
        finish();
    }

    // --- state

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isRunning() {
        // Reports whether the session is alive, not whether the program is executing; that is
        // `isExecuting`.
        return !ended;
    }

    @Override
    public boolean isExecuting() {
        return running;
    }

    public VirtualMachine getVirtualMachine() {
        return vm;
    }

    /** @return the stopped thread, or null */
    public synchronized ThreadReference getThread() {
        // While running, the thread is hidden, so callers never read frames of a thread that isn't
        // suspended.
        return running ? null : thread;
    }

    public synchronized SuspendPolicy getReason() {
        return reason;
    }

    /** @return the selected frame of the stopped thread, or null */
    public synchronized StackFrameInfo getFrame() {
        // `frameIndex` is checked against the live frame count, because a selection may point past
        // the frames of a later stop.
        if (running || thread == null || frameIndex >= ArrayUtil.frameCountOf(thread)) {
            return null;
        }
        return new StackFrameInfo(thread, frameIndex);
    }

    @Override
    public synchronized DebugContext getContext() {
        StackFrameInfo frame = getFrame();
        // Null whenever there is no frame, so evaluation is possible only while stopped.
        return frame == null ? null : new JdiDebugContext(frame, this);
    }

    @Override
    public List<? extends Testable> getChoices(Type declared, Type contextClass) {
        // Every value offers the one `SingletonOption` choice.
        return List.of(SingletonOption.getInstance());
    }

    @Override
    public Describable createRoot(DebugContext context, Value value, Type declared, Testable choice,
            String expression, boolean needParen) {
        // Roots are `DebugNode`s; `updateRoot` and `getValue` cast back to that class.
        return new DebugNode(this, false, expression, value, context);
    }

    @Override
    public void updateRoot(DebugContext context, Describable root, Value value, Type declared, Testable choice) {
        ((DebugNode) root).setValue(value, context);
    }

    @Override
    public Value getValue(Describable describable) {
        return ((DebugNode) describable).getValue();
    }

    @Override
    public void runWhenReady(Runnable task) {
        // The task runs only if a frame is available now; otherwise it is dropped, not queued.
        if (getContext() != null) {
            task.run();
        }
    }

    @Override
    public Scope currentScope() {
        StackFrameInfo frame = getFrame();
        return frame == null ? null : frame.getLocals();
    }

    @Override
    public void accept(DebugContextVisitor visitor) {
        DebugContext context = getContext();
        if (context != null) {
            visitor.visit(context);
        }
    }

    @Override
    public Value getThisValue() {
        StackFrameInfo frame = getFrame();
        // Null for a static frame or with no frame.
        ObjectReference self = frame == null ? null : frame.getThisObject();
        return self == null ? null : new JdiValue(self);
    }

    @Override
    public DebugNode getRoot(DebugContext context) {
        return new DebugNode(this, false, context);
    }

    @Override
    public synchronized List<ThreadNode> getThreads() {
        // Builds a node per live thread, numbered by position. Group nodes are shared through the
        // map, so threads of one group point to the same node. If the VM is gone, the list is
        // empty.
        List<ThreadNode> ret = new ArrayList<>();
        Map<ThreadGroupReference, ThreadGroupNode> groups = new HashMap<>();
        List<ThreadReference> threads;
        try {
            threads = vm.allThreads();
        } catch (VMDisconnectedException e) {
            return ret;
        }
        for (ThreadReference t : threads) {
            ThreadNode node = new ThreadNode(t, ret.size());
            // Only the current stopped thread carries the stop reason; all others get null.
            SuspendPolicy policy = t.equals(thread) && !running ? reason : null;
            node.update(groupNode(ArrayUtil.threadGroup(t), groups), new Counter2(ArrayUtil.frameCountOf(t)),
                policy, false, false);
            ret.add(node);
        }
        return ret;
    }

    private static ThreadGroupNode groupNode(ThreadGroupReference group, Map<ThreadGroupReference, ThreadGroupNode> groups) {
        // Builds each group node once. Parents are built first, so a parent's number is lower than
        // its child's: for `main` under `system`, `system` gets 0 and `main` gets 1.
        if (group == null) {
            return null;
        }
        ThreadGroupNode node = groups.get(group);
        if (node == null) {
            ThreadGroupNode parent = groupNode(group.parent(), groups);
            node = new ThreadGroupNode(group, parent, groups.size());
            groups.put(group, node);
        }
        return node;
    }

    @Override
    public synchronized void selectItem(List<? extends Item> values, int index) {
        // Selects a frame of the stopped thread. Negative indices are ignored; an index past the
        // end is kept, and `getFrame` then returns null.
        if (running || index < 0 || index == frameIndex) {
            return;
        }
        frameIndex = index;
        fireState();
    }

    /** @return the frames of the stopped thread, top first */
    private List<StackFrameInfo2> frames() {
        // Each entry carries its depth counted from the bottom: with 3 frames, the top gets 2 and
        // the bottom 0. If the frames can't be read, the list holds one entry with the error text.
        List<StackFrameInfo2> ret = new ArrayList<>();
        if (running || thread == null) {
            return ret;
        }
        try {
            List<StackFrame> frames = thread.frames();
            for (int i = 0; i < frames.size(); i++) {
                ret.add(new StackFrameInfo2(frames.get(i), frames.size() - i - 1));
            }
        } catch (IncompatibleThreadStateException | RuntimeException e) {
            ret.add(new StackFrameInfo2(e.toString()));
        }
        return ret;
    }

    // --- used by JdiDebugContext

    boolean isDalvikVm() {
        // Decided only by the prefix of the VM's name.
        return vm.name().startsWith("Dalvik");
    }

    /** @return why the thread can't run code for the debugger now, or null when it can */
    String stateProblem(ThreadReference t) {
        // The order matters: ended, then running, then the stop reason. A live thread that an
        // event suspended gives null.
        if (ended) {
            return "ended";
        }
        if (running || !t.isSuspended()) {
            return "running";
        }
        // JDI runs code only in a thread an event suspended
        return reason == SuspendPolicy.SUSPEND ? "suspended" : null;
    }

    boolean isBusy() {
        return busy;
    }

    int targetMajorVersion() {
        // Takes the leading digits after an optional "1." prefix: "1.8.0_292" gives 8, "17.0.2"
        // gives 17, and a version starting with no digit gives 0.
        String v = vm.version();
        if (v.startsWith("1.")) {
            v = v.substring(2);
        }
        int end = 0;
        while (end < v.length() && Character.isDigit(v.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(v.substring(0, end));
    }

    /** Marks the session busy while the thread runs code for the debugger. */
    Object saveState(String what, ThreadReference t) {
        // Must be paired with `restoreState` (`findType` does so in a `finally`). The returned
        // token is the boxed `frameIndex`, which `restoreState` casts back.
        busy = true;
        for (DialogManagerListener l : dialogListeners) {
            l.busyStateChanged(new FlagStringEvent(this, true, what));
        }
        return frameIndex;
    }

    void restoreState(ThreadReference t, Object state) {
        // Puts back the frame selection saved before the invocation and tells the dialog listeners
        // the session is no longer busy.
        busy = false;
        frameIndex = (Integer) state;
        for (DialogManagerListener l : dialogListeners) {
            l.busyStateChanged(new FlagStringEvent(this, false, null));
        }
    }

    /** Loads and initializes the named class in the debugged program, through the thread. */
    ReferenceType findType(String typeName, ThreadReference t) {
        // Loads the class by calling `Class.forName(String)` in the debuggee. That needs
        // `java.lang.Class` to be loaded and the thread to be stopped by an event; without either,
        // the result is null.
        List<ReferenceType> classes = vm.classesByName(Class.class.getName());
        if (classes.isEmpty() || stateProblem(t) != null) {
            return null;
        }
        ClassType cls = (ClassType) classes.get(0);
        Method forName = cls.concreteMethodByName("forName", "(Ljava/lang/String;)Ljava/lang/Class;");
        Object state = saveState(typeName, t);
        try {
            // `INVOKE_SINGLE_THREADED` resumes only `t` for the call; any failure, including a
            // missing class, gives null.
            ObjectReference ret = (ObjectReference) cls.invokeMethod(t, forName,
                Collections.singletonList(vm.mirrorOf(typeName)), ObjectReference.INVOKE_SINGLE_THREADED);
            return ((ClassObjectReference) ret).reflectedType();
        } catch (Exception e) {
            return null;
        } finally {
            restoreState(t, state);
        }
    }

    // --- the debug panel's settings

    /** With the commands of the panel all blank, each arrives as its step command (a step into). */
    @Override
    public void sendCommand(String command, Object data, Component panel, int count, int zoom, int flags,
        String stepType) {
        // Every command ignores its arguments and steps into.
        step(StepRequest.STEP_INTO);
    }

    @Override
    public void evaluate(String expression, Component parent) {
        // The watch is stored, and then `activate` fires the state, so the views evaluate the new
        // watch against the current frame.
        watches.add(expression);
        activate();
    }

    @Override
    public List<String> getWatches() {
        return watches;
    }

    @Override
    public void requestInfo(InfoCallback callback) {
        // Gathers the text on a daemon thread, so slow JDI calls don't block the caller; the
        // callback runs on that thread.
        Thread t = new Thread(() -> {
            StringBuilder sb = new StringBuilder();
            try {
                sb.append(vm.description()).append('\n');
                sb.append(name).append(' ').append(ended ? "ended" : running ? "running" : reason).append('\n');
                sb.append(vm.allThreads().size()).append(" threads, ").append(vm.allClasses().size()).append(" classes\n");
            } catch (VMDisconnectedException e) {
                sb.append(name).append(" ended\n");
            }
            // Read once into a local, because `setSpool` may replace or clear the field meanwhile.
            // The copy-on-write list is iterated as a snapshot.
            List<String> stops = spool;
            if (stops != null) {
                for (String stop : stops) {
                    sb.append(stop).append('\n');
                }
            }
            callback.info(sb.toString());
        });
        t.setDaemon(true);
        t.start();
    }

    @Override
    public synchronized File getCurrentDocument() {
        // Resolves the selected frame's source path against each root in order; the first root
        // that holds the file wins, and a missing file or missing source information gives null.
        StackFrame frame = running || thread == null ? null : ArrayUtil.stackFrameAt(thread, frameIndex);
        if (frame == null) {
            return null;
        }
        try {
            String path = frame.location().sourcePath();
            for (File root : sourceRoots) {
                File f = new File(root, path);
                if (f.isFile()) {
                    return f;
                }
            }
        } catch (AbsentInformationException | RuntimeException e) {
            // no source information
        }
        return null;
    }

    @Override
    public synchronized void setAutoModes(boolean autoStep, boolean autoResume, int zoom) {
        // Option listeners hear only when auto mode turns on or off. For example, switching from
        // auto step to auto resume leaves it active, so no event is sent.
        boolean wasActive = this.autoStep || this.autoResume;
        this.autoStep = autoStep;
        this.autoResume = autoResume;
        this.zoom = zoom;
        if (wasActive != (autoStep || autoResume)) {
            for (OptionListener l : optionListeners) {
                l.onOptionChanged(new ActivatedEvent(this, autoStep || autoResume));
            }
        }
    }

    @Override
    public synchronized void setZoom(int zoom) {
        this.zoom = zoom;
    }

    @Override
    public synchronized void setStepSize(int size) {
        // A size of 1 means the smallest step (`STEP_MIN`); any other value steps by line.
        stepSize = size == 1 ? StepRequest.STEP_MIN : StepRequest.STEP_LINE;
    }

    @Override
    public synchronized void setSpool(boolean spool) {
        // A fresh list each time recording is turned on, so earlier stops are dropped; null turns
        // recording off.
        this.spool = spool ? new CopyOnWriteArrayList<>() : null;
    }

    @Override
    public synchronized void setStepBreak(boolean stepBreak) {
        // Applies only to step and cursor requests made afterwards.
        suspendPolicy = stepBreak ? EventRequest.SUSPEND_ALL : EventRequest.SUSPEND_EVENT_THREAD;
    }

    @Override
    public boolean supportsCanvas() {
        return !ended;
    }

    // --- the variable menus' side

    @Override
    public boolean isWorkbenchEnabled() {
        return !ended;
    }

    @Override
    public synchronized boolean canChangeValues() {
        // Values can be changed only in a live, stopped session with a current thread.
        return !running && !ended && thread != null;
    }

    @Override
    public synchronized boolean canInvoke() {
        // Calls also need an event stop and no call already under way; the order keeps
        // `stateProblem` from being reached with a null thread.
        return canChangeValues() && !busy && stateProblem(thread) == null;
    }

    @Override
    public void reload(TreeViewer tree, Describable describable) {
        // Only the selected path is refreshed; without a selection nothing happens.
        if (tree.getSelectionPath() != null) {
            tree.refreshPath(tree.getSelectionPath());
        }
    }

    @Override
    public void refresh() {
        activate();
    }

    @Override
    public void showValue(Describable describable) {
        MessageDialog.showMessage(null, name, describable.getValueText());
    }

    /** Asks for the new value and assigns it to the row's variable (named by its path) in the selected frame. */
    @Override
    public void editValue(TreePath path, Describable describable, TreeViewer tree) {
        // Assigns by evaluating an assignment in the selected frame: a row with path text `count`
        // and input `5` evaluates `count = 5`. A cancelled prompt, or no path or frame, changes
        // nothing.
        String target = TreeViewer.getPathText(path);
        DebugContext ctx = getContext();
        if (target == null || ctx == null) {
            return;
        }
        String text = MessageDialog.promptText(tree, target, name, null);
        if (text == null) {
            return;
        }
        try {
            ctx.evaluate(target + " = " + text, null, null, null, null, false);
        } catch (ViewerException e) {
            MessageDialog.showError(tree, null, e.getMessage());
        }
        tree.refreshPath(path.getParentPath()); // the row's value is read with its parent's rows
    }

    @Override
    public void showHelp(String page, String title, Component parent) {
        UrlUtil.showDocumentation(page, parent);
    }

    // The variable menus' area: its rows are DebugNodes; calls and creation run through the evaluator.

    @Override
    public void setWatch(Describable describable, boolean set, boolean access, boolean all) {
        ((DebugNode) describable).setWatch(set, access, all);
    }

    @Override
    public void showInvokeDialog(Component parent, Describable describable, String name) {
        CallResolver.open(parent, this, ((DebugNode) describable).getValue(), name, MemberKind.METHOD,
                AppContext.getInstance().getToolManager());
    }

    @Override
    public void showCreateDialog(Component parent, Describable describable, String name) {
        CallResolver.open(parent, this, ((DebugNode) describable).getValue(), name, MemberKind.CONSTRUCTOR,
                AppContext.getInstance().getToolManager());
    }

    /** Opens the array dialog: a new array of the row's array type, of the length the user gives. */
    @Override
    public void showArrayDialog(Component parent, Describable describable, String name) {
        // The row's array type is passed as both the title and the type.
        String type = ((DebugNode) describable).getValue().getType(getContext()).getName(getContext());
        new ArgumentsDialog(parent, callResolver(), type, type, null, AppContext.getInstance().getToolManager());
    }

    @Override
    public void open(String className, String[] args, boolean option, MemberKind kind, Component parent) {
        // Builds a call of the class's `main` with the arguments joined as they are: `Foo` with
        // `1` and `2` gives `Foo.main(1, 2)`.
        EvaluatePrompt.show(parent, this, className, className + ".main(" + String.join(", ", args) + ")");
    }

    /** The call and array dialogs' side in this program; it keeps their names and texts. */
    synchronized CallResolver callResolver() {
        // Created lazily under the lock, so a session has at most one resolver, and it keeps its
        // state between dialogs.
        if (callResolver == null) {
            callResolver = new CallResolver(this);
        }
        return callResolver;
    }

    // --- listeners

    @Override
    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    @Override
    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    @Override
    public void addOptionListener(OptionListener listener) {
        optionListeners.add(listener);
    }

    @Override
    public void removeOptionListener(OptionListener listener) {
        optionListeners.remove(listener);
    }

    @Override
    public void addDialogManagerListener(DialogManagerListener listener) {
        dialogListeners.add(listener);
    }

    @Override
    public void removeDialogManagerListener(DialogManagerListener listener) {
        dialogListeners.remove(listener);
    }

    @Override
    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public synchronized void activate() {
        // Re-sends the current state, so listeners re-read frames and watches.
        fireState();
    }

    /** Tells the listeners the frames of the stopped thread, or that the program runs. */
    private void fireState() {
        // Runs on whichever thread changed the state, and always under the lock. With no stopped
        // thread, the selected index is -1.
        boolean stopped = !running && thread != null;
        ComplexEvent event = new ComplexEvent(this, frames(), stopped ? frameIndex : -1, stopped, true, null);
        for (StateListener l : stateListeners) {
            l.stateChanged(event);
        }
        // The change event points at the stopped thread (as a node numbered 0) and carries the
        // ended flag, so change listeners can tell a stop from the end.
        Node2 pivot = stopped ? new ThreadNode(thread, 0) : null;
        ChangeSetEvent change = new ChangeSetEvent(this, null, Collections.emptyList(), pivot, ChangeMode.SELECTION, ended);
        for (ChangeListener l : changeListeners) {
            l.onChange(change);
        }
    }
}
