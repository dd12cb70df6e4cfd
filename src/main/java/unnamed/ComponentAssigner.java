/*
 * Resolver that sets the run state's type to a fixed ResourceType and returns null, whatever
 * checksOnly is.
 */
package unnamed;

class ComponentAssigner extends ArgResolver {
  private final ResourceType arg;
  
  ComponentAssigner(String shortDesc, ResourceType arg) {
    super(shortDesc);
    this.arg = arg;
  }


  @Override
  public String resolve(boolean checksOnly, RunState rs, RunOptions2 ro) {
    rs.type = arg;
    return null;
  }
}
