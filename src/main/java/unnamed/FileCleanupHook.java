/*
 * Post-execution hook that hands its file and reason to FileUtils.deleteOrWarn, then passes the
 * same data to an optional next listener, so hooks form a chain.
 */
package unnamed;

import java.io.File;

import solsavo.tool.PostExecData;

public class FileCleanupHook implements PostExecListener
{
	private final File file;
	private final String reason;
	private final PostExecListener next;

	public FileCleanupHook(File file, String reason, PostExecListener next)
	{
		this.file = file;
		this.reason = reason;
		this.next = next;
	}

	@Override
	public void onPostExec(PostExecData data)
	{
		// A null file skips deletion but still forwards to the next listener.
		if (file != null)
		{
			FileUtils.deleteOrWarn(file, reason);
		}
		
		if (next != null)
		{
			next.onPostExec(data);
		}
	}
}
