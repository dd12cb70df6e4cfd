/*
 * Resolves its key to the descriptor of the class info that the base class picked for the current
 * mode.
 */
package unnamed;

import java.io.File;

class DescriptorResolver
extends ModuleNameResolver
{
    DescriptorResolver(String key, boolean strict)
    {
        super(key, strict);
    }

    @Override
    public String resolveName(ClassInfo classInfo, File file, boolean option) {
        return classInfo.getDescriptor();
    }
}
