package unnamed;

/**
 * Told of the debugger's events, while it is enabled.
 */
interface TreeEventListener {
	boolean isEnabled();

	void onDebugEvent(DebugEvent event);
}
