/*
 * In project mode, returns the absolute path of the directory holding the project file. Otherwise
 * it returns the directory of the class info chosen for the current mode.
 */
package unnamed;

import java.io.File;

class ProjectOutputResolver
extends ContextNameResolver
{
    ProjectOutputResolver(String key, boolean strict)
    {
        super(key, strict);
    }

    @Override
    public String resolveWithOptions(RunOptions2 runOptions2, ClassInfo classInfo, File file, boolean option) {
        if (!runOptions2.modes.contains(OutputMode.PROJECT_MODE)) {
            return classInfo.getDirectory();
        }
        File projectFile = runOptions2.project.getFile();
        // Returns null when the project has no file or the file has no parent directory.
        if (projectFile == null) {
            return null;
        }
        File parent = projectFile.getParentFile();
        if (parent == null) {
            return null;
        }
        return parent.getAbsolutePath();
    }
}
