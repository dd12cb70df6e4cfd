/*
 * Defines a single result flag, DONT_NEED_PAREN, as the enum's only constant.
 */
package unnamed;

enum ResultFlag {
    DONT_NEED_PAREN
}
