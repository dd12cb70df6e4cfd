package unnamed;

/**
 * An option a source is parsed with (SourceFileUtils.createParser), part of the key a parse is
 * kept under (SearchKey); no code names one.
 */
enum SearchOption {
}
