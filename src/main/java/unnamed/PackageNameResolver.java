/*
 * Resolves its key to the package name of the class info that the base class picked for the
 * current mode.
 */
package unnamed;

import java.io.File;

class PackageNameResolver
extends ModuleNameResolver
{
    PackageNameResolver(String key)
    {
        super(key);
    }

    @Override
    public String resolveName(ClassInfo classInfo, File file, boolean option) {
        return classInfo.getPackageName();
    }
}
