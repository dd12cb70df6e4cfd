package unnamed;

public interface StringLookup {
  String getString(int index);
}
