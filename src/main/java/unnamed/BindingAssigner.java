/*
 * Resolver that stores a fixed Configuration into the run state's config on each resolve call,
 * regardless of checksOnly.
 */
package unnamed;

class BindingAssigner extends ArgResolver {
  private final Configuration binding;
  
  BindingAssigner(String shortDesc, Configuration binding) {
    super(shortDesc);
    this.binding = binding;
  }


  @Override
  public String resolve(boolean checksOnly, RunState rs, RunOptions2 ro) {
    rs.config = binding;
    return null;
  }
}
