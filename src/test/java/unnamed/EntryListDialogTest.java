/*
 * Checks that RowEntry refuses text that is not a name, keeps accepted text in its text field, and
 * that a copy equals the original.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class EntryListDialogTest {
    @Test
    void specsAreCheckedNames() throws SpecException {
        assertThrows(SpecException.class, () -> new RowEntry("not a name"));
        RowEntry entry = new RowEntry("List");
        assertEquals("List", entry.text);
        assertEquals(entry, new RowEntry(entry));
    }
}
