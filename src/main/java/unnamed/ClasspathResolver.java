/*
 * Builds a classpath string from the project's output directory or its source roots, plus its
 * class and jar files if enabled. The entries are joined with the platform path separator.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

class ClasspathResolver
extends ArgumentResolver
{
    private final boolean useProject;
    private final boolean useDependencies;
    private final boolean preferProjectFile;

    ClasspathResolver(String key, boolean useProject, boolean useDependencies, boolean preferProjectFile)
    {
        super(key);
        this.useProject = useProject;
        this.useDependencies = useDependencies;
        this.preferProjectFile = preferProjectFile;
    }

    @Override
    public String resolve(boolean dryRun, RunState runState, RunOptions2 runOptions2, boolean recursive, boolean interactive, String firstArg, String secondArg, File file, boolean firstOption, boolean secondOption) {
        // A dry run returns null before the project is read.
        if (dryRun) {
            return null;
        }
        List entries = new ArrayList<>();
        // A set, so a file that appears among both the source roots and the dependencies is
        // collected only once.
        Collection files = new HashSet<>();
        // With no project the result is an empty string, not null.
        if (runOptions2.project == null) {
            return "";
        }
        if (this.useProject) {
            File projectFile = runOptions2.project.getDir(95);
            // When preferProjectFile is set and the directory exists, its absolute path is used
            // and the source roots are skipped; otherwise the source roots are collected.
            if (this.preferProjectFile && projectFile != null) {
                entries.add(projectFile.getAbsolutePath());
            } else {
                files.addAll(runOptions2.project.getSourceRoots(1));
            }
        }
        if (this.useDependencies) {
            files.addAll(runOptions2.project.getClassAndJarFiles());
        }
        if (!files.isEmpty()) {
            // Names from the collected files follow any project directory already in the list.
            entries.addAll(SourceFileUtils.collectSourceNames(files, null));
        }
        // Nothing collected gives "", so join only ever runs on a non-empty list.
        if (entries.isEmpty()) {
            return "";
        }
        return ComparisonUtil.join(entries, File.pathSeparator);
    }
}
