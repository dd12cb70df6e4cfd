/*
 * An enum with one constant, FORCE_CLASS_LOADING, naming an evaluation option.
 */
package unnamed;

enum EvalFlag {
    FORCE_CLASS_LOADING
}
