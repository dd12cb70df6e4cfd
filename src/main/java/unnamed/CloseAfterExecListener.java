package unnamed;

import solsavo.tool.PostExecData;

/**
* A special listener for closing a project/file after some action.  It is
* intended to decorate an existing listener, to encapsulate this functionality
* and relieve the client from coding it.
*/
public class CloseAfterExecListener implements PostExecListener {
	
	private final FileUtils2 target;
	private final PostExecListener next;
	
	/**
	* Creates a new listener to close a project or file after an action
	* completes.  If a non-null listener was given, it is invoked before
	* the project/file is closed.
	* 
	* @param next present if chaining; null otherwise
	* @param target target item to close after action, or null to close all projects
	*/
	public CloseAfterExecListener(PostExecListener next, FileUtils2 target) {
		this.next = next;
		this.target = target;
	}

	@Override
	public void onPostExec(PostExecData execData) {
		if (next != null) {
			next.onPostExec(execData);
		}
		
		if (target != null) {
			if (FileUtils2.isOpen(target)) {
				closeProject(target);
			}
			
		} else {
			// no specific item given; close all projects
			for (FileUtils2 toClose : FileUtils2.listAll()) {
				closeProject(toClose);
			}
		}
	}
	
	private static void closeProject(FileUtils2 toClose) {
		toClose.close(false, false, false, false);
		AppContext.getInstance().removeProject(toClose);
	}
}
