/*
 * Chooses a class info by mode and records the mode bits in the run state, even on dry runs. It
 * then delegates to resolveName, which receives only the class info, the file and the first
 * option.
 */
package unnamed;

import java.io.File;

abstract class ModuleNameResolver
extends ArgumentResolver
{
    ModuleNameResolver(String key)
    {
        super(key);
    }

    ModuleNameResolver(String key, boolean strict)
    {
        super(key, strict);
    }

    @Override
    public String resolve(boolean dryRun, RunState runState, RunOptions2 runOptions2, boolean recursive, boolean interactive, String firstArg, String secondArg, File file, boolean firstOption, boolean secondOption) {
        ClassInfo classInfo;
        // When both interactive and recursive are set, interactive wins; it sets only bit 8.
        if (interactive) {
            runState.flags |= 8;
            classInfo = runOptions2.interactiveClassInfo;
        } else if (recursive) {
            runState.flags |= 3;
            classInfo = runOptions2.recursiveClassInfo;
        } else {
            runState.flags |= 1;
            classInfo = runOptions2.classInfo;
        }
        // A dry run returns null only after the flags are updated.
        if (dryRun) {
            return null;
        }
        return this.resolveName(classInfo, file, firstOption);
    }

    public abstract String resolveName(ClassInfo classInfo, File file, boolean option);
}
