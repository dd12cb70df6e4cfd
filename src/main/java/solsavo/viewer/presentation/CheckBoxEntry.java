package solsavo.viewer.presentation;

/**
 * A labelled check box of a {@link CheckBoxListPane}.
 */
class CheckBoxEntry {

    final String label;
    final boolean checked;

    CheckBoxEntry(String label, boolean checked) {
        this.label = label;
        this.checked = checked;
    }
}
