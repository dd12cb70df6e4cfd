/*
 * Resolves its key to the implementation name of the class info that the base class picked for the
 * current mode.
 */
package unnamed;

import java.io.File;

class ImplementationNameResolver
extends ModuleNameResolver
{
    ImplementationNameResolver(String key)
    {
        super(key);
    }

    @Override
    public String resolveName(ClassInfo classInfo, File file, boolean option) {
        return classInfo.getImplementationName();
    }
}
