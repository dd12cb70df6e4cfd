/*
 * Resolves every request to an empty string, ignoring both arguments, and keeps the resolver it
 * was given.
 */
package unnamed;

class EmptyResolver extends TypeNode
{

    final Resolver resolver;

    EmptyResolver(Resolver resolver, TypeNode parent)
    {
        super(resolver, parent);
        this.resolver = resolver;
    }

    @Override
    public String resolve(Context cx, ReflectedType delegate)
    {
        return "";
    }

}
