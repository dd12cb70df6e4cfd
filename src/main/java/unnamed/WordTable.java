/*
 * Reads up to five sections from a UTF-8 data file once, during class initialization, and answers
 * lookups limited by a requested word length. In each section, a line maps to the set of key lines
 * that came before it. wordsFor merges and ranks the sets for a prefix across the allowed
 * sections, while hasWord only tests map keys. The strings table must be built first, since it
 * supplies the file name, the section marker and the error messages.
 */
package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 从本地数据文件加载的分级查找表，按级别返回候选项。
 */
public class WordTable {
    /**
     * Lengths below minLevel get no results, and lengths above maxLevel count as maxLevel, so at
     * most four sections are consulted.
     */
    private static final int minLevel = 5;
    private static final int maxLevel = 8;
    private static final int levelSpan = 4;
    /**
     * Holds one map per section in file order; it stays empty if the file cannot be read.
     */
    private static final List<Map<String, Set<String>>> tables;
    private static final String[] strings;

    public static List<String> wordsFor(String prefix, int wordLength) {
        if (wordLength < minLevel)
            return Collections.emptyList();
        // wordLength 6 gives maxIndex 1, so sections 0 and 1 are consulted; wordLength 12 is
        // capped at 8 and gives 3. At least maxIndex + 1 sections must be loaded, or tables.get
        // throws IndexOutOfBoundsException.
        int maxIndex = Math.min(wordLength, maxLevel) - minLevel;
        Set<String> set = new HashSet<String>();
        for (int level = 0; level <= maxIndex; level++) {
            Map<String, Set<String>> table = tables.get(level);
            Set<String> matches = table.get(prefix);
            if (matches != null) {
                set.addAll(matches);
            }
        }
        List<String> results = new ArrayList<String>(set);
        // Sorts by rank first, then by compareTo order within a rank.
        Collections.sort(results, (Comparator<String>) new Comparator<String>() {

            @Override
            public int compare(String string, String other) {
                int rankA = rank(string);
                int rankB = rank(other);
                if (rankA != rankB) {
                    return rankA < rankB ? -1 : 1;
                }
                return string.compareTo(other);
            }

            // The first matching test wins. Four exact matches give ranks 0 to 3 and are checked
            // before the five prefix tests; anything else gets 10.
            private int rank(String string) {
                if (string.equals(strings[14]))
                    return 0;
                if (string.equals(strings[7]))
                    return 1;
                if (string.equals(strings[9]))
                    return 2;
                if (string.equals(strings[3]))
                    return 3;
                if (string.startsWith(strings[8]))
                    return 4;
                if (string.startsWith(strings[6]))
                    return 5;
                if (string.startsWith(strings[13]))
                    return 6;
                if (string.startsWith(strings[4]))
                    return 7;
                if (string.startsWith(strings[10]))
                    return 8;
                return 10;
            }
        });
        // Each call returns a new mutable list, which is empty when no consulted section holds the
        // prefix.
        return results;
    }

    public static boolean hasWord(String word, int wordLength) {
        if (wordLength < minLevel)
            return false;
        // Uses the same level range as wordsFor, so wordLength 5 checks only section 0.
        int maxIndex = Math.min(wordLength, maxLevel) - minLevel;
        for (int level = 0; level <= maxIndex; level++) {
            Map<String, Set<String>> table = tables.get(level);
            // Only keys are checked, so a word found only in the value sets is not matched.
            if (table.containsKey(word))
                return true;
        }
        return false;
    }

    // 解码字符串常量表（第一段密钥 81，第二段密钥 39），随后加载数据文件
    static {
        String[] decoded = new String[15]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\b';
        int pos = -1;
        outer:
        while (true) {
            int key = 81;
            pos++;
            String part = packed.substring(Math.min(pos, packedLength), Math.min(pos + partLength, packedLength));
            int block = -1;
            while (true) {
                String value = decryptString(key, decryptChars(part));
                switch (block) {
                    case 0: {
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        // strings is assigned before the file is read, because the file name, the
                        // marker and the messages all come from it.
                        strings = decoded;
                        tables = new ArrayList<>();
                        DecodedDocument document = FileUtils.readText(
                            new File(ProjectPaths.getRequiredDir(), strings[0]),
                            StandardCharsets.UTF_8);
                        // A read error skips parsing and leaves tables as an empty list.
                        if ((document.getError()) == null) {
                            char[] chars = document.getChars();
                            int index = 0;
                            int textLength = document.getLength();
                            int tableIndex = -1;
                            Map<String, Set<String>> table = null;
                            String currentKey = null;
                            while (index < textLength) {
                                int lineStart = index;
                                // Scans to the next newline or to the end of the text, so a final
                                // line without a newline is still read.
                                while (index < textLength && chars[index] != '\n')
                                    index++;
                                if (index > lineStart) {
                                    String line = new String(chars, lineStart,
                                        index - lineStart);
                                    if (line.startsWith(strings[11])) {
                                        tableIndex++;
                                        // A sixth marker, whose index is above levelSpan, aborts
                                        // loading. InternalError is an Error, so it leaves class
                                        // initialization as it is and WordTable cannot be used
                                        // afterwards.
                                        if (tableIndex > levelSpan)
                                            throw new InternalError(strings[12]);
                                        // A new section starts without clearing currentKey, so the
                                        // previous section's key carries over until it is
                                        // replaced.
                                        table = new HashMap<String, Set<String>>();
                                        tables.add(table);
                                    } else if (line.startsWith("")) {
                                        if (tableIndex < 0)
                                            throw new InternalError(strings[1]);
                                        // Drops the first character, and the rest becomes the key
                                        // recorded for the lines that follow.
                                        currentKey = line.substring(1);
                                    } else {
                                        // A line here needs an open section and an earlier key
                                        // line; otherwise loading aborts.
                                        if (tableIndex < 0)
                                            throw new InternalError(strings[2]);
                                        if (currentKey == null)
                                            throw new InternalError(strings[5]);
                                        // Maps the line to the set of keys it appeared under; the
                                        // same line under another key adds to the same set.
                                        Set<String> set = (table
                                            .computeIfAbsent(line, entryKey -> {
                                                return new HashSet<String>();
                                            }));
                                        set.add(currentKey);
                                    }
                                }
                                index++;
                            }
                        }
                        break outer;
                    }
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = packed.length();
                        partLength = '\b';
                        pos = -1;
                        break;
                }
                key = 39;
                pos++;
                part = packed.substring(Math.min(pos, packedLength), Math.min(pos + partLength, packedLength));
                block = 0;
            }
        }
    }

    private static char[] decryptChars(String string) {
        char[] cs = string.toCharArray();
        if (cs.length == 1) {
            cs[0] = (char) (cs[0] ^ 100);
        }
        return cs;
    }

    private static String decryptString(int key, char[] cs) {
        int index = 0;
        int length = cs.length;
        while (length > index) {
            cs[index] = (char) (cs[index] ^ key ^ (switch (index % 7) {
                case 0 -> 16;
                case 1 -> 38;
                case 2 -> 66;
                case 3 -> 119;
                case 4 -> 115;
                case 5 -> 118;
                default -> 100;
            }));
            index++;
        }
        return (new String(cs).intern());
    }
}
