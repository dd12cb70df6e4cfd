package solsavo.tool;

/** The project an action runs in, as handed to tools (see {@link StateStorage}). */
public interface ProjectState {
}
