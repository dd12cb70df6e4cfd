package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * A debugging session as the debug panel and its views drive it.
 */
public interface Browser extends ScopeProvider {

    void addDialogManagerListener(DialogManagerListener listener);

    /** Runs the main method of the class with the argument texts in the stopped program. */
    void open(String className, String[] args, boolean option, MemberKind kind, Component parent);

    void removeDialogManagerListener(DialogManagerListener listener);

    void addStateListener(StateListener listener);

    void removeStateListener(StateListener listener);

    /** Selects the frame at the index of the session's frame list. */
    void selectItem(List<? extends Item> values, int index);

    /** Resumes the debugged program. */
    void continueExecution();

    /**
     * Steps the stopped thread by one line (or one instruction).
     *
     * @param depth StepRequest.STEP_INTO, STEP_OVER or STEP_OUT
     */
    void step(int depth);

    /** Suspends the running program. */
    void suspend();

    /** Resumes the debugged program until it reaches the line of the source file. */
    void runToCursor(File file, int line);

    /** Ends the debugged program (or lets go of it when attached). */
    void end();

    boolean isRunning();

    /** @return whether the program runs (is not stopped by the debugger) */
    boolean isExecuting();

    /** @return the viewer API at the selected frame, or null while the program runs */
    DebugContext getContext();

    /** @return the this object of the selected frame, or null in a static frame or while the program runs */
    Value getThisValue();

    /** @return the root row of the fields of the context's this object (or class); the selected frame's when null */
    DebugNode getRoot(DebugContext context);

    /** @return the threads of the program, each under its thread group */
    List<ThreadNode> getThreads();

    /** Tells the listeners the session's present state. */
    void activate();

    void addChangeListener(ChangeListener listener);

    void removeChangeListener(ChangeListener listener);

    void addOptionListener(OptionListener listener);

    void removeOptionListener(OptionListener listener);

    /**
     * Carries out a command of the debug panel: a step of the stopped thread.
     *
     * @param stepType how the step goes into methods, or null
     */
    void sendCommand(String command, Object data, Component panel, int count, int zoom, int flags, String stepType);

    /** Adds the expression to the watches, evaluated at each stop. */
    void evaluate(String expression, Component parent);

    /** @return the watch expressions (changes go to the session) */
    List<String> getWatches();

    /** Sends a text on the program and its state to the callback, from another thread. */
    void requestInfo(InfoCallback callback);

    /** @return the source file of the selected frame, or null */
    File getCurrentDocument();

    /**
     * Sets automatic stepping (a step into after each stop) and automatic resuming
     * (resume after each stop), at a speed.
     */
    void setAutoModes(boolean autoStep, boolean autoResume, int zoom);

    /** Sets the speed of automatic stepping. */
    void setZoom(int zoom);

    /** @param size 1 to step by instructions, 0 by source lines */
    void setStepSize(int size);

    /** Records each stop for the information text. */
    void setSpool(boolean spool);

    /** @param stepBreak whether a stop suspends all threads (else only the stopped one) */
    void setStepBreak(boolean stepBreak);

    /** @return whether the program can be shown on a canvas: while the session is on */
    boolean supportsCanvas();

    /** Moves a view's state listener from its former session to its new one; returns the new one. */
    static Browser rebind(Browser former, Browser session, StateListener listener) {
        if (former != null) {
            former.removeStateListener(listener);
        }
        if (session != null) {
            session.addStateListener(listener);
        }
        return session;
    }
}
