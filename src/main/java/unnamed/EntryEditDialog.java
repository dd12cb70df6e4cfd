/*
 * Adds one method or class spec to the owner's list, or replaces one, through a single text field.
 * clearFields empties the field before an add, and editRow records the row and shows that row's
 * spec before an edit. OK runs apply, which parses the trimmed text into a RowEntry. A
 * SpecException shows a warning and leaves the dialog open; otherwise the entry is added or
 * replaces the row, and the dialog hides.
 */
package unnamed;

import solsavo.tool.SolsaVoDialog;

/** Adds a method or class spec to an EntryListDialog, or changes one of its specs. */
class EntryEditDialog extends SolsaVoDialog {
    private final EntryListDialog owner;
    private final boolean adding;
    private final InputField specField = new InputField(40, "Spec");
    /**
     * Stays -1 until editRow is called, so an editing dialog must get editRow before apply runs.
     */
    private int row = -1;

    EntryEditDialog(EntryListDialog owner, boolean adding) {
        super(owner.dialog);
        this.owner = owner;
        this.adding = adding;
        setTitle(adding ? "Add" : "Edit");
        FormPanel panel = new FormPanel();
        panel.addLabel("Method or class", 1027);
        panel.add(specField, 3);
        panel.addButton("OK", 515, e -> apply());
        panel.finishLayout();
        setContentPane(panel);
        pack();
    }

    void clearFields() {
        specField.setText("");
    }

    void editRow(int row) {
        this.row = row;
        specField.setText(((RowEntry) owner.model.getEntry(row)).spec);
    }

    private void apply() {
        RowEntry entry;
        try {
            entry = new RowEntry(specField.getText().trim());
        }
        catch (SpecException e) {
            MessageDialog.showWarning(this, e.getMessage());
            return;
        }
        if (adding) {
            // An entry the model already contains is skipped silently, so adding it twice leaves
            // one copy.
            if (!owner.model.containsEntry(entry)) {
                owner.model.addEntry(entry);
            }
        }
        else {
            // Carries the old row's enabled flag over, so editing the spec does not re-enable or
            // disable it.
            entry.enabled = ((RowEntry) owner.model.getEntry(row)).enabled;
            owner.model.setEntry(entry, row);
        }
        setVisible(false);
    }
}
