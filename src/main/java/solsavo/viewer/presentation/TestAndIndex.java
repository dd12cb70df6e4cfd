package solsavo.viewer.presentation;

/**
 * A test of a name and the score table entry it gives.
 */
class TestAndIndex {

    /** The text the name is tested against; null matches every name. */
    final String text;
    final TestType type;
    /** The index into the score tables. */
    final int index;

    TestAndIndex(String text, int index) {
        this(text, TestType.CONTAINS, index);
    }

    TestAndIndex(String text, TestType type, int index) {
        this.text = text;
        this.type = type;
        this.index = index;
    }
}
