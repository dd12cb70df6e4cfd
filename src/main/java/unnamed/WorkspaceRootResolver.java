/*
 * Returns the workspace path with a trailing slash appended. It returns null on a dry run or when
 * the path is empty.
 */
package unnamed;

class WorkspaceRootResolver
extends ArgResolver
{
    WorkspaceRootResolver(String key)
    {
        super(key);
    }

    @Override
    public String resolve(boolean dryRun, RunState runState, RunOptions2 runOptions2) {
        if (dryRun) {
            return null;
        }
        String path = AppContext.getInstance().getWorkspacePath();
        if (path.isEmpty()) {
            return null;
        }
        return path + "/";
    }
}
