package solsavo;

/** Thrown by a tool's constructor to decline being loaded; the tool is then skipped silently. */
public class PluginOptOut extends RuntimeException {
}
