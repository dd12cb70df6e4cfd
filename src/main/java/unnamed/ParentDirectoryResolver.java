/*
 * Returns the absolute path of the directory that holds the project's file. It returns null on a
 * dry run, when there is no project, or when the file or its parent is missing.
 */
package unnamed;

import java.io.File;

class ParentDirectoryResolver
extends ArgResolver
{
    ParentDirectoryResolver(String key, boolean strict)
    {
        super(key, strict);
    }

    @Override
    public String resolve(boolean dryRun, RunState runState, RunOptions2 runOptions2) {
        if (dryRun || runOptions2.project == null) {
            return null;
        }
        File file = runOptions2.project.getFile();
        if (file == null) {
            return null;
        }
        File parent = file.getParentFile();
        if (parent == null) {
            return null;
        }
        return parent.getAbsolutePath();
    }
}
