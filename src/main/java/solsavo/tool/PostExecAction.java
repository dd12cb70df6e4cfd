package solsavo.tool;

/** What a tool does after a compile or command it started has ended. */
public interface PostExecAction {

	void execute(ActionContext context, PostExecData data);
}
