package unnamed;

import java.util.Comparator;

/** An order of the call dialog's member list; a null comparator keeps the default order. */
final class SortOption {
    private final String name;
    final Comparator<Structure> comparator;

    SortOption(String name, Comparator<Structure> comparator) {
        this.name = name;
        this.comparator = comparator;
    }

    @Override
    public String toString() {
        return name;
    }
}
