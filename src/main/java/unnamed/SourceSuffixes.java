package unnamed;

import javax.tools.JavaFileObject;

/**
 * The file suffixes of the source files the debugger can show.
 */
final class SourceSuffixes {

    private static final String[] SUFFIXES = {JavaFileObject.Kind.SOURCE.extension};

    private SourceSuffixes() {
    }

    /** @return the file name when it has a source suffix, else null */
    static String matchSuffix(String fileName) {
        for (String suffix : SUFFIXES) {
            if (fileName.endsWith(suffix)) {
                return fileName;
            }
        }
        return null;
    }

    /** @return the source suffixes, separated by blanks */
    static String getSuffixList() {
        return String.join(" ", SUFFIXES);
    }
}
