package unnamed;

/**
 * How a file is opened in a window: with its message panel, as plain text.
 */
enum OpenFlag {
    MESSAGES,
    TEXT_MODE
}
