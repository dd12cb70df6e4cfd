package unnamed;

/** Where an EntryListDialog's specs are kept: one spec a line, '-' before a disabled one. */
interface ListOwner {
    String getEntries();

    void setEntries(String entries);

    /** @return the specs offered to choose from, one a line */
    String getSerialized();
}
