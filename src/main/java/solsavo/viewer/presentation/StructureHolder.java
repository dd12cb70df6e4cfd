package solsavo.viewer.presentation;

/** Holds the structure type of a linked presentation. **/
abstract class StructureHolder
{
    public abstract GenericLinkedView.StructureType getStructure();


    public void setStructure(GenericLinkedView.StructureType structure)
    {
        this.structure = structure;
    }


    protected GenericLinkedView.StructureType structure;
}
