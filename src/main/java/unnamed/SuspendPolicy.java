package unnamed;

/**
 * The event that suspended a thread of the debugged program.
 */
public enum SuspendPolicy {
    NOT_SUSPENDED_BY_EVENT,
    BREAKPOINT,
    STEP,
    WATCHPOINT,
    SUSPEND
}
