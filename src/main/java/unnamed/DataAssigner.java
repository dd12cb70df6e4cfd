/*
 * Resolver that copies a fixed string into the run state's errorMessage field and returns null.
 */
package unnamed;

class DataAssigner extends ArgResolver {
  private final String arg;
  
  DataAssigner(String shortDesc, String arg) {
    super(shortDesc);
    this.arg = arg;
  }


  @Override
  public String resolve(boolean checksOnly, RunState rs, RunOptions2 ro) {
    rs.errorMessage = arg;
    return null;
  }
}
