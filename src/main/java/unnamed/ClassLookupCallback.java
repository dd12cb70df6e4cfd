/*
 * Forwards class-loader notifications to a ClassLookup: each loaded class goes to its register
 * method, and lists of lines go straight to its reporter.
 */
package unnamed;

class ClassLookupCallback implements ClassLoaderListener {
    
    final ClassLookup classLookup;
    
    ClassLookupCallback(ClassLookup lookup) {
        classLookup = lookup;
    }

    @Override
    public void onClassLoaded(String fileName, String prefix, String name, ClassLoader loader) {
        classLookup.register(fileName, prefix, name, loader);
    }

    @Override
    public void onNames(String[] lines) {
        classLookup.reporter.report(lines);
    }
}
