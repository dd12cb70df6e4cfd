/*
 * Resolves its key to the group name of the class info that the base class picked for the current
 * mode.
 */
package unnamed;

import java.io.File;

class GroupNameResolver
extends ModuleNameResolver
{
    GroupNameResolver(String key, boolean strict)
    {
        super(key, strict);
    }

    @Override
    public String resolveName(ClassInfo classInfo, File file, boolean option) {
        return classInfo.getGroupName();
    }
}
