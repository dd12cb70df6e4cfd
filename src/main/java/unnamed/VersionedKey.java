/*
 * An immutable key made of three strings and an int version. equals compares the version first,
 * then the namespace, path and name pairs through HashUtil.equalsPairs. hashCode mixes the version
 * with name, namespace and path through HashUtil.hashCombine.
 */
package unnamed;

class VersionedKey {

  private final String name;
  private final String namespace;
  private final String path;
  private final int version;

  VersionedKey(String name, String namespace, String path, int version) {
    this.name = name;
    this.namespace = namespace;
    this.path = path;
    this.version = version;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof VersionedKey)) {
      return false;
    }
    VersionedKey key = (VersionedKey) other;
    // The cheap int comparison short-circuits, so the pairwise string comparison runs only when
    // the versions already match.
    return this.version == key.version
        && HashUtil.equalsPairs(
            new Object[] {
              this.namespace, key.namespace,
              this.path, key.path,
              this.name, key.name
            });
  }

  @Override
  public int hashCode() {
    return HashUtil.hashCombine(this.version, new Object[] {this.name, this.namespace, this.path});
  }
}
