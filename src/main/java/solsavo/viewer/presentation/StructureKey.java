/*
 * Immutable key matching on both a name and a structure type; equals and hashCode cover the same
 * two fields, so equal keys hash alike in hashed maps and sets.
 */
package solsavo.viewer.presentation;

import java.util.Objects;

import unnamed.HashUtil;

/** 
 * Key combining a name and a structure type.
 */
class StructureKey {
    /** Name */
    private final String name;
    /** Structure type */
    private final GenericLinkedView.StructureType structureType;
    
    StructureKey(String name, final GenericLinkedView.StructureType structureType) {
        this.name = name;
        this.structureType = structureType;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof StructureKey)) {
            return false;
        }
        StructureKey k2 = (StructureKey)o;
        return HashUtil.equalsPairs(new Object[]{name, k2.name, structureType, k2.structureType});
    }
    
    @Override
    public int hashCode() {
        // The field order differs from equals, which does not affect consistency.
        return Objects.hash(structureType, name);
    }    
}
