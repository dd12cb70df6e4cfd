/*
 * Joins package and simple name with a dot. A class in the empty package yields only its simple
 * name: package "" and name "Foo" give "Foo".
 */
package unnamed;

import java.io.File;

class QualifiedNameResolver
extends ModuleNameResolver
{
    QualifiedNameResolver(String key)
    {
        super(key);
    }

    @Override
    public String resolveName(ClassInfo classInfo, File file, boolean option) {
        return ("".equals(classInfo.getPackageName()) ? "" : classInfo.getPackageName() + ".") + classInfo.getSimpleName();
    }
}
