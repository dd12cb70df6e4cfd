/*
 * Callback that receives post-execution data; implementations may forward it to another listener.
 */
package unnamed;

import solsavo.tool.PostExecData;

public interface PostExecListener
{
	void onPostExec(PostExecData data);
}
