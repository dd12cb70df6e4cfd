/*
 * Immutable key pairing an int index with a kind; kinds are compared with ==, so two keys match
 * only when they hold the same kind object, and the hash mixes index and kind so equal keys hash
 * alike.
 */
package solsavo.viewer.presentation;

import unnamed.HashUtil;

/** Key of an index and a kind. */
final class IndexKindKey { 

    /** Index */
    final int index;

    /** Kind */
    final IndexKind kind;

    /** Constructs an instance. */
    public IndexKindKey(final int index, final IndexKind kind) {
        this.index = index;
        this.kind = kind;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof IndexKindKey)) {
            return false;
        }
        IndexKindKey k2 = (IndexKindKey)other;
        return index == k2.index && kind == k2.kind;
    }

    @Override
    public int hashCode() {
        return HashUtil.hashCombine(index, new Object[]{kind});
    }    
}
