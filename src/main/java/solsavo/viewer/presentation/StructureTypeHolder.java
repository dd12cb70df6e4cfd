package solsavo.viewer.presentation;

/**
 * Holds a structure type.
 */
class StructureTypeHolder {
    /** Structure type */
    public GenericLinkedView.StructureType structureType;
    
    StructureTypeHolder(final GenericLinkedView.StructureType structureType) {
        this.structureType = structureType;
    }
}
