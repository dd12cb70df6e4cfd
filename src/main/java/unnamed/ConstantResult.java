/*
 * Resolver whose resolve returns a fixed string and leaves the run state untouched.
 */
package unnamed;

class ConstantResult extends ArgResolver {
  private final String value;
  
  /**
   * The same text serves as both description and result.
   */
  ConstantResult(String errorMessage) {
    super(errorMessage);
    this.value = errorMessage;
  }
  
  
  ConstantResult(String shortDesc, String value) {
    super(shortDesc);
    this.value = value;
  }


  @Override
  public String resolve(boolean checksOnly, RunState rs, RunOptions2 ro) {
    return value;
  }
}
