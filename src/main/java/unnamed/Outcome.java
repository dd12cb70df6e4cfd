package unnamed;

/** Whether a condition held. */
class Outcome {
    final boolean matched;

    Outcome(boolean matched) {
        this.matched = matched;
    }
}
