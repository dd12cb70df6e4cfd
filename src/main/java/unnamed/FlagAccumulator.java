/*
 * Resolver that ORs its mask into the run state's mask, so several flags accumulate.
 */
package unnamed;

class FlagAccumulator extends ArgResolver {
  private final int mask;
  
  FlagAccumulator(String shortDesc, int mask) {
    super(shortDesc);
    this.mask = mask;
  }


  @Override
  public String resolve(boolean checksOnly, RunState rs, RunOptions2 ro) {
    rs.mask |= mask;
    return null;
  }
}
