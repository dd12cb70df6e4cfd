package flgl.graph;

import java.util.BitSet;

/** A set of non-negative integers that can be walked in ascending order with first() and next(). */
public class IntSet {
    private final BitSet bits;
    private int current=-1;

    public IntSet() {
        bits=new BitSet();
    }

    public IntSet(IntSet other) {
        bits=(BitSet)other.bits.clone();
    }

    public void includeElement(int i) {bits.set(i);}

    public void removeElement(int i) {bits.clear(i);}

    public boolean isElement(int i) {return i>=0 && bits.get(i);}

    public int numberOfElements() {return bits.cardinality();}

    /** Returns the smallest element, or -1 if the set is empty. */
    public int first() {
        current=bits.nextSetBit(0);
        return current;
    }

    /** Returns the element following the one last returned by first() or next(), or -1 at the end. */
    public int next() {
        if(current>=0)
            current=bits.nextSetBit(current+1);
        return current;
    }

    /** Returns the smallest element not below <code>i</code>, or -1 if there is none. */
    public int searchNext(int i) {
        return bits.nextSetBit(Math.max(i, 0));
    }
}
