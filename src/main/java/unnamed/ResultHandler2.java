package unnamed;

/** Told the end of a call a dialog started: null when it succeeded, else what went wrong. */
interface ResultHandler2 {
    void onResult(String error);
}
