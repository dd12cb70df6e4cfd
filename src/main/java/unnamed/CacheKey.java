/*
 * An immutable key that pairs a string with an int. Two keys are equal only when both parts match,
 * and hashCode mixes the same two parts through HashUtil.hashCombine, so equal keys hash alike.
 */
package unnamed;

class CacheKey {

  private final String position;
  private final int zero;

  CacheKey(String position, int zero) {
    this.position = position;
    this.zero = zero;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof CacheKey)) {
      return false;
    }
    CacheKey other = (CacheKey) obj;
    // position is dereferenced directly, so a key built with a null position throws
    // NullPointerException here.
    return (this.zero == other.zero) && (this.position.equals(other.position));
  }

  @Override
  public int hashCode() {
    return HashUtil.hashCombine(zero, new Object[] {position});
  }
}
