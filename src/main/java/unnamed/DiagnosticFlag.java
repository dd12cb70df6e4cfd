package unnamed;

/** How DiagnosticFormatter words an error. */
public enum DiagnosticFlag
{
	SINGLE_LINE, AT_OR_BEFORE, NO_LOCATION
}
