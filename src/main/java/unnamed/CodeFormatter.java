package unnamed;

import java.util.Arrays;

/**
 * Formats annotated source text into a styled output buffer.
 *
 * <p>Each input character may carry a chain of token links that open or close
 * nesting marks, emit decoration text or adjust indentation. The formatter
 * keeps a stack of marks and a line buffer that is replayed at the start of
 * every output line.</p>
 */
public class CodeFormatter {

    public static final byte STYLE_BYTE_ONE = 1;

    public static final byte STYLE_BYTE_TWO = 2;

    public static final int KIND_ZERO = 0;

    public static final int KIND_ONE = 1;

    public static final int KIND_TWO = 2;

    public static final int KIND_THREE = 3;

    public static final int KIND_FOUR = 4;

    public static final int KIND_FIVE = 5;

    public static final int OPT_FLAG_128 = 0x00000080;

    public static final int OPT_FLAG_64 = 0x00000040;

    public static final int OPT_FLAG_ONE = 0x00000001;

    public static final int OPT_FLAG_TWO = 0x00000002;

    public static final int OPT_FLAG_FOUR = 0x00000004;

    public static final int OPT_FLAG_EIGHT = 0x00000008;

    public static final int OPT_FLAG_SIXTEEN = 0x00000010;

    public static final int OPT_FLAG_THIRTYTWO = 0x00000020;

    public static final int OPT_FLAG_HIGH128 = 0x00000080;

    public static final int OPT_FLAG_SIXTYFOUR = 0x00000040;

    public static final int SIGN_BIT_MASK = 0x80000000;

    /** Initial line buffer size. Doubled whenever it fills up. */
    private static final int INITIAL_BUFFER_SIZE = 500;

    private static final int STATE_FLAG_ONE = 1;

    private static final int STATE_FLAG_TWO = 2;

    private static final int STATE_FLAG_FOUR = 4;

    private static final int STATE_FLAG_EIGHT = 8;

    private static final int TAB_WIDTH = 3;

    private static final String[] tokenText;
    private static final String[] tokenAltText;

    private static final int KIND_TEN = 10;
    private static final int KIND_ELEVEN = 11;
    private static final int KIND_SEVEN = 7;
    private static final int KIND_TWENTY_TWO = 22;

    private static final String[] openTokens;
    private static final String[] closeTokens;
    private static final String[] endTokens;

    private static final int WRAP_FLAG_256 = 0x0100;
    private static final int WRAP_FLAG_512 = 0x0200;
    private static final int WRAP_FLAG_1024 = 0x0400;
    private static final int WRAP_FLAG_2048 = 0x0800;
    private static final int WRAP_FLAG_4096 = 0x1000;

    private static final FormatSpec[] tokenSpecs;

    private static final int ALT_FLAG_ONE = 0x0001;

    private static final int ALT_FLAG_TWO = 0x0002;

    private static final int ALT_FLAG_FOUR = 0x0004;

    private static final FormatSpec[] altTokenSpecs;

    private boolean preserveBlankLines;
    private boolean useAltIndent;

    /** When set, a spec's own text is emitted instead of the spec it refers to. */
    private boolean skipNestedSpecs;

    private boolean emitEndNewline;
    private boolean compactMode;
    private boolean formatAnnotations;
    private char[] inputChars;
    private int inputLength;
    private int[] tokenLinks;
    private int depth;
    private int atLineStart;
    private int lineDirty;
    private int lastNewlinePos;
    private boolean startOfLine;
    private int outLength;
    private int newlineCount;
    private int lineStart;
    private boolean formattingEnabled;
    private int outPos;
    private int inputPos;
    private final int[] markPos = new int[1500];
    private final int[] markFlags = new int[1500];
    private final int[] markState = new int[1500];
    private final int[] markIndent = new int[1500];
    private char[] outChars, outAttrs;
    private char[] outText, outStyles;
    private int stackTop;
    private final int[] stackIndices = new int[1500];
    private boolean pendingTab;
    private final char[] scratch;
    private int parenDepth;
    private int braceDepth;
    private int bracketDepth;
    private int[] lengthHistogram;
    private int[] histogram2;
    private static final String[] strings;

    static {
        final String[] decoded = new String[87]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000b';
        int pos = -1;
        outer:
        while (true) {
            int key = 67;
            pos++;
            String chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
            int stage = -1;
            while (true) {
                final String value = decode(key, prepare(chunk));
                switch (stage) {
                    case 0: {
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        final String[] tokens = new String[19];
                        final String[] table = strings;
                        tokens[0] = table[75];
                        tokens[1] = table[67];
                        tokens[2] = table[66];
                        tokens[3] = table[14];
                        tokens[4] = table[69];
                        tokens[5] = table[54];
                        tokens[6] = table[15];
                        tokens[7] = table[48];
                        tokens[8] = table[50];
                        tokens[9] = table[9];
                        tokens[10] = table[55];
                        tokens[11] = table[82];
                        tokens[12] = table[21];
                        tokens[13] = table[8];
                        tokens[14] = table[16];
                        tokens[15] = table[59];
                        tokens[16] = table[65];
                        tokens[17] = table[57];
                        tokens[18] = table[18];
                        tokenText = tokens;
                        tokenAltText = new String[tokenText.length];
                        final char[] single = new char[1];
                        final char[] pair = new char[2];
                        for (int k = 0; k < tokenText.length && tokenText[k].length() > 1; k++) {
                            single[0] = tokenText[k].charAt(0);
                            CharUtil.encode(single, pair);
                            final char[] alt = new char[3];
                            alt[0] = pair[0];
                            alt[1] = pair[1];
                            alt[2] = tokenText[k].charAt(1);
                            tokenAltText[k] = new String(alt);
                        }
                        final String[] opens = new String[7];
                        opens[0] = table[83];
                        opens[1] = table[51];
                        opens[2] = table[31];
                        opens[3] = table[62];
                        opens[4] = table[25];
                        opens[5] = table[71];
                        opens[6] = null;
                        openTokens = opens;
                        closeTokens = new String[]{table[60], table[10], table[64], table[0], table[22], table[12], null};
                        endTokens = new String[]{table[35], table[84], table[7], table[13], table[34], table[1], null};
                        tokenSpecs = new FormatSpec[]{new FormatSpec(table[23], 1024), new FormatSpec(table[32]),
                                new FormatSpec(table[11], 4), new FormatSpec(table[24], 4),
                                new FormatSpec(table[26]), new FormatSpec(table[6]), new FormatSpec(table[78]),
                                new FormatSpec(table[79]), new FormatSpec(table[72]),
                                new FormatSpec(table[2]), new FormatSpec(table[68]), new FormatSpec(table[5]),
                                new FormatSpec(table[76]), new FormatSpec(table[58]),
                                new FormatSpec(table[73]), new FormatSpec(table[61]), new FormatSpec(table[17]),
                                new FormatSpec(table[70]), new FormatSpec(table[30]),
                                new FormatSpec(table[81]), new FormatSpec(""), new FormatSpec(table[38], 1),
                                new FormatSpec(table[52]), new FormatSpec(table[49]),
                                new FormatSpec(table[85]), new FormatSpec(table[42], 256), new FormatSpec("", 512),
                                new FormatSpec(table[39]),
                                new FormatSpec(table[36], 2048), new FormatSpec(table[86]), new FormatSpec(table[41])};
                        altTokenSpecs = new FormatSpec[]{new FormatSpec(table[44], 4096),
                                new FormatSpec(table[63], 4097), new FormatSpec(table[40], 4097),
                                new FormatSpec(table[45], 4096), new FormatSpec(table[53], 4096),
                                new FormatSpec(table[3], 4096),
                                new FormatSpec(table[74], 4096), new FormatSpec(table[77], 4096),
                                new FormatSpec("", 3), new FormatSpec(table[40], 4099),
                                new FormatSpec("", 0), new FormatSpec(table[40], 4096), new FormatSpec("", 7)};
                        break outer;
                    }
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0003';
                        pos = -1;
                        break;
                }
                key = 117;
                pos++;
                chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
                stage = 0;
            }
        }
    }

    public CodeFormatter() {
        stackIndices[0] = -1;
        scratch = new char[50];
    }

    /**
     * Formats the given source text.
     *
     * @param context options for the formatting run
     * @param escaped the source text
     * @param status  number of characters of the source to process
     * @param links   per-character token links
     * @return the formatted text with its styles and per-line data
     */
    public static FormatResult format(final RenderContext context,
                                      final char[] escaped,
                                      final int status,
                                      final int[] links) {
        final CodeFormatter formatter = new CodeFormatter();
        return formatter.formatWithIndent(context, escaped, status, links, 0, 0);
    }

    /**
     * Compares two texts while ignoring whitespace differences.
     *
     * <p>Characters of {@code b} whose style has bit {@code 0x200} set are
     * skipped like whitespace. When {@code nl} is set, a backslash-newline
     * present on both sides also compares the following indentation.</p>
     *
     * @param a       first text
     * @param count   length of the first text
     * @param b       second text
     * @param buf     styles of the characters in {@code b}
     * @param bLength length of the second text
     * @param nl      whether backslash line continuations are compared
     * @return true when the texts match after whitespace normalization
     */
    public static boolean matchesIgnoringWhitespace(final char[] a,
                                                    final int count,
                                                    final char[] b,
                                                    final char[] buf,
                                                    final int bLength,
                                                    final boolean nl) {
        int ai = 0;
        int bi = 0;
        while (ai < count && bi < bLength) {
            while (bi < bLength
                    && ((buf[bi] & 0x200) != 0
                    || b[bi] <= 0x20)) {
                bi++;
            }
            while (ai < count && a[ai] <= 0x20) {
                ai++;
            }
            while (b[bi] > 0x20
                    && (buf[bi] & 0x200) == 0) {
                if (b[bi++] != a[ai++]) {
                    return false;
                }
            }
            if (nl
                    && b[bi] == '\n'
                    && a[ai] == '\n'
                    && bi > 0
                    && ai > 0
                    && b[bi - 1] == '\\'
                    && a[ai - 1] == '\\') {
                ai++;
                bi++;
                while (bi < bLength && ai < count
                        && b[bi] <= 0x20 && b[bi] != '\n'
                        && (buf[bi] & 0x200) == 0) {
                    if (b[bi++] != a[ai++]) {
                        return false;
                    }
                }
                continue;
            }
            if (b[bi] == '\n' && a[ai] == '\n') {
                ai++;
                bi++;
            }
        }
        while (ai < count && a[ai] <= 0x20) {
            ai++;
        }
        while (bi < bLength
                && ((buf[bi] & 0x200) != 0
                || b[bi] <= 0x20)) {
            bi++;
        }
        return ai >= count && bi >= bLength;
    }

    private void appendText(final String text, final int count) {
        ensureOutputCapacity(count);
        text.getChars(0, count, scratch, 0);
        int i = 0;
        while (i < count) {
            outChars[outLength] = scratch[i];
            outAttrs[outLength++] = 0x200;
            ++i;
        }
        outChars[outLength] = 0;
    }

    private void retreatOutput(final int count) {
        if (!formattingEnabled) {
            return;
        }
        if (outPos < count) {
            return;
        }
        outPos -= count;
    }

    /** Overwrites the last {@code count} characters of the output text. */
    private void replaceTail(final String text, final int count) {
        if (!formattingEnabled) {
            return;
        }
        if (outPos < count) {
            return;
        }
        text.getChars(0, count, scratch, 0);

        if (count >= 0) {

            System.arraycopy(scratch, 0, outText, outPos - count,
                    count);
        }
    }

    /** Overwrites the last {@code count} characters of the line buffer. */
    private void insertText(final String text, final int count) {
        if (outLength < count) {
            return;
        }
        text.getChars(0, count, scratch, 0);

        if (count >= 0) {

            System.arraycopy(scratch, 0, outChars, outLength - count,
                    count);
        }
    }

    /**
     * Grows the output text and style buffers to {@code needed * 3 / 2 + 10}
     * characters unless they are already at least that large.
     */
    private void ensureTokenCapacity(final int needed) {
        final int newSize = needed * 3 / 2 + 10;
        if (newSize <= outText.length) {
            return;
        }
        final char[] newText = new char[newSize];
        final char[] newStyles = new char[newSize];
        System.arraycopy(outText, 0, newText, 0, outText.length);
        System.arraycopy(outStyles, 0, newStyles, 0, outStyles.length);
        outText = newText;
        outStyles = newStyles;
    }

    private void ensureOutputCapacity(final int needed) {
        if (outLength + needed < outChars.length) {
            return;
        }
        final char[] newChars = new char[outChars.length * 2];
        System.arraycopy(outChars, 0, newChars, 0, outChars.length);
        final char[] newAttrs = new char[outChars.length * 2];
        System.arraycopy(outAttrs, 0, newAttrs, 0, outChars.length);
        outChars = newChars;
        outAttrs = newAttrs;
    }

    private void flush() {
        finishLine(false, false);
    }

    /**
     * Ends the current line: either rewinds to the last line start or starts
     * a new output line and replays the line buffer into it.
     *
     * @param keepOnlyLE1 when true, three trailing padding characters of the
     *                    current mark are removed from the line buffer
     * @param recordHist  when true, the indentation histograms are updated
     * @return true if trailing padding was removed
     */
    private boolean finishLine(final boolean keepOnlyLE1,
                               final boolean recordHist) {
        int excess = 0;
        if (keepOnlyLE1 && depth >= 1 && markPos[depth] > markPos[depth - 1] + 2) {
            int k = 0;
            while (true) {
                if (k >= 3 || outChars[outLength - k - 1] != '\u00cf'
                        || outAttrs[outLength - k - 1] != 0x200) {
                    break;
                }
                k++;
            }
            if (k == 3) {
                excess = k;
                outLength -= excess;
                markPos[depth] -= excess;
            }
        }
        if (!formattingEnabled) {
            return excess > 0;
        }
        if (atLineStart != 0) {
            outPos -= excess;
            if (lengthHistogram != null && outPos == lineStart + 1
                    && recordHist && markIndent[depth] == 0 && bracketDepth == 0) {
                histogram2[0]++;
            }
            return excess > 0;
        }
        if (lastNewlinePos >= 0) {
            final int span = outPos - lineStart - lastNewlinePos;
            if (lengthHistogram != null && span >= 0 && recordHist
                    && markIndent[depth] > 0 && bracketDepth == 0) {
                if (startOfLine) {
                    final int unit = markIndent[depth];
                    final int q = span / unit;
                    if (q * unit == span) {
                        lengthHistogram[q < lengthHistogram.length ? q
                                : lengthHistogram.length - 1]++;
                    } else {
                        lengthHistogram[lengthHistogram.length - 1]++;
                    }
                    final int r = span / (unit + 1);
                    if (r * (unit + 1) == span) {
                        histogram2[r < histogram2.length ? r : histogram2.length - 1]++;
                    } else {
                        histogram2[histogram2.length - 1]++;
                    }
                } else {
                    lengthHistogram[lengthHistogram.length - 1]++;
                    histogram2[histogram2.length - 1]++;
                }
            }
            outPos = lineStart + lastNewlinePos;
            outPos -= excess;
            atLineStart = 1;
            lineDirty = 1;
            return excess > 0;
        }
        if (lineDirty != 0) {
            return excess > 0;
        }
        if (outPos != 0 && outText[outPos - 1] != '\n') {
            lineStart = outPos;
            appendChar('\n');
        }
        appendChars(outChars, outAttrs, outLength);
        atLineStart = 1;
        lineDirty = 1;
        lastNewlinePos = outLength + 1;
        startOfLine = true;
        return excess > 0;
    }

    /**
     * Applies one token-link entry. The top byte (without the sign bit)
     * selects the operation; the three lower bytes carry its arguments.
     *
     * @param kindAndFlags the entry word
     * @param linkIndex    the position of the entry in {@link #tokenLinks}
     */
    private void applyToken(final int kindAndFlags, final int linkIndex) {
        final int kind = kindAndFlags & 0x7F000000;
        int tabWrap = (kindAndFlags >> 16) & 0xFF;
        final int specHigh = (kindAndFlags >> 8) & 0xFF;
        int flags0 = kindAndFlags & 0xFF;
        final int value = linkIndex;
        switch (kind) {
            case 0x01000000:
            case 0x20000000: {
                int indentAdj = -3;
                if (kind == 0x20000000 && lastNewlinePos >= 0) {
                    int checkPos = outPos - 1;
                    while (checkPos > 0 && outText[checkPos] != '\n') {
                        checkPos--;
                    }
                    if (checkPos >= 0 && outText[checkPos] == '\n') {
                        checkPos++;
                    }
                    int col = 0;
                    while (checkPos < outPos) {
                        final char c = outText[checkPos++];
                        if (c == '\t') {
                            col += 3;
                            col = col / 3 * 3;
                        } else {
                            col++;
                        }
                    }
                    indentAdj = col - outLength - outLength;
                }
                final boolean hasNewline = finishLine(true, kind != 0x20000000);
                if (hasNewline) {
                    indentAdj += 3;
                }
                stackIndices[++stackTop] = tabWrap;
                final boolean wrapOpen = formatAnnotations
                        && openTokens[tabWrap] != null;
                final int PrepL = indentAdj;
                if (PrepL > 0) {
                    ensureOutputCapacity(PrepL);
                    int i = 0;
                    while (i < PrepL) {
                        appendToken("", WRAP_FLAG_512);
                        outChars[outLength + i] = '\u00cf';
                        outAttrs[outLength + i] = 0x200;
                        ++i;
                    }
                    outLength += PrepL;
                }
                pendingTab = useAltIndent
                        && specHigh != 0xFF;
                final boolean useParens = !(specHigh != 0xFF
                        && (tokenText[specHigh].isEmpty() ? -1 : tokenText[specHigh].charAt(0))
                        != 0x0011
                        || !formattingEnabled);
                final int markStart = outLength;
                if (wrapOpen) {
                    appendToken(openTokens[tabWrap],
                            WRAP_FLAG_512 + 1);
                    appendToken("\n", 0);
                    if (formattingEnabled) {
                        outStyles[lineStart + outLength + 3] |= 0x0004;
                    }
                    lineStart = outPos - 1;
                    appendChars(outChars, outAttrs, outLength);
                    atLineStart = 1;
                    lineDirty = 1;
                    lastNewlinePos = outLength + 1;
                    startOfLine = true;
                }
                if (useParens && outPos > 0
                        && (outStyles[outPos - 1] & 0x200) != 0) {
                    outText[outPos - 1] =
                            CharShifter.toOpen(outText[outPos - 1]);
                    if ((markState[depth] & STATE_FLAG_ONE) != 0
                            && outPos > 0) {
                        if (formattingEnabled) {
                            outText[outPos - 1] =
                                    CharShifter.toClosed(outText[outPos - 1]);
                        }
                        insertText("", 1);
                    }
                }
                if (pendingTab && !wrapOpen) {
                    appendToken(useParens ? "" : "", WRAP_FLAG_512);
                }
                appendToken(useParens ? (wrapOpen ? strings[19] : strings[43]) : strings[40], WRAP_FLAG_512);
                if (wrapOpen) {
                    if (tabWrap == 1 || tabWrap == 4) {
                        appendText(strings[20], 3);
                    } else if (tabWrap == 2 || tabWrap == 5) {
                        appendText(strings[29], 3);
                    } else {
                        appendText(strings[46], 3);
                    }
                } else {
                    appendText((pendingTab && !tokenText[specHigh].isEmpty() && CharUtil.isSymbol(tokenText[specHigh].charAt(0))) ? strings[27] : strings[4], 3);
                }
                if (pendingTab) {
                    if (!wrapOpen) {
                        outPos -= 3 - tokenText[specHigh].length();
                        replaceTail(tokenText[specHigh],
                                tokenText[specHigh].length());
                    } else {
                        replaceTail(tokenAltText[specHigh],
                                tokenAltText[specHigh].length());
                    }
                } else if (!wrapOpen) {
                    if (!useParens) {
                        replaceTail("", 1);
                    }
                } else {
                    replaceTail(tabWrap == 2 || tabWrap == 5
                            ? (useParens ? strings[56] : strings[80])
                            : (tabWrap == 1 || tabWrap == 4
                            ? strings[37] : (useParens ? strings[33] : strings[28])), 2);
                }
                if (formattingEnabled) {
                    outStyles[lineStart + markStart + 3] |= 0x0004;
                    outAttrs[outLength - 1] |= 0x0004;
                }
                markPos[++depth] = outLength;
                markFlags[depth] = flags0 | OPT_FLAG_128;
                markState[depth] = hasNewline
                        ? STATE_FLAG_FOUR : 0;
                markIndent[depth] = markIndent[depth - 1];
                break;
            }
            case 0x02000000: {
                if (stackTop <= 0) {
                    break;
                }
                final int wraps = stackIndices[stackTop--];
                if (wraps == -1) {
                    break;
                }
                final boolean hadProductPlus = (markState[depth]
                        & STATE_FLAG_FOUR) != 0;
                if (formatAnnotations && openTokens[wraps] != null) {
                    copyTrailingComments();
                    flush();
                    retreatOutput(3);
                    appendToken(endTokens[wraps],
                            WRAP_FLAG_512 + 2);
                    outLength = markPos[--depth];
                    outChars[outLength] = 0;
                    if (hadProductPlus) {
                        appendText(strings[40], 3);
                        markPos[depth] = outLength;
                    }
                    if (formattingEnabled && inputPos + 1 < inputLength
                            && inputChars[inputPos + 1] != '\n') {
                        flush();
                    }
                } else {
                    if (!pendingTab) {
                        if (lineStart + outLength >= 0
                                && formattingEnabled
                                && (outStyles[lineStart + outLength]
                                & 0x200) != 0) {
                            outText[lineStart + outLength] =
                                    CharShifter.toClosed(
                                            outText[lineStart + outLength]);
                        }
                    } else {
                        if (lineStart + outLength >= 0
                                && formattingEnabled) {
                            if ((outStyles[lineStart + outLength]
                                    & 0x200) != 0) {
                                outText[lineStart + outLength] =
                                        CharShifter.toClosed(
                                                outText[lineStart + outLength]);
                            }
                            if (lineStart + outLength - 1 >= 0
                                    && (outStyles[lineStart + outLength - 1]
                                    & 0x200) != 0
                                    && outLength > markPos[depth - 1] + 1) {
                                outText[lineStart + outLength - 1] =
                                        CharShifter.toClosed(
                                                outText[lineStart + outLength - 1]);
                            }
                        }
                    }
                    outLength = markPos[--depth];
                    outChars[outLength] = 0;
                    if (hadProductPlus) {
                        appendText(strings[4], 3);
                    }
                }
                break;
            }
            case 0x03000000: {
                final int wraps2 = stackIndices[stackTop--];
                if (wraps2 == -1) {
                    break;
                }
                if (formatAnnotations && openTokens[wraps2] != null) {
                    copyTrailingComments();
                    flush();
                    retreatOutput(3);
                    final int Checkmark = outPos;
                    appendToken(closeTokens[wraps2],
                            WRAP_FLAG_512 + 2);
                    if (formattingEnabled) {
                        outStyles[Checkmark + 2] |=
                                OPT_FLAG_THIRTYTWO
                                        | OPT_FLAG_FOUR;
                    }
                    insertText(strings[47], 2);
                    if (outLength > 0) {
                        outAttrs[outLength - 1] |=
                                OPT_FLAG_THIRTYTWO;
                        outAttrs[outLength - 1] &=
                                ~OPT_FLAG_FOUR;
                    }

                    if (inputChars[inputPos + 1] != '\n'
                            && formattingEnabled) {
                        flush();
                    }
                } else {
                    if (pendingTab && outLength > 1
                            && (outChars[outLength - 2] == 0x0012)) {
                        outChars[outLength - 2] = '\u00cf';
                        outChars[outLength - 1] = '\u00a7';
                    }
                    if (formattingEnabled
                            && lineStart + outLength >= 0) {
                        outStyles[lineStart + outLength] |=
                                OPT_FLAG_THIRTYTWO
                                        | OPT_FLAG_FOUR;
                    }

                    if (outLength > 0) {
                        outAttrs[outLength - 1] |=
                                OPT_FLAG_THIRTYTWO;
                        outAttrs[outLength - 1] &=
                                ~OPT_FLAG_FOUR;
                    }
                }
                markPos[depth] = outLength;
                markIndent[depth]++;
                break;
            }
            case 0x04000000:
                if (lineStart + outLength >= 0
                        && formattingEnabled
                        && (outStyles[lineStart + outLength] & 0x200) != 0) {
                    outText[lineStart + outLength] =
                            CharShifter.toClosed(
                                    outText[lineStart + outLength]);
                }
                if (formattingEnabled
                        && (markFlags[depth] & OPT_FLAG_THIRTYTWO) != 0
                        && lineStart + outLength > 1
                        && outText[lineStart + outLength - 1] == '6') {
                    outText[lineStart + outLength] =
                            CharShifter.toLinked(
                                    outText[lineStart + outLength]);
                    outText[lineStart + outLength - 1] = 'F';
                }
                insertText("", 1);
                break;
            case 0x05000000:
                if ((markFlags[depth] & OPT_FLAG_128) == 0) {
                    markState[depth] |= STATE_FLAG_ONE;
                }
                break;
            case 0x06000000:
            case 0x07000000:
            case 0x0F000000: {
                if (depth < 1 || kind == 0x0F000000 && !preserveBlankLines) {
                    break;
                }
                if ((lineStart + outLength - 1 >= 0 || outLength >= 1) && formattingEnabled
                        && markPos[depth - 1] < outLength
                        && lineStart + outLength < outPos) {
                    final int p = lineStart + outLength;
                    if ((outStyles[p] & 0x200) != 0) {
                        outText[p] = CharShifter.toClosed(outText[p]);
                        if (kind == 0x07000000) {
                            if (outText[p] == '\u00b0') {
                                outText[p] = '\u00f2';
                            } else if (outText[p] == '$') {
                                outText[p] = '%';
                            } else if (outText[p] == '"') {
                                outText[p] = '&';
                            }
                        }
                    }
                    if ((outStyles[p - 1] & 0x200) != 0 && outLength > markPos[depth - 1] + 1) {
                        outText[p - 1] = CharShifter.toClosed(outText[p - 1]);
                    }
                }
                final boolean reopen = (markState[depth] & STATE_FLAG_FOUR) != 0;
                for (int k = lineStart + markPos[depth - 1] + 1; k < lineStart + outLength + 1 && k < outPos; k++) {
                    if ((outStyles[k] & 0x24) != 0) {
                        outStyles[k] |= 8;
                    }
                }
                outLength = markPos[--depth];
                outChars[outLength] = 0;
                if (reopen) {
                    appendText(strings[40], 3);
                    markPos[depth] = outLength;
                }
                break;
            }
            case 0x08000000: {
                final boolean hasSpec = tokenSpecs[tabWrap].length > 0;
                if (hasSpec) {
                    flush();
                }
                final int altLength = altTokenSpecs[specHigh].length;
                final String altText = altTokenSpecs[specHigh].text;
                boolean differs = true;
                if ((tokenSpecs[tabWrap].flags & 0x100) != 0) {
                    differs = false;
                    for (int k = 0; k < altLength; k++) {
                        if (outChars[outLength - altLength + k] != altText.charAt(k)) {
                            differs = true;
                            break;
                        }
                    }
                }
                if (differs && hasSpec) {
                    replaceTail(tokenSpecs[tabWrap].text, 3);
                }
                if (formattingEnabled && hasSpec && (tokenSpecs[tabWrap].flags & 0x400) == 0) {
                    outStyles[outPos - 1] |= OPT_FLAG_SIXTEEN;
                }
                if (differs) {
                    insertText(altText, altLength);
                }
                markState[depth] &= 0xfe;
                break;
            }
            case 0x09000000: {
                final boolean breakLine = compactMode && (tokenSpecs[tabWrap].flags & 0x200) == 0
                        || (altTokenSpecs[specHigh].flags & 1) == 0
                        || lastNewlinePos >= 0 && (tokenSpecs[tabWrap].flags & 0x200) == 0;
                final boolean markSpec = (altTokenSpecs[specHigh].flags & 2) == 0;
                if (breakLine) {
                    finishLine(false, true);
                }
                if ((markFlags[depth] & OPT_FLAG_64) != 0) {
                    markFlags[depth] -= 64;
                    if (altTokenSpecs[specHigh].length != 0 || (altTokenSpecs[specHigh].flags & 1) == 0) {
                        if (tabWrap == KIND_ELEVEN) {
                            tabWrap = KIND_TWENTY_TWO;
                        } else if (tabWrap == KIND_TEN) {
                            tabWrap = KIND_SEVEN;
                        } else {
                            if (breakLine) {
                                appendToken(tokenSpecs[5].text, WRAP_FLAG_512);
                            }
                            appendText(altTokenSpecs[3].text, altTokenSpecs[3].length);
                            markState[depth] |= STATE_FLAG_TWO;
                            markPos[depth] = outLength;
                        }
                    }
                }
                if (tokenSpecs[tabWrap].length > 0
                        && (tokenSpecs[tabWrap].text.charAt(0) == '\u00b9'
                        || tokenSpecs[tabWrap].text.charAt(0) == '\u00ea')
                        && formattingEnabled && outPos > 0) {
                    final int p = lineStart + outLength;
                    if (p > 0 && (outStyles[p] & 0x200) != 0) {
                        outText[p] = CharShifter.toOpen(outText[p]);
                    }
                    if ((markState[depth] & STATE_FLAG_ONE) != 0 && outPos > 0) {
                        if ((outStyles[p] & 0x200) != 0) {
                            outText[p] = CharShifter.toClosed(outText[p]);
                        }
                        insertText("", 1);
                    }
                }
                int specLength = 0;
                boolean keepsLineState = false;
                if (breakLine) {
                    final int nested = tokenSpecs[tabWrap].flags & 0xff;
                    if (!skipNestedSpecs && nested != 0) {
                        appendToken(tokenSpecs[nested].text, WRAP_FLAG_512);
                        specLength = tokenSpecs[nested].length;
                    } else {
                        final int savedNewlinePos = lastNewlinePos;
                        final int savedLineStart = atLineStart;
                        final boolean savedStartOfLine = startOfLine;
                        keepsLineState = (tokenSpecs[tabWrap].flags & 0x800) != 0;
                        appendToken(tokenSpecs[tabWrap].text, WRAP_FLAG_512);
                        specLength = tokenSpecs[tabWrap].length;
                        if (savedNewlinePos > 0 && keepsLineState) {
                            lastNewlinePos = savedNewlinePos + specLength;
                            atLineStart = savedLineStart;
                            startOfLine = savedStartOfLine;
                        }
                    }
                    if (markSpec && outPos > 0) {
                        outStyles[outPos - 1] |= 0x24;
                    }
                }
                final int start = outLength;
                appendText(altTokenSpecs[specHigh].text, altTokenSpecs[specHigh].length);
                if (markSpec && specLength != 0 && start + specLength - 1 < outLength) {
                    outAttrs[start + specLength - 1] |= OPT_FLAG_THIRTYTWO;
                }
                markPos[++depth] = outLength;
                if (altTokenSpecs[specHigh].length == 0) {
                    flags0 |= markFlags[depth - 1] & 0xc0;
                }
                markFlags[depth] = flags0;
                markState[depth] = 0;
                if ((altTokenSpecs[specHigh].flags & 4) != 0) {
                    markState[depth] = STATE_FLAG_EIGHT;
                }
                markIndent[depth] = markIndent[depth - 1]
                        + (!keepsLineState && (altTokenSpecs[specHigh].flags & 0x1000) != 0 ? 1 : 0);
                break;
            }
            case 0x0A000000:
            case 0x0B000000:
            case 0x0C000000:
            case 0x0D000000:
            case 0x19000000:
                if (formattingEnabled) {
                    if (flags0 == 0) {
                        flush();
                    }
                    int di = 0;
                    int ph;
                    if (specHigh == 0x80) {
                        ph = lineStart + (kind == 0x0A000000 ? 0 : 3);
                    } else if (specHigh == 0x40) {
                        ph = lineStart + outLength;
                    } else {
                        int jj = tabWrap + 1;
                        for (di = depth; di > 0
                                && ((markFlags[di] & specHigh) == 0
                                || --jj != 0); di--) {
                        }
                        if (di <= 0 || (markState[di] & STATE_FLAG_EIGHT) != 0 && --di <= 0) {
                            break;
                        }
                        while (markPos[di] == markPos[di - 1] && di < depth) {
                            di++;
                        }
                        ph = lineStart + markPos[di];
                        if (kind == 0x0A000000
                                || kind == 0x19000000) {
                            ph -= 3;
                        }
                        if (kind == 0x0A000000
                                && (markState[di] & STATE_FLAG_TWO) != 0) {
                            ph -= 3;
                        }
                    }
                    if (kind == 0x0A000000
                            || kind == 0x0B000000) {
                        for (di = depth; lineStart + markPos[di] > ph; di--) {
                            if ((markFlags[di] & OPT_FLAG_THIRTYTWO) != 0) {
                                final int w = lineStart + markPos[di];
                                if (outChars[markPos[di] - 2] == '6') {
                                    outText[w] =
                                            CharShifter.toLinked(
                                                    outText[w]);
                                    outText[w - 1] = 'F';
                                } else if (outChars[markPos[di] - 1] == '=') {
                                    outText[w] = '@';
                                } else {
                                    outText[w] = 'A';
                                    outChars[markPos[di] - 1] = '=';
                                }
                                outText[w + 1] =
                                        CharShifter.toLinked(
                                                outText[w + 1]);
                            }
                        }
                    }
                    if (kind == 0x0A000000
                            || kind == 0x19000000) {
                        if (ph + 3 > lineStart + outLength) {
                            break;
                        }
                        if (outText[ph + 1] == '\u00cf'
                                || outText[ph + 1] == 0x00B9) {
                            outText[ph + 1] = '\u00c2';
                        }
                        outText[ph + 2] =
                                CharShifter.toLinked(outText[ph + 2]);
                        outText[ph + 3] =
                                CharShifter.toLinked(outText[ph + 3]);
                    } else if (kind == 0x0B000000) {
                        if (ph > lineStart + outLength || ph <= lineStart) {
                            break;
                        }
                        if (outText[ph] == '5' || outText[ph] == '7'
                                || outText[ph] == 0x00C7) {
                            outText[ph] = 0x00D4;
                        } else if (outText[ph] == 0x00B0
                                || outText[ph] == 0x00D0
                                || outText[ph] == 0x00D2) {
                            outText[ph] = 0x00E1;
                        }
                        if (ph + 1 < outPos) {
                            outText[ph + 1] =
                                    CharShifter.toLinked(
                                            outText[ph + 1]);
                        }
                    }
                    if (kind != 0x0C000000 && kind != 0x19000000) {
                        if (kind == 0x0D000000) {
                            if ((markState[di] & STATE_FLAG_TWO) != 0) {
                                ph -= 3;
                            }
                            boolean hadThree2 = false;
                            if ((markFlags[depth] & OPT_FLAG_64) != 0) {
                                markFlags[depth] -= 64;
                                if (formattingEnabled) {
                                    appendToken(tokenSpecs[12].text, WRAP_FLAG_512);
                                }
                                appendText(altTokenSpecs[3].text,
                                        altTokenSpecs[3].length);
                                hadThree2 = true;
                                markState[depth] |= STATE_FLAG_TWO;
                                markPos[depth] = outLength;
                                markIndent[depth]++;
                            }
                            if (ph + 1 < outPos && ph > lineStart) {
                                outText[ph] = '\u00f7';
                                outText[ph + 1] =
                                        CharShifter.toLinked(
                                                outText[ph + 1]);
                                if (ph == lineStart + outLength - 3) {
                                    outStyles[ph] |= OPT_FLAG_SIXTEEN;
                                }
                                final int q = ph - lineStart;
                                if (q < outLength) {
                                    outChars[q - 1] = '6';
                                }
                                if (hadThree2) {
                                    break;
                                }
                                final int r = lineStart + outLength;
                                if (r - 2 <= lineStart) {
                                    break;
                                }
                                if (outText[r] == '5') {
                                    outText[r] = '!';
                                } else if (outText[r] == 0x00AB) {
                                    outText[r] = '8';
                                } else {
                                    outText[r] = '\u00c3';
                                }
                                outText[r - 1] =
                                        CharShifter.toLinked(
                                                outText[r - 1]);
                                outText[r - 2] =
                                        CharShifter.toLinked(
                                                outText[r - 2]);
                            }
                        }
                        break;
                    }
                    if (kind == 0x19000000) {
                        ph = lineStart + outLength;
                    }
                    boolean hadThree3 = false;
                    if ((markFlags[depth] & OPT_FLAG_64) != 0) {
                        markFlags[depth] -= 64;
                        if (formattingEnabled) {
                            appendToken(tokenSpecs[12].text, WRAP_FLAG_512);
                        }
                        appendText(altTokenSpecs[3].text,
                                altTokenSpecs[3].length);
                        markState[depth] |= STATE_FLAG_TWO;
                        markPos[depth] = outLength;
                        hadThree3 = true;
                        ph += 3;
                    }
                    if (ph - 2 <= lineStart) {
                        break;
                    }
                    if (hadThree3) {
                        outText[ph] = '8';
                    } else if (outText[ph] == '5') {
                        outText[ph] = '!';
                    } else if (outText[ph] == 0x00AB) {
                        outText[ph] = '8';
                    } else if (outText[ph] == 0x00A7
                            || outText[ph] == '4'
                            || outText[ph] == 0x00C0
                            || outText[ph] == 0x00C4) {
                        outText[ph] = '\u00c3';
                    }
                    outText[ph - 1] =
                            CharShifter.toLinked(outText[ph - 1]);
                    outText[ph - 2] =
                            CharShifter.toLinked(outText[ph - 2]);
                    if (tabWrap != 0 && ph - 3 > lineStart) {
                        outText[ph - 3] = '\u00b3';
                    }
                }
                break;
            case 0x0E000000:
                if (preserveBlankLines) {
                    int indent;
                    if (formattingEnabled) {
                        if (lastNewlinePos >= 0) {
                            int pos = outPos - 1;
                            while (pos > 0 && (outText[pos] == ' '
                                    || outText[pos] == '\t')) {
                                pos--;
                            }
                            outPos = pos + 1;
                            indent = tabWrap;
                            for (int i = 0; i < indent; i++) {
                                appendToken("", WRAP_FLAG_512);
                            }
                        } else {
                            int pos = outPos - 1;
                            while (pos > 0 && outText[pos] != '\n') {
                                pos--;
                            }
                            if (pos > 0 && outText[pos] == '\n') {
                                pos++;
                            }
                            int col = 0;
                            while (pos < outPos) {
                                final char c = outText[pos++];
                                if (c == '\t') {
                                    col += 3;
                                    col = col / 3 * 3;
                                } else {
                                    col++;
                                }
                            }
                            indent = col - outLength;
                        }
                    } else {
                        indent = 3;
                    }
                    if (indent < 0) {
                        indent = 0;
                    }
                    if (indent < tabWrap) {
                        indent = tabWrap;
                    }
                    if (indent > 18) {
                        indent = 18;
                    }
                    if (indent > 0) {
                        ensureOutputCapacity(indent);
                        for (int i = 0; i < indent; i++) {
                            outChars[outLength + i] = '\u00cf';
                            outAttrs[outLength + i] = 0x200;
                        }
                        outLength += indent;
                        outChars[outLength] = 0;
                    }
                    markPos[++depth] = outLength;
                    markFlags[depth] = 0;
                    markState[depth] = 0;
                    markIndent[depth] = markIndent[depth - 1];
                }
                break;
            case 0x10000000:
            case 0x18000000:
                if (!formattingEnabled) {
                    break;
                }
                if (lastNewlinePos < 0) {
                    if (emitEndNewline
                            && kind == 0x10000000
                            && outPos - lineStart - 1 == outLength
                            && (outStyles[outPos - 1] & 0x200) != 0) {
                        appendToken(strings[40], WRAP_FLAG_512);
                    }
                    break;
                }
                outPos = lineStart + lastNewlinePos;
                atLineStart = 1;
                lineDirty = 1;
                if (emitEndNewline && kind == 0x10000000) {
                    appendToken(strings[40], WRAP_FLAG_512);
                }
                break;
            case 0x12000000:
                flush();
                break;
            case 0x13000000: {
                // Replays a nested table of links; only its first slot is emitted.
                int end = value + 2;
                final int target = end + tokenLinks[end];
                end++;
                final boolean wasOn = formattingEnabled;
                int ssi = end;
                while (ssi < target) {
                    int mk;
                    if ((mk = tokenLinks[ssi]) != 0) {
                        while (mk != 0) {
                            applyToken(tokenLinks[mk], mk);
                            mk = tokenLinks[mk + 1];
                        }
                    }
                    if (ssi == end) {
                        formattingEnabled = false;
                    }
                    ssi++;
                }
                formattingEnabled = wasOn;
                break;
            }
            case 0x14000000:
                if (compactMode) {
                    flush();
                    break;
                }
                if (lastNewlinePos >= 0) {
                    outPos = lineStart + lastNewlinePos;
                    atLineStart = 1;
                    lineDirty = 1;
                }
                break;
            case 0x15000000:
            case 0x16000000: {
                if (kind == 0x16000000
                        && (markState[depth] & STATE_FLAG_TWO) == 0
                        || outLength < markPos[depth]) {
                    break;
                }
                if ((outStyles[lineStart + outLength] & 0x200) != 0) {
                    outText[lineStart + outLength] =
                            CharShifter.toClosed(
                                    outText[lineStart + outLength]);
                }
                outLength -= 3;
                outChars[outLength] = 0;
                markIndent[depth]--;
                if (kind != 0x16000000) {
                    break;
                }
                markFlags[depth] |= OPT_FLAG_64;
                if (outLength < 2) {
                    break;
                }
                final int p = lineStart + outLength;
                if ((outText[p] & 0xFF) == 0xBD
                        && (outText[p - 1] & 0xFF) == 0xB9
                        && (outText[p - 2] & 0xFF) == 0xC2) {
                    outText[p] = '6';
                    outText[p - 2] = '\u00cf';
                    outText[p - 1] = '\u00cf';
                }
                break;
            }
            case 0x17000000:
                markFlags[depth] |= tabWrap;
                markFlags[depth] &= ~specHigh;
                break;
            case 0x1A000000:
                parenDepth++;
                break;
            case 0x1B000000:
                parenDepth--;
                break;
            case 0x1C000000:
                braceDepth++;
                break;
            case 0x1D000000:
                braceDepth--;
                break;
            case 0x1E000000:
                bracketDepth++;
                break;
            case 0x1F000000:
                bracketDepth--;
                break;
            case 0x21000000: {
                if (!formattingEnabled
                        || (markState[depth] & STATE_FLAG_TWO) == 0
                        || (markFlags[depth] & OPT_FLAG_64) == 0) {
                    break;
                }
                if (lastNewlinePos < 0) {
                    if (outPos - lineStart - 1 == outLength
                            && (outStyles[outPos - 1] & 0x200) != 0) {
                        appendToken(strings[40], WRAP_FLAG_512);
                        if (emitEndNewline) {
                            appendToken(strings[40], WRAP_FLAG_512);
                        }
                    }
                    break;
                }
                outPos = lineStart + lastNewlinePos;
                atLineStart = 1;
                lineDirty = 1;
                appendToken(strings[40], WRAP_FLAG_512);
                if (emitEndNewline) {
                    appendToken(strings[40], WRAP_FLAG_512);
                }
                break;
            }
            case 0x22000000:
                if (formattingEnabled) {
                    outStyles[lineStart + outLength] |=
                            OPT_FLAG_SIXTEEN;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Formats the source text once and, on the initial pass, may reformat it
     * with an indentation derived from the collected histograms.
     */
    private FormatResult formatWithIndent(final RenderContext context, final char[] source, final int length,
                                          final int[] links, final int indentDelta, final int skipSpaces) {
        if (indentDelta == 0 && skipSpaces == 0) {
            lengthHistogram = new int[11];
            histogram2 = new int[11];
        } else {
            lengthHistogram = null;
            histogram2 = null;
        }
        final int tabWidth = 3 + indentDelta;
        preserveBlankLines = context.getFlag(3);
        final boolean lineContinuation = CharMapper.usesLineContinuation(context.getMode());
        final int margin = CharMapper.getMargin(context.getMode());
        useAltIndent = context.getFlag(0);
        skipNestedSpecs = context.getFlag(1);
        emitEndNewline = context.getFlag(5);
        compactMode = context.getFlag(4) && CharMapper.supportsCompactMode(context.getMode());
        formatAnnotations = context.getFlag(2);
        inputChars = source;
        inputLength = length;
        tokenLinks = links;
        outChars = new char[INITIAL_BUFFER_SIZE];
        outAttrs = new char[INITIAL_BUFFER_SIZE];
        depth = 0;
        stackTop = 0;
        markPos[0] = 0;
        markFlags[0] = 0;
        markState[0] = 0;
        atLineStart = 1;
        lineDirty = 0;
        lastNewlinePos = 1;
        startOfLine = true;
        outChars[0] = '\0';
        outLength = 0;
        int lineFlagIndex = 0;
        int lineCount = 0;
        int lineOffset = 0;
        newlineCount = 0;
        int lines = 1;
        for (int k = 0; k < length; k++) {
            if (inputChars[k] == '\n') {
                lines++;
            }
        }
        final int[] lineOffsets = new int[lines];
        byte[] lineFlags = new byte[lines * 3 / 2];
        formattingEnabled = true;
        lineStart = -1;
        boolean continued = false;
        outPos = 0;
        outText = new char[(length + 10) * 3 / 2];
        outStyles = new char[outText.length];
        int parenAtLineStart = 0;
        int braceAtLineStart = 0;
        inputPos = 0;
        while (inputPos < length) {
            // Bracket counters are applied before all other leading entries.
            int link;
            if ((link = tokenLinks[inputPos]) != 0) {
                int entry;
                for (; link != 0 && ((entry = tokenLinks[link]) & 0x80000000) != 0; link = tokenLinks[link + 1]) {
                    if ((entry & 0x7f000000) == 0x1E000000) {
                        applyToken(entry, link);
                    }
                }
            }
            int pending;
            if ((pending = tokenLinks[inputPos]) != 0) {
                int entry;
                for (; pending != 0 && ((entry = tokenLinks[pending]) & 0x80000000) != 0;
                     pending = tokenLinks[pending + 1]) {
                    if ((entry & 0x7f000000) != 0x1E000000) {
                        applyToken(entry, pending);
                    }
                }
            }
            if (outPos >= outText.length) {
                ensureTokenCapacity(outPos + 1);
            }
            outStyles[outPos] = '\0';
            outText[outPos++] = inputChars[inputPos];
            atLineStart = 0;
            lineDirty = 0;
            final boolean wasStartOfLine = startOfLine;
            if (inputChars[inputPos] != ' ') {
                startOfLine = false;
            }
            if (lastNewlinePos >= 0 && inputChars[inputPos] != ' ' && inputChars[inputPos] != '\t') {
                if (lineFlagIndex >= lineFlags.length) {
                    final byte[] grown = new byte[lineFlagIndex * 3 / 2];
                    System.arraycopy(lineFlags, 0, grown, 0, lineFlags.length);
                    lineFlags = grown;
                }
                if (!continued && (parenAtLineStart <= 0 || braceAtLineStart > 0)) {
                    outPos--;
                    final int contentEnd = outPos;
                    while (outPos != 0 && (outText[outPos - 1] == ' ' || outText[outPos - 1] == '\t')) {
                        outPos--;
                    }
                    int column = 1;
                    int indentEnd = outPos;
                    if (skipSpaces > 0) {
                        if (outText[indentEnd] == '\t') {
                            indentEnd++;
                        } else {
                            final int removed = contentEnd - outPos;
                            if (!wasStartOfLine || removed >= skipSpaces) {
                                for (int k = 0; k < skipSpaces; k++) {
                                    if (outText[indentEnd] == ' ') {
                                        indentEnd++;
                                    }
                                }
                            }
                        }
                    }
                    int shift = lastNewlinePos - margin - 1;
                    if (indentDelta != 0 && wasStartOfLine && contentEnd - outPos > 0) {
                        shift += markIndent[depth] * indentDelta;
                        if (shift > contentEnd - outPos) {
                            shift = contentEnd - outPos;
                        }
                    }
                    if (shift < 0 && outPos - shift >= outText.length) {
                        ensureTokenCapacity(outPos - shift);
                    }
                    int fill = margin - (lastNewlinePos - 1);
                    for (; shift < 0 && fill > 0; shift++, fill--) {
                        outStyles[outPos] = '\u0200';
                        outText[outPos++] = '\u00cf';
                    }
                    for (; shift < 0; shift++) {
                        outStyles[outPos] = '\0';
                        outText[outPos++] = ' ';
                    }
                    int src = inputPos - (contentEnd - indentEnd);
                    if (src < inputPos && inputChars[src] == '\t') {
                        column = 3;
                    }
                    for (int k = 0; k < shift && src < inputPos; k++) {
                        if (k + 1 >= column) {
                            src++;
                            if (src < inputPos && inputChars[src] == '\t') {
                                column = (column / tabWidth + 1) * tabWidth;
                            } else {
                                column++;
                            }
                        }
                    }
                    if (outPos + Math.max(inputPos - src, 0) >= outText.length) {
                        ensureTokenCapacity(outPos + Math.max(inputPos - src, 0) + 1);
                    }
                    while (src < inputPos) {
                        outStyles[outPos] = '\0';
                        outText[outPos++] = inputChars[src++];
                    }
                    outStyles[outPos] = '\0';
                    outText[outPos++] = inputChars[inputPos];
                    if (braceAtLineStart > 0) {
                        lineFlags[lineFlagIndex] |= 1;
                        lineFlags[lineFlagIndex] |= 2;
                    }
                } else {
                    if (lastNewlinePos <= margin) {
                        final int padding = margin - lastNewlinePos + 1;
                        if (outPos + padding >= outText.length) {
                            ensureTokenCapacity(outPos + padding);
                        }
                        outPos--;
                        final int contentEnd = outPos;
                        while (outPos != 0 && (outText[outPos - 1] == ' ' || outText[outPos - 1] == '\t')) {
                            outPos--;
                        }
                        int src = inputPos - (contentEnd - outPos);
                        for (int k = 0; k < padding; k++) {
                            outStyles[outPos] = '\u0200';
                            outText[outPos++] = '\u00cf';
                        }
                        while (src < inputPos) {
                            outStyles[outPos] = '\0';
                            outText[outPos++] = inputChars[src++];
                        }
                        outStyles[outPos] = '\0';
                        outText[outPos++] = inputChars[inputPos];
                    }
                    lineFlags[lineFlagIndex] |= 1;
                }
                lastNewlinePos = -1;
            }
            if (inputChars[inputPos] == '\n') {
                parenAtLineStart = parenDepth;
                braceAtLineStart = braceDepth;
                lineOffsets[lineCount++] = lineOffset;
                lineFlagIndex += newlineCount + 1;
                newlineCount = 0;
                continued = lineContinuation && inputPos != 0 && inputChars[inputPos - 1] == '\\';
                lineStart = outPos - 1;
                appendChars(outChars, outAttrs, outLength);
                atLineStart = 1;
                lineDirty = 1;
                lastNewlinePos = outLength + 1;
                startOfLine = true;
            }
            lineOffset = lineFlagIndex + newlineCount;
            for (; pending != 0; pending = tokenLinks[pending + 1]) {
                applyToken(tokenLinks[pending], pending);
            }
            inputPos++;
        }
        if (!continued) {
            while (outPos > 0 && (outText[outPos - 1] == ' ' || outText[outPos - 1] == '\t')) {
                outPos--;
            }
        }
        if (margin > 0 && (outPos == 0 || atLineStart > 0) && outPos - lineStart <= margin) {
            if (outPos + margin - (outPos - lineStart) + 1 >= outText.length) {
                ensureTokenCapacity(outPos + margin - (outPos - lineStart) + 1);
            }
            while (outPos - lineStart <= margin) {
                outStyles[outPos] = '\u0200';
                outText[outPos++] = '\u00cf';
            }
        }
        appendChar('\0');
        lineOffsets[lineCount] = lineFlagIndex;
        outChars = null;
        inputChars = null;
        final FormatResult result = new FormatResult();
        result.text = outText;
        outText = null;
        result.styles = outStyles;
        outStyles = null;
        result.length = outPos - 1;
        result.lineOffsets = lineOffsets;
        if (lineFlagIndex + newlineCount >= lineFlags.length) {
            final byte[] grown = new byte[lineFlagIndex + newlineCount + 1];
            System.arraycopy(lineFlags, 0, grown, 0, lineFlags.length);
            lineFlags = grown;
        }
        result.lineFlags = lineFlags;
        if (lengthHistogram != null) {
            int total = 0;
            for (final int count : lengthHistogram) {
                total += count;
            }
            int best = 0;
            for (int k = 1; k < lengthHistogram.length - 1; k++) {
                if (lengthHistogram[k] > total * 0.85) {
                    best = k;
                    break;
                }
            }
            int total2 = 0;
            for (int k = 0; k < lengthHistogram.length; k++) {
                total2 += histogram2[k];
            }
            int best2 = 0;
            for (int k = 1; k < histogram2.length - 1; k++) {
                if (histogram2[k] > total2 * 0.75) {
                    best2 = k;
                    break;
                }
            }
            if (best > 0 && best != 3) {
                return formatWithIndent(context, source, length, links, best - 3, 0);
            }
            if (best2 > 0 && best != 3) {
                return formatWithIndent(context, source, length, links, best2 - 3, best2);
            }
            return result;
        }
        return result;
    }

    private void appendChar(final char c) {
        if (outPos >= outText.length) {
            ensureTokenCapacity(outPos + 1);
        }
        outStyles[outPos] = '\0';
        outText[outPos++] = c;
        if (c == '\n') {
            newlineCount++;
        }
        atLineStart = 0;
        lineDirty = 0;
    }

    private void appendToken(final String text, final int style) {
        if (formattingEnabled && !text.isEmpty()) {
            final int count = text.length();
            if (outPos + count >= outText.length) {
                ensureTokenCapacity(outPos + count);
            }
            text.getChars(0, count, scratch, 0);
            Arrays.fill(outStyles, outPos, outPos + count, (char) style);
            for (int k = 0; k < count; k++) {
                outText[outPos++] = scratch[k];
                if (scratch[k] == '\n') {
                    newlineCount++;
                }
            }
            atLineStart = 0;
            lastNewlinePos = -1;
            startOfLine = false;
            if ((style & 0x203) != 512) {
                lineDirty = 0;
            }
        }
    }

    private void appendChars(final char[] chars, final char[] attrs, final int count) {
        if (formattingEnabled && count > 0) {
            if (outPos + count >= outText.length) {
                ensureTokenCapacity(outPos + count);
            }
            for (int k = 0; k < count; k++) {
                outStyles[outPos] = attrs[k];
                if ((attrs[k] & 0x203) != 512) {
                    lineDirty = 0;
                }
                outText[outPos++] = chars[k];
                if (chars[k] == '\n') {
                    newlineCount++;
                }
            }
            atLineStart = 0;
            lastNewlinePos = -1;
            startOfLine = false;
        }
    }

    /**
     * Copies the rest of the current input line to the output as long as its
     * characters carry only line-rewind links.
     */
    private void copyTrailingComments() {
        if (!formattingEnabled) {
            return;
        }
        while (inputChars[inputPos + 1] != '\n' && inputChars[inputPos + 1] != '\0') {
            for (int link = tokenLinks[inputPos + 1]; link != 0; link = tokenLinks[link + 1]) {
                final int kind = tokenLinks[link] & 0x7f000000;
                if (kind != 0x10000000 && kind != 0x18000000) {
                    return;
                }
            }
            appendChar(inputChars[inputPos + 1]);
            inputPos++;
        }
    }

    private static char[] prepare(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x53;
        }
        return chars;
    }

    private static String decode(final int key, final char[] chars) {
        for (int k = 0; k < chars.length; k++) {
            final int mask;
            switch (k % 7) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 2;
                    break;
                case 4:
                    mask = 41;
                    break;
                case 5:
                    mask = 27;
                    break;
                default:
                    mask = 83;
                    break;
            }
            chars[k] = (char) (chars[k] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
