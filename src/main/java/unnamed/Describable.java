package unnamed;

import java.util.EnumSet;

/** A row of a variable tree as its menu sees it: what it offers, its state, its value. */
public interface Describable {
    /** @return what the row's menu offers for it */
    EnumSet<CreateCategory> getCategories();

    /** @return the state the row is shown in (watched, changed, ...) */
    EnumSet<ValueFlag> getFlags();

    /** @return how many elements the row's array value has */
    int getRowCount();

    /** Shows the elements of the row's array from the one at that index. */
    void setRow(int row);

    /** Shows the row's value in its other form (true) or in its plain form (false). */
    void setMode(boolean other);

    /** @return the row's value as text, or null when it has none */
    String getValueText();

    /** @return the row's name, as a viewer labels the row's value */
    String getDescription();
}
