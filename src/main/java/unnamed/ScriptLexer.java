/*
 * Turns script source text into integer token codes for two kinds of caller. init followed by
 * nextToken or nextLongToken scans a whole buffer one token per call. tokenize scans one slice and
 * writes a style colour into a parallel flag array for each token. Both paths move one shared
 * cursor (offset, lookahead, currentChar, tokenStart, tokenEnd, lineNumber) through advance, and
 * scanToken hands identifiers, strings and block comments to helper methods. Template expressions
 * opened by ${ push NestState entries, so a later closing brace resumes the string. Open comments
 * and strings are packed into the returned ScanMode so the next call can resume. The first error
 * becomes a formatted message in result and sets state to 2.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;

/**
 * Keeps all cursor and mode state in fields, so one instance scans one buffer at a time. Every
 * scan must be preceded by init or happen inside tokenize, because those calls set source and
 * prime lookahead.
 */
public class ScriptLexer implements TokenLexer, RangeFormatter {
    /**
     * Buffer being scanned. tokenize and takeResult set it to null, so locateLine and
     * nextLongToken need a fresh init afterwards.
     */
    private char[] source;
    /**
     * Index of the next char to read into lookahead. It moves by two when a surrogate pair is
     * combined into one code point.
     */
    private int offset;
    /**
     * Counts line feeds as they enter lookahead; a lone carriage return does not count. Neither
     * init nor tokenize resets it.
     */
    private int lineNumber;
    /**
     * Code point being consumed, or -1 once input is exhausted.
     */
    private int currentChar;
    /**
     * One-code-point lookahead that every scanning decision tests; it is -1 at or past sourceEnd.
     */
    private int lookahead;
    /**
     * Index where currentChar begins; advance copies it from the previous tokenEnd.
     */
    private int tokenStart;
    /**
     * Number of valid entries in wordCodes from the last identifier scan.
     */
    private int wordLength;
    /**
     * Code points of the last identifier. The array doubles in size when it fills, so identifiers
     * of any length are kept whole.
     */
    private int[] wordCodes = new int[100];
    /**
     * Nesting depth of block comments, where 0 means outside. tokenize reads and writes it through
     * the low 15 bits of the ScanMode flags.
     */
    private int commentDepth;
    /**
     * Selects side behaviour. CPG reports lines, comments and tokens to Reporter. COMP emits
     * comment tokens. INFO and INFO2 filter tokens by brace depth. EVAL suppresses errors for
     * unterminated strings and comments. CSD enables the two-word merge in scanIdentifier.
     */
    private ParseMode parseMode;
    /**
     * When set, every diagnostic built here carries DiagnosticFlag.SINGLE_LINE.
     */
    private boolean singleLineFlag;
    /**
     * Set when a triple-quoted string reaches the end of input unclosed while errors are
     * suppressed. tokenize carries it in FLAG_BIT so the next slice resumes inside the string.
     */
    private boolean flagged;
    /**
     * tokenize sets this true and init sets it false. When it is true, operators collapse to 385,
     * most words to 383, comments return 384, and unterminated strings or comments raise no error.
     */
    private boolean parserMode;
    private String sourceName;
    /**
     * Formatted text of the first diagnostic. Later errors leave it unchanged unless
     * markSpanChecked is forced.
     */
    private String result;
    /**
     * Exclusive end index of the scannable part of source.
     */
    private int sourceEnd;
    /**
     * 0 after init and 2 after any error call, whether or not result was replaced.
     */
    private int state;
    /**
     * Chooses which of the two messages markReplacedMatch formats.
     */
    private boolean preferReplacement;
    /**
     * Index just past currentChar, which is where lookahead starts. scanToken uses tokenEnd - 1 as
     * the inclusive end of a token.
     */
    private int tokenEnd;
    /**
     * Same value that the error methods store into state.
     */
    private static final int STATE_MATCHED = 2;
    /**
     * Matches the upper bound on word length that scanIdentifier accepts for keyword lookup.
     */
    private static final int MAX_WORD_LENGTH = 11;
    private static final int END_OF_INPUT = -1;
    /**
     * Message and keyword texts referenced by fixed index throughout the class. The static
     * initializer fills all 92 slots.
     */
    private static final String[] STRINGS;
    /**
     * Per-character class for code points 0 to 255. N means no single-character token. O means an
     * operator that collapses to 385 in parser mode. Any other class returns the character code
     * itself as the token.
     */
    private static final CharClass[] TOKEN_KINDS;
    /**
     * Open-addressed keyword table indexed by the hash in scanIdentifier. There is no probing, so
     * each entry must sit exactly at its word's computed slot, and null means empty.
     */
    private static final KeywordEntry[] KEYWORDS;
    /**
     * Alternate token for a keyword written directly before '@'. A 0 entry means no remap, and the
     * lookup then falls back to the flagged check.
     */
    private static final int[] KEYWORD_REMAP;
    /**
     * True for each token code whose keyword entry is flagged; built from KEYWORDS.
     */
    private static final boolean[] FLAGGED_TOKENS;
    /**
     * Token codes whose text nextLongToken hashes into the low bits of its result.
     */
    private static final boolean[] VALUE_TOKENS;
    /**
     * Characters allowed after a backslash in a character literal, for code points below 256.
     */
    private static final boolean[] VALID_ESCAPES;
    /**
     * Bit 15 of the ScanMode flags. It marks an unterminated string, and the low 15 bits below it
     * hold comment depth.
     */
    private static final int FLAG_BIT = 32768;

    /**
     * Scans chars[start, end) in parser mode and rewrites the low byte of charFlags for each
     * position. A position whose flag has bit 512 or bit 256 set is never changed. Gaps between
     * tokens get colour 0, and each token gets a colour from its code. The earliest position whose
     * low six bits changed goes to the listener. The return value carries comment depth, the
     * open-string flag and any open template nests, to be passed back as inputMode for the next
     * slice.
     */
    @Override
    public ScanMode tokenize(InputSource2 input, char[] chars, char[] charFlags, int start, int end, ScanMode inputMode, ScanMode defaultMode, ErrorListener listener) {
        // Fixed for the whole call, overriding whatever init set, so the code map in the switch
        // below sees parser-mode codes such as 383, 384 and 385.
        this.parseMode = ParseMode.CSD;
        this.parserMode = true;
        // Unpacks the previous slice's state. For example, flags 0x8002 mean an open string and
        // comment depth 2.
        int modeBits = inputMode.getFlags();
        this.flagged = (modeBits & FLAG_BIT) != 0;
        this.commentDepth = modeBits & 0x7FFF;
        // Kept separately because commentDepth changes during the scan while the start-of-token
        // marking below needs the value at entry.
        boolean startsInComment = commentDepth > 0;
        boolean startsFlagged = flagged;
        this.source = chars;
        this.sourceEnd = end;
        this.offset = start;
        // Leading positions flagged with 512 are skipped entirely and never receive a token.
        while (this.offset < this.sourceEnd && (charFlags[this.offset] & 512) != 0) {
            this.offset++;
        }
        // Primes lookahead with the first char. After this tokenEnd equals the start offset, so
        // position begins at the first scanned index.
        this.advance();
        // -1 means no colour changed. Otherwise it holds the lowest index whose low six bits
        // differ from their old value.
        int firstChanged = -1;
        int position = this.tokenEnd;
        Span span = new Span();
        Deque<NestState> deque = new ArrayDeque<>();
        // Restores template nests left open by the previous slice, so a line that starts inside ${
        // ... } continues in that context.
        if (inputMode instanceof StackedScanResult) {
            for (NestState nestState : ((StackedScanResult) inputMode).nests) {
                deque.push(nestState.copy());
            }
        }
        // advance set currentChar to the old lookahead, which may be -1 from an earlier run.
        // Zeroing it makes the loop run at least once.
        this.currentChar = 0;
        int token;
        // Token 0 means end of input, and scanToken never returns the internal -1, so each pass
        // colours one real token.
        while (this.currentChar != -1 && (token = this.scanToken(span, deque)) != 0) {
            // Characters between tokens lose their style bits
            for (; position < span.start; ++position) {
                char c = charFlags[position];
                if ((c & 512) != 0 || (c & 256) != 0) continue;
                charFlags[position] = (char) (charFlags[position] & 0xFF00);
                if (firstChanged >= 0 || (charFlags[position] & 0x3F) == (c & 0x3F)) continue;
                firstChanged = position;
            }
            // Maps token codes to style indices: brackets of each kind, numbers, strings,
            // identifiers, the #! line, collapsed words, comments and collapsed operators. Codes
            // not listed keep colour 0.
            int color = 0;
            switch (token) {
                case 40:
                case 41: {
                    color = 14;
                    break;
                }
                case 91:
                case 93: {
                    color = 15;
                    break;
                }
                case 123:
                case 125: {
                    color = 13;
                    break;
                }
                case 261: {
                    color = 4;
                    break;
                }
                case 266: {
                    color = 1;
                    break;
                }
                case 268:
                case 370:
                case 371: {
                    color = 6;
                    break;
                }
                case 263: {
                    color = 7;
                    break;
                }
                case 383: {
                    color = 2;
                    break;
                }
                case 384: {
                    color = 3;
                    break;
                }
                case 372:
                case 385: {
                    color = 5;
                    break;
                }
            }
            int index;
            // span.end is inclusive. For token 372 ('@[') only the first char gets colour 5 and
            // every later char gets 15. For example, '@[' at 10 and 11 gives 10 colour 5 and 11
            // colour 15.
            for (index = span.start; index <= span.end; ++index) {
                char c = charFlags[index];
                if ((c & 512) == 0 && (c & 256) == 0) {
                    charFlags[index] = (char) (charFlags[index] & 0xFF00);
                    charFlags[index] = (char) (charFlags[index] | color);
                    if (firstChanged < 0 && (charFlags[index] & 0x3F) != (c & 0x3F)) {
                        firstChanged = index;
                    }
                }
                if (token != 372) continue;
                color = 15;
            }
            // The loop leaves index at span.end + 1, which is where the next gap starts.
            position = index;
            // Marks the last char of a token that ended with no comment or string still open, so a
            // token cut off at the slice end gets no end mark.
            if (commentDepth == 0 && !flagged) {
                charFlags[span.end] = (char) (charFlags[span.end] | 0x80);
            }
            // The start mark is withheld from the first token when the slice began inside a
            // comment. It is withheld from every token when the slice began inside a string.
            if (!startsInComment && !startsFlagged) {
                charFlags[span.start] = (char) (charFlags[span.start] | 0x40);
            }
            startsInComment = false;
        }
        // Clears the colour of whatever follows the last token up to end, recording changes the
        // same way.
        for (; position < end; ++position) {
            char c = charFlags[position];
            if ((c & 512) != 0 || (c & 256) != 0) continue;
            charFlags[position] = (char) (charFlags[position] & 0xFF00);
            if (firstChanged >= 0 || (charFlags[position] & 0x3F) == (c & 0x3F)) continue;
            firstChanged = position;
        }
        // Releases the caller's array so this instance does not keep it alive between slices.
        this.source = null;
        if (listener != null) {
            listener.notifyChanged(firstChanged);
        }
        // Repacks the state for the next slice. For example, depth 1 with no open string gives 1,
        // and an open string alone gives 0x8000.
        int resultFlags = this.commentDepth + (this.flagged ? FLAG_BIT : 0);
        // Open template nests can only travel in a StackedScanResult; the plain flags cannot hold
        // them.
        if (!deque.isEmpty()) {
            return new StackedScanResult(resultFlags, deque);
        }
        return ScanMode.of(resultFlags);
    }

    /**
     * Hands over the pending diagnostic and clears it, so a second call returns null. It also
     * drops source, while state stays at 2 after an error.
     */
    public String takeResult() {
        this.source = null;
        String taken = this.result;
        this.result = null;
        return taken;
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public String getResult() {
        return this.result;
    }

    /**
     * Only meaningful right after an identifier scan; otherwise it returns stale text from the
     * previous word.
     */
    public String getWordText() {
        return new String(this.wordCodes, 0, this.wordLength);
    }

    /**
     * Depends on source, which is null after tokenize or takeResult.
     */
    public int locateLine(int position) {
        return DiagnosticFormatter.countLines(position, this.source, this.sourceEnd);
    }

    /**
     * Resets the diagnostic, the state and the cursor, and primes lookahead, so the first
     * nextToken starts at index 0. commentDepth, flagged and lineNumber keep their previous
     * values.
     */
    @Override
    public void init(InputSource2 inputReader, char[] scriptContent, int sourceEnd, String sourceName, ParseMode parseMode) {
        this.result = null;
        this.state = 0;
        this.sourceName = sourceName;
        this.parserMode = false;
        this.sourceEnd = sourceEnd;
        this.offset = 0;
        this.parseMode = parseMode;
        this.source = scriptContent;
        this.wordLength = 0;
        this.singleLineFlag = false;
        this.advance();
    }

    /**
     * True while a block comment remains open, including one left unterminated at end of input.
     */
    public boolean isInBlockComment() {
        return this.commentDepth > 0;
    }

    /**
     * Each call gets a fresh deque. A string with ${ ... } therefore scans to its true end within
     * one call and comes back as a single 266 token.
     */
    @Override
    public int nextToken(Span span) {
        return this.scanToken(span, new ArrayDeque<>());
    }

    /**
     * Returns one token code and fills span with its inclusive start and end and its start line.
     * Internally -1 means "nothing to report", for example whitespace or a skipped comment, and
     * the loop keeps scanning. The loop also keeps going while any template nest is open, so an
     * interpolated string with all its embedded code is reported as one 266. In INFO modes, tokens
     * nested too deep become -1 and are skipped.
     */
    private int scanToken(Span span, Deque<NestState> deque) {
        int token = -1;
        int start = 0;
        int startLine = 0;
        int braceDepth = 0;
        int stringStart = -1;
        // When a slice resumes inside a template or open string, the reported span is widened to
        // begin at the first scanned char.
        if (this.parserMode && (!deque.isEmpty() || this.flagged)) {
            stringStart = this.tokenEnd;
        }
        while (token == -1 || !deque.isEmpty()) {
            // Captured before advance, so start is the index of the char about to become
            // currentChar.
            start = this.tokenEnd;
            startLine = this.lineNumber;
            this.advance();
            if (this.currentChar == -1) {
                token = 0;
                break;
            }
            // Resuming an open block comment from an earlier slice. If a string was also pending,
            // the loop continues into it; otherwise the comment piece is the token unless template
            // nests are open.
            if (this.parserMode && this.commentDepth > 0) {
                token = this.scanBlockComment(start);
                if (!this.flagged) {
                    if (!deque.isEmpty()) continue;
                    break;
                }
                continue;
            }
            // Resuming an open triple-quoted string. scanString clears flagged if the closing
            // quotes are found in this slice.
            if (this.parserMode && this.flagged) {
                token = this.scanString(true, start, deque);
                if (!deque.isEmpty()) continue;
                break;
            }
            // In parser mode every word becomes 383 except plain identifiers and backtick or
            // '@'-suffixed ones (268 and 370), so keywords get their own colour.
            if (isIdentifierStart(this.currentChar)) {
                token = this.scanIdentifier(false);
                if (this.parserMode && token != 268 && token != 370) {
                    token = 383;
                }
            } else if (CharClass2.isDigit(this.currentChar) || this.currentChar == 46 && CharClass2.isDigit(this.lookahead)) {
                int numberStart = this.tokenStart;
                token = 261;
                // Takes the decimal path unless the text is '0' followed by x, X, b or B. A lone
                // '0' at end of input has lookahead -1 and so takes the prefix branch, where only
                // the suffix check applies.
                if (this.currentChar != 48 || this.lookahead != -1 && this.lookahead != 120 && this.lookahead != 88 && this.lookahead != 98 && this.lookahead != 66) {
                    boolean fraction = this.currentChar == 46;
                    // Underscores are accepted among digits here and reported below only where
                    // they sit next to a point, prefix or end.
                    while (CharClass2.isDigit(this.lookahead) || this.lookahead == 95) {
                        this.advance();
                    }
                    // Accepts at most one decimal point. For '1.2.3', scanning stops after '1.2',
                    // and a number that began with '.' never takes another point.
                    if (!fraction && this.lookahead == 46) {
                        this.advance();
                        fraction = true;
                        if (this.lookahead == 95) {
                            this.error(STRINGS[7], this.tokenEnd, this.tokenEnd, false);
                        }
                        while (CharClass2.isDigit(this.lookahead) || this.lookahead == 95) {
                            this.advance();
                        }
                    }
                    // currentChar is the last consumed char, so a trailing underscore as in '1_'
                    // is reported over that char.
                    if (this.currentChar == 95) {
                        this.error(STRINGS[31], this.tokenStart, this.tokenEnd - 1, false);
                    }
                    // The exponent takes an optional sign and then digits. For '1e+',
                    // exponentDigits stays 0 and the error covers the whole number from
                    // numberStart.
                    if (this.lookahead == 101 || this.lookahead == 69) {
                        this.advance();
                        if (this.lookahead == 43 || this.lookahead == 45) {
                            this.advance();
                        }
                        if (this.lookahead == 95) {
                            this.error(STRINGS[31], this.tokenEnd, this.tokenEnd, false);
                        }
                        int exponentDigits = 0;
                        // Underscores also count as exponent digits here, so '1e_' passes the
                        // zero-digit check but trips the underscore checks.
                        while (CharClass2.isDigit(this.lookahead) || this.lookahead == 95) {
                            this.advance();
                            ++exponentDigits;
                        }
                        if (exponentDigits == 0) {
                            this.error(STRINGS[10], numberStart, this.tokenEnd, false);
                        }
                        if (this.currentChar == 95) {
                            this.error(STRINGS[31], this.tokenStart, this.tokenEnd - 1, false);
                        }
                        if (this.lookahead == 102 || this.lookahead == 70) {
                            this.advance();
                        }
                    } else if (!fraction && (this.lookahead == 108 || this.lookahead == 76 || this.lookahead == 117 || this.lookahead == 85)) {
                        boolean unsigned = this.lookahead == 117 || this.lookahead == 85;
                        this.advance();
                        if (unsigned && (this.lookahead == 108 || this.lookahead == 76)) {
                            this.advance();
                        }
                    } else if (this.lookahead == 102 || this.lookahead == 70) {
                        this.advance();
                    }
                } else {
                    // Hex digits follow '0x'. An underscore directly after the prefix or at the
                    // end is reported, as in '0x_1' or '0x1_'.
                    if (this.lookahead == 120 || this.lookahead == 88) {
                        this.advance();
                        if (this.lookahead == 95) {
                            this.error(STRINGS[31], this.tokenEnd, this.tokenEnd, false);
                        }
                        while (CharClass2.isHexDigit(this.lookahead) || this.lookahead == 95) {
                            this.advance();
                        }
                        if (this.currentChar == 95) {
                            this.error(STRINGS[31], this.tokenStart, this.tokenEnd - 1, false);
                        }
                    } else if (this.lookahead == 98 || this.lookahead == 66) {
                        this.advance();
                        if (this.lookahead == 95) {
                            this.error(STRINGS[31], this.tokenEnd, this.tokenEnd, false);
                        }
                        while (this.lookahead == 48 || this.lookahead == 49 || this.lookahead == 95) {
                            this.advance();
                        }
                        if (this.currentChar == 95) {
                            this.error(STRINGS[31], this.tokenStart, this.tokenEnd - 1, false);
                        }
                    }
                    // Hex and binary literals take the same l, L, u, U suffixes as decimal
                    // integers.
                    if (this.lookahead == 108 || this.lookahead == 76 || this.lookahead == 117 || this.lookahead == 85) {
                        boolean unsigned = this.lookahead == 117 || this.lookahead == 85;
                        this.advance();
                        if (unsigned && (this.lookahead == 108 || this.lookahead == 76)) {
                            this.advance();
                        }
                    }
                }
            } else {
                // Operators outside parser mode get a distinct code for each compound form, for
                // example '-=' gives 350, '--' gives 351 and '->' gives 352. In parser mode they
                // all collapse to 385 but still consume the same chars, so spans stay correct.
                switch (this.currentChar) {
                    case 45: {
                        token = this.parserMode ? 385 : 45;
                        if (this.lookahead == 61) {
                            if (!this.parserMode) {
                                token = 350;
                            }
                            this.advance();
                            break;
                        }
                        if (this.lookahead == 45) {
                            if (!this.parserMode) {
                                token = 351;
                            }
                            this.advance();
                            break;
                        }
                        if (this.lookahead != 62) break;
                        if (!this.parserMode) {
                            token = 352;
                        }
                        this.advance();
                        break;
                    }
                    case 61: {
                        token = this.parserMode ? 385 : 61;
                        if (this.lookahead == 61) {
                            if (!this.parserMode) {
                                token = 259;
                            }
                            this.advance();
                            if (this.lookahead == 61) {
                                if (!this.parserMode) {
                                    token = 260;
                                }
                                this.advance();
                            }
                            break;
                        }
                        if (this.lookahead != 62) break;
                        if (!this.parserMode) {
                            token = 258;
                        }
                        this.advance();
                        break;
                    }
                    case 47: {
                        // Opening a block comment sets depth to 1. Nested openings inside it are
                        // counted by scanBlockComment.
                        if (this.lookahead == 42) {
                            this.commentDepth = 1;
                            token = this.scanBlockComment(start);
                            break;
                        }
                        if (this.lookahead == 47) {
                            // A line comment yields 384 only in parser mode or COMP. Otherwise
                            // token stays -1 and the comment is skipped. It stops before the LF or
                            // CR.
                            if (this.parserMode || this.parseMode == ParseMode.COMP) {
                                token = 384;
                            }
                            while (this.lookahead != -1 && this.lookahead != 10) {
                                if (this.lookahead == 13) break;
                                this.advance();
                            }
                            if (this.parseMode == ParseMode.CPG) {
                                Reporter.recordComment(start, this.tokenEnd - 1);
                            }
                            break;
                        }
                        if (this.lookahead != 61) {
                            token = this.parserMode ? 385 : 47;
                            break;
                        }
                        token = this.parserMode ? 385 : 264;
                        this.advance();
                        break;
                    }
                    // A single '&' is an error token, and so is a single '|'. Only the doubled
                    // forms are valid.
                    case 38: {
                        if (this.lookahead == 38) {
                            token = this.parserMode ? 385 : 355;
                            this.advance();
                            break;
                        }
                        token = 382;
                        this.error(STRINGS[81], start, this.tokenEnd, false);
                        break;
                    }
                    case 124: {
                        if (this.lookahead == 124) {
                            token = this.parserMode ? 385 : 356;
                            this.advance();
                            break;
                        }
                        token = 382;
                        this.error(STRINGS[16], start, this.tokenEnd, false);
                        break;
                    }
                    // ';;' is read as one token, 265.
                    case 59: {
                        token = 59;
                        if (this.lookahead != 59) break;
                        token = 265;
                        this.advance();
                        break;
                    }
                    case 60: {
                        token = this.parserMode ? 385 : 60;
                        if (this.lookahead == 61) {
                            if (!this.parserMode) {
                                token = 358;
                            }
                            this.advance();
                        }
                        break;
                    }
                    case 62: {
                        token = this.parserMode ? 385 : 62;
                        if (this.lookahead != 61) break;
                        if (!this.parserMode) {
                            token = 357;
                        }
                        this.advance();
                        break;
                    }
                    case 58: {
                        token = this.parserMode ? 385 : 58;
                        if (this.lookahead != 58) break;
                        if (!this.parserMode) {
                            token = 361;
                        }
                        this.advance();
                        break;
                    }
                    case 63: {
                        token = this.parserMode ? 385 : 63;
                        if (this.lookahead == 46) {
                            if (!this.parserMode) {
                                token = 359;
                            }
                            this.advance();
                            break;
                        }
                        if (this.lookahead != 58) break;
                        if (!this.parserMode) {
                            token = 360;
                        }
                        this.advance();
                        break;
                    }
                    case 33: {
                        token = this.parserMode ? 385 : 33;
                        if (this.lookahead == 33) {
                            if (!this.parserMode) {
                                token = 347;
                            }
                            this.advance();
                            break;
                        }
                        if (this.lookahead == 61) {
                            if (!this.parserMode) {
                                token = 345;
                            }
                            this.advance();
                            if (this.lookahead == 61) {
                                if (!this.parserMode) {
                                    token = 346;
                                }
                                this.advance();
                            }
                            break;
                        }
                        // For '!inx' the third char is an identifier part, so the cursor rewinds
                        // and only '!' is returned.
                        if (this.lookahead == 105) {
                            // "!in" / "!is" when not followed by an identifier character
                            SavedState savedState = this.saveState();
                            this.advance();
                            boolean matched = this.lookahead == 110 || this.lookahead == 115;
                            if (matched) {
                                int secondChar = this.lookahead;
                                this.advance();
                                matched = !isIdentifierPart(this.lookahead);
                                if (matched) {
                                    if (this.parserMode) {
                                        token = 383;
                                    } else {
                                        token = secondChar == 110 ? 343 : 344;
                                    }
                                }
                            }
                            if (!matched) {
                                this.restoreState(savedState);
                                token = this.parserMode ? 385 : 33;
                            }
                        }
                        break;
                    }
                    // A character literal takes one of three forms: a single plain char, a
                    // backslash escape, or anything else as an error. Empty '' and a quote before
                    // a line break go to the final error branch. 'ab' fails because the char after
                    // 'a' is not a closing quote.
                    case 39: {
                        if (this.lookahead != 39 && this.lookahead != 92 && this.lookahead != 10 && this.lookahead != 13) {
                            this.advance();
                            token = this.parserMode ? 266 : 267;
                            if (this.lookahead != 39) {
                                token = 382;
                                this.error(STRINGS[70], start, start, false);
                            } else {
                                this.advance();
                            }
                        } else if (this.lookahead == 92) {
                            this.advance();
                            // Only escapes below 256 are checked against VALID_ESCAPES. Higher
                            // code points pass unchecked.
                            if (this.lookahead >= 0 && this.lookahead < 256 && !VALID_ESCAPES[this.lookahead]) {
                                this.error(STRINGS[51], this.tokenEnd, this.tokenEnd + 1, false);
                            }
                            int escapeChar = this.lookahead;
                            if (this.lookahead != -1) {
                                this.advance();
                            }
                            if (escapeChar == 117) {
                                int hexDigits = 0;
                                while (this.lookahead != -1) {
                                    if (this.lookahead == 39) break;
                                    if (this.lookahead == 10) break;
                                    if (this.lookahead == 13) break;
                                    ++hexDigits;
                                    if (CharClass2.isHexDigit(this.lookahead)) {
                                        this.advance();
                                        continue;
                                    }
                                    token = 382;
                                    this.error(STRINGS[90], this.tokenEnd, this.tokenEnd + 1, false);
                                    break;
                                }
                                if (hexDigits != 4) {
                                    token = 382;
                                    this.error(STRINGS[84], this.tokenEnd, this.tokenEnd, false);
                                }
                            }
                            // Any earlier error or a missing closing quote makes the whole literal
                            // an error token anchored at its opening quote.
                            if (token == 382 || this.lookahead != 39) {
                                token = 382;
                                this.error(STRINGS[15], start, start, false);
                            } else {
                                token = this.parserMode ? 266 : 267;
                                this.advance();
                            }
                        } else {
                            token = 382;
                            this.error(STRINGS[15], start, start, false);
                        }
                        break;
                    }
                    case 37: {
                        token = this.parserMode ? 385 : 37;
                        if (this.lookahead != 61) break;
                        if (!this.parserMode) {
                            token = 354;
                        }
                        this.advance();
                        break;
                    }
                    case 42: {
                        token = this.parserMode ? 385 : 42;
                        if (this.lookahead != 61) break;
                        if (!this.parserMode) {
                            token = 353;
                        }
                        this.advance();
                        break;
                    }
                    case 43: {
                        token = this.parserMode ? 385 : 43;
                        if (this.lookahead == 61) {
                            if (!this.parserMode) {
                                token = 348;
                            }
                            this.advance();
                            break;
                        }
                        if (this.lookahead != 43) break;
                        if (!this.parserMode) {
                            token = 349;
                        }
                        this.advance();
                        break;
                    }
                    // '...' becomes 262. Two dots alone become 362 and also record a diagnostic
                    // through markReplacedMatch, which picks one of two messages by
                    // preferReplacement.
                    case 46: {
                        token = this.parserMode ? 385 : 46;
                        if (this.lookahead != 46) break;
                        if (!this.parserMode) {
                            token = 362;
                        }
                        this.advance();
                        if (this.lookahead == 46) {
                            if (!this.parserMode) {
                                token = 262;
                            }
                            this.advance();
                            break;
                        }
                        this.markReplacedMatch(STRINGS[83], STRINGS[5], start, this.tokenEnd - 1, false);
                        break;
                    }
                    // '""' not followed by a third quote is a complete empty string, while three
                    // quotes open a multi-line string. stringStart remembers where the outer
                    // string began if scanString opened a template nest.
                    case 34: {
                        boolean triple = false;
                        if (this.lookahead == 34) {
                            this.advance();
                            if (this.lookahead != 34) {
                                token = 266;
                                break;
                            }
                            this.advance();
                            triple = true;
                        }
                        token = this.scanString(triple, start, deque);
                        if (this.parserMode && stringStart == -1 && !deque.isEmpty()) {
                            stringStart = start;
                        }
                        break;
                    }
                    // Inside a template expression a '{' only deepens the innermost nest. token
                    // stays -1 and the open deque keeps the loop scanning.
                    case 123: {
                        if (deque.isEmpty()) {
                            token = 123;
                            break;
                        }
                        deque.peek().depth++;
                        break;
                    }
                    // The '}' that brings a nest's depth to 0 pops it and resumes the enclosing
                    // string with the same single- or triple-quote mode. The span start goes back
                    // to the string's beginning.
                    case 125: {
                        if (deque.isEmpty()) {
                            token = 125;
                            break;
                        }
                        NestState nestState = deque.peek();
                        if (--nestState.depth == 0) {
                            deque.pop();
                            start = stringStart >= 0 ? stringStart : nestState.start;
                            token = this.scanString(nestState.triple, start, deque);
                        }
                        break;
                    }
                    case -1: {
                        token = 0;
                        break;
                    }
                    // '#!' starts a line that runs up to the next CR or LF and is returned as 263.
                    case 35: {
                        if (this.lookahead == 33) {
                            while (this.lookahead != -1) {
                                if (this.lookahead == 13) break;
                                if (this.lookahead == 10) break;
                                this.advance();
                            }
                            token = 263;
                            break;
                        }
                        token = this.parserMode ? 385 : 35;
                        break;
                    }
                    // Newlines are real tokens, 10, rather than skipped whitespace.
                    case 10: {
                        if (this.parseMode == ParseMode.CPG) {
                            Reporter.recordLine(start);
                        }
                        token = 10;
                        break;
                    }
                    // A backtick-quoted name must close on the same line. If '@' follows directly,
                    // the token is 370.
                    case 96: {
                        token = 268;
                        this.advance();
                        while (this.lookahead != -1) {
                            if (this.lookahead == 13) break;
                            if (this.lookahead == 10) break;
                            if (this.lookahead == 96) break;
                            this.advance();
                        }
                        if (this.lookahead == 96) {
                            this.advance();
                            if (this.lookahead == 64) {
                                token = 370;
                                this.advance();
                            }
                            break;
                        }
                        token = 382;
                        this.error(STRINGS[72], start, this.tokenEnd, false);
                        break;
                    }
                    // '@[' gives 372. '@' followed by a backtick name gives 371. '@' followed by a
                    // word gives 371 only when scanIdentifier accepts it, otherwise the cursor
                    // rewinds and '@' stands alone.
                    case 64: {
                        token = this.parserMode ? 385 : 64;
                        if (this.lookahead == 91) {
                            token = 372;
                            this.advance();
                            break;
                        }
                        if (this.lookahead == 96) {
                            this.advance();
                            while (this.lookahead != -1) {
                                if (this.lookahead == 13) break;
                                if (this.lookahead == 10) break;
                                if (this.lookahead == 96) break;
                                this.advance();
                            }
                            if (this.lookahead == 96) {
                                this.advance();
                                token = 371;
                                break;
                            }
                            token = 382;
                            this.error(STRINGS[52], start, this.tokenEnd, false);
                            break;
                        }
                        if (!isIdentifierStart(this.lookahead)) break;
                        SavedState savedState = this.saveState();
                        this.advance();
                        int annotationToken = this.scanIdentifier(true);
                        if (annotationToken != 371) {
                            this.restoreState(savedState);
                            break;
                        }
                        token = annotationToken;
                        break;
                    }
                    // The mask check keeps the TOKEN_KINDS lookup within its 256 entries.
                    // Characters of class N leave token at -1 and are skipped like whitespace.
                    default: {
                        if ((this.currentChar & 0xFF) == this.currentChar && TOKEN_KINDS[this.currentChar] != CharClass.N) {
                            token = this.parserMode && (this.currentChar & 0xFF) == this.currentChar && TOKEN_KINDS[this.currentChar] == CharClass.O ? 385 : this.currentChar;
                        }
                        break;
                    }
                }
            }
            // The brace filter below applies only in the INFO modes; all other modes take each
            // token as scanned.
            if (this.parseMode != ParseMode.INFO && this.parseMode != ParseMode.INFO2) {
                continue;
            }
            // Only tokens up to the allowed brace depth are reported
            int maxDepth = this.parseMode == ParseMode.INFO ? 0 : 1;
            int depth = braceDepth;
            if (token == 123) {
                ++braceDepth;
            } else if (token == 125) {
                --braceDepth;
                --depth;
            }
            // Dropped tokens become -1, so the loop scans on. The end token 0 is never dropped.
            if (depth > maxDepth && token != 0) {
                token = -1;
            }
        }
        // span.end is inclusive because tokenEnd points just past the last consumed char.
        span.start = stringStart >= 0 ? stringStart : start;
        span.end = this.tokenEnd - 1;
        span.line = startLine;
        if (this.parseMode == ParseMode.CPG && token != 0) {
            Reporter.recordToken(start, this.tokenEnd - 1, (short) token);
        }
        // Any scan that involved a template or resumed string is reported as a string, whatever
        // piece ended the loop.
        return stringStart >= 0 && token != 0 ? 266 : token;
    }

    /**
     * With forOutput false, returns 268 for a plain word or a keyword's own code, with '?' and '@'
     * variants. With forOutput true (after '@'), returns 371, or -1 for a matched keyword that is
     * not flagged. The word's code points are left in wordCodes.
     */
    private int scanIdentifier(boolean forOutput) {
        int token = forOutput ? 371 : 268;
        int length = 0;
        this.wordCodes[length++] = this.currentChar;
        while (this.lookahead != -1 && isIdentifierPart(this.lookahead)) {
            // Grows before the array can overflow; length + 1 is checked so the write below always
            // fits.
            if (length + 1 >= this.wordCodes.length) {
                int[] grown = new int[this.wordCodes.length * 2];
                System.arraycopy(this.wordCodes, 0, grown, 0, this.wordCodes.length);
                this.wordCodes = grown;
            }
            this.wordCodes[length++] = this.lookahead;
            this.advance();
        }
        this.wordLength = length;
        if (length >= 2 && length <= 11) {
            // Hashes length and up to the first three code points. For 'ab' the sum is 2 + 97*9 +
            // 98*7 = 1561, then modulo the table length. Words shorter than 2 or longer than 11
            // are never looked up.
            int slot = (length + this.wordCodes[0] * 9 + this.wordCodes[1] * 7 + (length > 2 ? this.wordCodes[2] * 9 : 0)) % KEYWORDS.length;
            if (KEYWORDS[slot] != null && KEYWORDS[slot].matches(this.wordCodes, length)) {
                if (forOutput) {
                    if (!KEYWORDS[slot].isFlagged()) {
                        token = -1;
                    }
                    return token;
                }
                token = KEYWORDS[slot].getToken();
                // Token 269 directly followed by '?' becomes 342, and the '?' is consumed.
                if (token == 269 && this.lookahead == 63) {
                    token = 342;
                    this.advance();
                } else if (this.lookahead == 64) {
                    if (KEYWORD_REMAP[token] != 0) {
                        token = KEYWORD_REMAP[token];
                        this.advance();
                    } else if (KEYWORDS[slot].isFlagged()) {
                        token = 370;
                        this.advance();
                    }
                }
            }
            // Outside parser mode in CSD, token 274 followed on the same line by spaces or tabs
            // and the letters 'i' 'f' becomes the single token 363. The cursor is saved by hand so
            // it can rewind if the merge fails.
            if (!this.parserMode && token == 274 && this.parseMode == ParseMode.CSD) {
                int savedOffset = this.offset;
                int savedTokenEnd = this.tokenEnd;
                int savedTokenStart = this.tokenStart;
                int savedLookahead = this.lookahead;
                int savedLineNumber = this.lineNumber;
                while (this.lookahead == 32 || this.lookahead == 9) {
                    this.advance();
                }
                if (this.lookahead == 105) {
                    this.advance();
                    if (this.lookahead == 102) {
                        this.advance();
                        // The mask test fails for -1, so 'if' at the very end of input is not
                        // merged. It also fails for code points above 0xFFFF.
                        if ((this.lookahead & 0xFFFF) == this.lookahead && !isIdentifierPart(this.lookahead)) {
                            token = 363;
                        }
                    }
                }
                if (token != 363) {
                    this.offset = savedOffset;
                    this.tokenEnd = savedTokenEnd;
                    this.tokenStart = savedTokenStart;
                    this.lookahead = savedLookahead;
                    this.lineNumber = savedLineNumber;
                }
            }
        }
        // Applies only when forOutput is false, the token is a plain word (268) and '@' follows.
        // The '@' is then consumed and the token becomes 370.
        if (!(forOutput || token != 268 || this.lookahead != 64)) {
            token = 370;
            this.advance();
        }
        return token;
    }

    /**
     * Consumes string content up to the closing quote, one quote or three depending on multiline.
     * It returns early with 266 at ${, after pushing a nest that records multiline and the
     * string's start. On a missing close it reports an error, or in parser or EVAL mode sets
     * flagged for triple-quoted strings.
     */
    private int scanString(boolean multiline, int tokenStart, Deque<? super NestState> deque) {
        while (true) {
            if (this.lookahead == -1) {
                break;
            }
            // A single-line string stops at CR or LF and is then treated as unterminated.
            if (!multiline && (this.lookahead == 10 || this.lookahead == 13)) break;
            if (this.lookahead == 10) {
                if (this.parseMode == ParseMode.CPG) {
                    // Line feeds inside a multi-line string are still reported to Reporter in CPG
                    // mode.
                    Reporter.recordLine(this.tokenEnd);
                }
                this.advance();
                continue;
            }
            // In a triple-quoted string, one or two quotes are content. The loop breaks with the
            // third quote in lookahead, and the code after the loop consumes it. Four quotes close
            // at the first three.
            if (this.lookahead == 34) {
                if (multiline) {
                    this.advance();
                    if (this.lookahead != 34) continue;
                    this.advance();
                    if (this.lookahead != 34) continue;
                }
                break;
            }
            // In a single-line string the escaped char is skipped unless it is a line break or the
            // end. In a multi-line string only the backslash is consumed, and the next char is
            // examined normally.
            if (this.lookahead == 92) {
                this.advance();
                if (this.lookahead == -1) break;
                if (multiline) continue;
                if (this.lookahead == 10) break;
                if (this.lookahead == 13) break;
                this.advance();
                continue;
            }
            // '$' followed by a backtick name is skipped inside the string. If that name is not
            // closed, the cursor rewinds to the first '"' seen in it so that quote can still end
            // the string.
            if (this.lookahead == 36) {
                this.advance();
                if (this.lookahead == 96) {
                    SavedState savedState = null;
                    this.advance();
                    while (this.lookahead != -1) {
                        if (this.lookahead == 13) break;
                        if (this.lookahead == 10) break;
                        if (this.lookahead == 96) break;
                        if (this.lookahead == 34 && savedState == null) {
                            savedState = this.saveState();
                        }
                        this.advance();
                    }
                    if (this.lookahead == 96) {
                        this.advance();
                        continue;
                    }
                    if (savedState == null) continue;
                    this.restoreState(savedState);
                    continue;
                }
                if (this.lookahead != 123) continue;
                this.advance();
                // '${' ends this piece. The nest records the mode and the start, so the matching
                // '}' in scanToken resumes the same string.
                deque.push(new NestState(multiline, tokenStart));
                return 266;
            }
            this.advance();
        }
        // A found quote clears flagged. Otherwise the string is unterminated: outside EVAL and
        // parser mode it becomes error token 382 anchored at the start.
        int token = 266;
        if (this.lookahead == 34) {
            this.advance();
            this.flagged = false;
        } else if (this.parseMode != ParseMode.EVAL && !this.parserMode) {
            token = 382;
            this.error(STRINGS[13], tokenStart, tokenStart, false);
        } else {
            // Only a triple-quoted string stays pending across slices. A single-line string left
            // open just ends.
            this.flagged = multiline;
        }
        return token;
    }

    /**
     * Consumes a block comment while commentDepth stays above 0, counting nested openings and
     * closings. It returns 384 in parser mode or COMP and -1 otherwise. An unclosed comment leaves
     * depth above 0 for the next slice.
     */
    private int scanBlockComment(int tokenStart) {
        int token = -1;
        if (this.parserMode || this.parseMode == ParseMode.COMP) {
            token = 384;
        }
        this.advance();
        boolean justOpened = true;
        while (this.lookahead != -1 && this.commentDepth > 0) {
            if (this.currentChar == 47 && this.lookahead == 42) {
                ++this.commentDepth;
                justOpened = true;
            } else if (this.currentChar == 42 && this.lookahead == 47 && !justOpened) {
                // After the depth drops, the advance below makes the '/' currentChar, so the
                // closing pair is fully consumed when the loop exits.
                --this.commentDepth;
            } else {
                if (this.lookahead == 10 && this.parseMode == ParseMode.CPG) {
                    Reporter.recordLine(this.tokenEnd);
                }
                justOpened = false;
            }
            this.advance();
        }
        // The comment is reported as recorded only when fully closed. An unclosed one is an error
        // only outside EVAL and parser mode.
        if (this.commentDepth == 0) {
            if (this.parseMode == ParseMode.CPG) {
                Reporter.recordComment(tokenStart, this.tokenEnd);
            }
        } else if (this.parseMode != ParseMode.EVAL && !this.parserMode) {
            token = 382;
            this.error(STRINGS[71], tokenStart, tokenStart, false);
        }
        return token;
    }

    /**
     * Packs a token into a long: the code in bits 48 and up, a kind in the top two bits (10
     * identifier, 01 string, 11 comment, 00 others), and a hash of the token text in the low bits.
     * Tokens not in VALUE_TOKENS, including end-of-input 0, return the shifted code alone.
     */
    @Override
    public long nextLongToken(Span span) {
        int token = this.scanToken(span, new ArrayDeque<>());
        long l = (long) token << 48;
        if (!VALUE_TOKENS[token]) {
            return l;
        }
        if (token != 268 && token != 370) {
            if (token == 266) {
                l |= 0x4000000000000000L;
            } else if (token == 384) {
                l |= 0xC000000000000000L;
            }
        } else {
            l |= Long.MIN_VALUE;
        }
        // Reads source, so it must run after init and before takeResult clears it.
        return l | TextHash.hash(this.source, span.start, span.end - span.start + 1);
    }

    @Override
    public void init(Object source, char[] scriptContent, int sourceEnd, String sourceName) {
        this.init((InputSource2) source, scriptContent, sourceEnd, sourceName, ParseMode.CSD);
    }

    public void setPreferReplacement(boolean preferReplacement) {
        this.preferReplacement = preferReplacement;
    }

    @Override
    public void error(String message, int start, int end) {
        this.error(message, start, end, true);
    }

    @Override
    public void error(String message, int start, int end, boolean caretAtStart) {
        if (this.result == null) {
            EnumSet<DiagnosticFlag> enumSet = EnumSet.noneOf(DiagnosticFlag.class);
            if (this.singleLineFlag) {
                enumSet.add(DiagnosticFlag.SINGLE_LINE);
            }
            if (caretAtStart) {
                enumSet.add(DiagnosticFlag.AT_OR_BEFORE);
            }
            this.result = DiagnosticFormatter.formatMessage(this.sourceName, message, this.source, this.sourceEnd, start, end - start + 1, enumSet);
        }
        this.state = 2;
    }

    /**
     * Same first-error rule as error, except that preferReplacement picks which of the two strings
     * becomes the message.
     */
    public void markReplacedMatch(String originalToken, String replacementToken, int start, int end, boolean caretAtStart) {
        if (this.result == null) {
            EnumSet<DiagnosticFlag> enumSet = EnumSet.noneOf(DiagnosticFlag.class);
            if (this.singleLineFlag) {
                enumSet.add(DiagnosticFlag.SINGLE_LINE);
            }
            if (caretAtStart) {
                enumSet.add(DiagnosticFlag.AT_OR_BEFORE);
            }
            String string = this.preferReplacement ? replacementToken : originalToken;
            this.result = DiagnosticFormatter.formatMessage(this.sourceName, string, this.source, this.sourceEnd, start, end - start + 1, enumSet);
        }
        this.state = 2;
    }

    @Override
    public void error(String message, Span range) {
        this.markSpanChecked(message, range, true, false);
    }

    /**
     * force replaces an existing diagnostic. A null range stores the raw message without
     * formatting. With a diagnostic present and not forced, passing null for both message and
     * range clears result but leaves state at 2. checkOverwrite only decides the AT_OR_BEFORE
     * flag.
     */
    public void markSpanChecked(String message, Span range, boolean checkOverwrite, boolean force) {
        if (this.result == null || force) {
            if (range != null) {
                EnumSet<DiagnosticFlag> enumSet = EnumSet.noneOf(DiagnosticFlag.class);
                if (this.singleLineFlag) {
                    enumSet.add(DiagnosticFlag.SINGLE_LINE);
                }
                if (checkOverwrite) {
                    enumSet.add(DiagnosticFlag.AT_OR_BEFORE);
                }
                this.result = DiagnosticFormatter.formatMessage(this.sourceName, message, this.source, this.sourceEnd, range.start, range.end - range.start + 1, enumSet);
            } else {
                this.result = message;
            }
            this.state = 2;
        } else if (message == null && range == null) {
            this.result = null;
        }
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLineFlag = singleLine;
    }

    /**
     * Shifts the cursor by one code point: lookahead becomes currentChar, and the next code point
     * is read. Past sourceEnd lookahead is -1 and tokenEnd stops at sourceEnd.
     */
    private void advance() {
        this.currentChar = this.lookahead;
        this.tokenStart = this.tokenEnd;
        this.tokenEnd = this.offset;
        if (this.offset >= this.sourceEnd) {
            this.lookahead = -1;
            return;
        }
        this.lookahead = this.source[this.offset++];
        // A high surrogate followed by a low one is combined and offset moves by two. An unpaired
        // high surrogate is reported but still kept as lookahead, so scanning continues.
        if (Character.isHighSurrogate((char) this.lookahead)) {
            if (this.offset >= this.sourceEnd) {
                this.error(STRINGS[49], this.offset - 1, this.offset, false);
            } else if (Character.isLowSurrogate(this.source[this.offset])) {
                this.lookahead = Character.toCodePoint((char) this.lookahead, this.source[this.offset++]);
            } else {
                this.error(STRINGS[27], this.offset, this.offset + 1, false);
            }
        }
        if (this.lookahead == 10) {
            ++this.lineNumber;
        }
    }

    /**
     * Captures only the cursor. commentDepth, flagged and the template deque are not included, so
     * rewinds must not cross changes to them.
     */
    private SavedState saveState() {
        SavedState savedState = new SavedState();
        savedState.currentChar = this.currentChar;
        savedState.lookahead = this.lookahead;
        savedState.tokenStart = this.tokenStart;
        savedState.offset = this.offset;
        savedState.tokenEnd = this.tokenEnd;
        savedState.lineNumber = this.lineNumber;
        return savedState;
    }

    private void restoreState(SavedState savedState) {
        this.currentChar = savedState.currentChar;
        this.lookahead = savedState.lookahead;
        this.tokenStart = savedState.tokenStart;
        this.offset = savedState.offset;
        this.tokenEnd = savedState.tokenEnd;
        this.lineNumber = savedState.lineNumber;
    }

    /**
     * Accepts letters, '_' and letter-numbers (Character.getType 10, LETTER_NUMBER). Digits cannot
     * start a word.
     */
    private static boolean isIdentifierStart(int codePoint) {
        if (Character.isLetter(codePoint)) {
            return true;
        }
        if (codePoint == 95) {
            return true;
        }
        return Character.getType(codePoint) == 10;
    }

    /**
     * Adds decimal digits (type 9, DECIMAL_DIGIT_NUMBER) to the start set.
     */
    private static boolean isIdentifierPart(int codePoint) {
        if (Character.isLetter(codePoint)) {
            return true;
        }
        if (codePoint == 95) {
            return true;
        }
        int type = Character.getType(codePoint);
        return type == 10 || type == 9;
    }

    public static boolean isFlaggedToken(int tokenValue) {
        // Codes outside the table, including negative ones, count as not flagged.
        if (tokenValue < 0 || tokenValue >= FLAGGED_TOKENS.length) {
            return false;
        }
        return FLAGGED_TOKENS[tokenValue];
    }

    public static List<KeywordEntry> getKeywordList() {
        // Returns the keywords in slot order with empty slots left out, as a new list each call.
        List<KeywordEntry> list = new ArrayList<KeywordEntry>();
        for (KeywordEntry result : KEYWORDS) {
            if (result == null) continue;
            list.add(result);
        }
        return list;
    }

    /**
     * Only one-char strings are altered: their single char is XORed with 77. Longer strings pass
     * through as plain char arrays.
     */
    private static char[] toCharsMasked(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ (char) 77);
        }
        return chars;
    }

    /**
     * XORs each char in place with lengthKey combined with one of seven constants chosen by the
     * index modulo 7, so the pattern repeats every seven chars. The seed array is overwritten, and
     * the result is interned.
     */
    private static String buildStringTable(int lengthKey, char[] seed) {
        for (int i = 0; i < seed.length; i++) {
            switch (i % 7) {
                case 0:
                    seed[i] = (char) (seed[i] ^ (lengthKey ^ 19));
                    break;
                case 1:
                    seed[i] = (char) (seed[i] ^ (lengthKey ^ 7));
                    break;
                case 2:
                    seed[i] = (char) (seed[i] ^ (lengthKey ^ 26));
                    break;
                case 3:
                    seed[i] = (char) (seed[i] ^ (lengthKey ^ 47));
                    break;
                case 4:
                    seed[i] = (char) (seed[i] ^ (lengthKey ^ 110));
                    break;
                case 5:
                    seed[i] = (char) (seed[i] ^ (lengthKey ^ 17));
                    break;
                default:
                    seed[i] = (char) (seed[i] ^ (lengthKey ^ 77));
                    break;
            }
        }
        return new String(seed).intern();
    }

    // Decodes the string table, then builds the lookup tables
    static {
        // Every slot starts as an empty string, so an index that receives no chunk is never null.
        String[] table = new String[92]; java.util.Arrays.fill(table, "");
        int count = 0;
        String packed = "";
        // The loop below reads chunks from packed, with each chunk's length taken from the char
        // just before it. The first pass decodes with key 77. A second packed string is then read
        // with key 39 and a starting chunk length of 32, and all remaining tables are built after
        // it.
        int packedLength = ""
                .length();
        char chunkLength = '\b';
        int pos = -1;
        decode:
        while (true) {
            int key = 77;
            pos++;
            // The Math.min bounds keep substring inside the string even when pos or the chunk end
            // passes packedLength.
            String chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
            int pass = -1;
            while (true) {
                String decoded = buildStringTable(key, toCharsMasked(chunk));
                switch (pass) {
                    case 0: {
                        // Second-pass chunk. When the data runs out, every lookup table is built
                        // from STRINGS and the loop exits.
                        table[count++] = decoded;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        STRINGS = table;
                        // Exactly 256 entries, one per code point 0 to 255, matching the mask
                        // check in scanToken's default case.
                        TOKEN_KINDS = new CharClass[]{CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.N, CharClass.N, CharClass.N, CharClass.Y,
                                CharClass.Y, CharClass.N, CharClass.N, CharClass.Y, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.O, CharClass.Y, CharClass.N, CharClass.N, CharClass.N, CharClass.O, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.N, CharClass.Y, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.N,
                                CharClass.Y, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
                                CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N};
                        // Each entry must sit at the slot its word hashes to in scanIdentifier. A
                        // third argument of true marks the entry flagged, which affects '@'
                        // handling and FLAGGED_TOKENS.
                        KEYWORDS = new KeywordEntry[]{new KeywordEntry(STRINGS[73], 331, true), null, null, new KeywordEntry(STRINGS[11], 328, true), new KeywordEntry(STRINGS[66], 274), null, null, null, null, new KeywordEntry(STRINGS[41], 290), new KeywordEntry(STRINGS[61], 326, true), null, new KeywordEntry(STRINGS[35], 295), new KeywordEntry(STRINGS[63], 313, true), null, new KeywordEntry(STRINGS[44], 336, true), new KeywordEntry(STRINGS[67], 293), null, new KeywordEntry(STRINGS[47], 308, true), null, new KeywordEntry(STRINGS[18], 329, true), new KeywordEntry(STRINGS[74], 287), new KeywordEntry(STRINGS[8], 306, true), null, new KeywordEntry(STRINGS[23], 276), null, null, null, null, null, new KeywordEntry(STRINGS[78], 277), null, null, null, null, null, new KeywordEntry(STRINGS[1], 320, true), null, null, null, null, null, new KeywordEntry(STRINGS[0], 333, true), null, new KeywordEntry(STRINGS[37], 301, true), null, null, null, null, new KeywordEntry(STRINGS[26], 296), new KeywordEntry(STRINGS[28], 271), null, null, null, null, null, null, null, new KeywordEntry(STRINGS[91], 334, true), null, null, null, null, new KeywordEntry(STRINGS[29], 321, true), null, null, null, new KeywordEntry(STRINGS[54], 327, true), new KeywordEntry(STRINGS[30], 280), null, new KeywordEntry(STRINGS[6], 294), null, null, new KeywordEntry(STRINGS[42], 341, true), null, null, null, null, null, null, null, null, null, new KeywordEntry(STRINGS[22], 285), null, new KeywordEntry(STRINGS[79], 282), new KeywordEntry(STRINGS[32], 278), null, null, new KeywordEntry(STRINGS[55], 311, true), null, null, new KeywordEntry(STRINGS[65], 302, true), null, new KeywordEntry(STRINGS[45], 312, true), null, null, null, null, new KeywordEntry(STRINGS[9], 275), null, new KeywordEntry(STRINGS[82], 322, true), null, new KeywordEntry(STRINGS[50], 288), new KeywordEntry(STRINGS[33], 273), new KeywordEntry(STRINGS[20], 269), null, null, null, null, new KeywordEntry(STRINGS[39], 284), null, new KeywordEntry(STRINGS[60], 300, true), new KeywordEntry(STRINGS[56], 309, true), new KeywordEntry(STRINGS[25], 335, true), null, null, null, null, new KeywordEntry(STRINGS[64], 270), null, null, null, null, null, null, null, new KeywordEntry(STRINGS[2], 364, true), null, null, null, null, null, null, null, null, null, null, null, null, null, new KeywordEntry(STRINGS[12], 314, true), new KeywordEntry(STRINGS[58], 279), null, new KeywordEntry(STRINGS[24], 298, true), null, new KeywordEntry(STRINGS[14], 338, true), null, null, null, null, null, new KeywordEntry(STRINGS[68], 319, true), null, new KeywordEntry(STRINGS[34], 303, true), null, new KeywordEntry(STRINGS[85], 297, true), new KeywordEntry(STRINGS[38], 310, true), null, null, null, null, null, new KeywordEntry(STRINGS[76], 324, true), null, new KeywordEntry(STRINGS[17], 332, true), null, new KeywordEntry(STRINGS[59], 286), new KeywordEntry(STRINGS[53], 315, true), null, new KeywordEntry(STRINGS[48], 283), null, null, new KeywordEntry(STRINGS[36], 323, true), null, new KeywordEntry(STRINGS[69], 304, true), null, new KeywordEntry(STRINGS[62], 281), null, null, null, null, null, new KeywordEntry(STRINGS[87], 316, true), null, null, null, null, new KeywordEntry(STRINGS[3], 317, true), new KeywordEntry(STRINGS[86], 307, true), null, new KeywordEntry(STRINGS[57], 272), null, null, new KeywordEntry(STRINGS[40], 299, true), null, new KeywordEntry(STRINGS[46], 339, true), null, null, new KeywordEntry(STRINGS[21], 289), new KeywordEntry(STRINGS[75], 340, true), null, null, null, null, new KeywordEntry(STRINGS[19], 292), new KeywordEntry(STRINGS[77], 305, true), null, new KeywordEntry(STRINGS[80], 291), null, new KeywordEntry(STRINGS[88], 337, true), null, null, null, null, null, null, null, new KeywordEntry(STRINGS[4], 325, true), null, null, new KeywordEntry(STRINGS[43], 330, true), null, null, new KeywordEntry(STRINGS[89], 318, true)};
                        // Sized 386 like the other code tables, which holds every code up to 385,
                        // the largest used here.
                        KEYWORD_REMAP = new int[386];
                        KEYWORD_REMAP[285] = 365;
                        KEYWORD_REMAP[272] = 366;
                        KEYWORD_REMAP[270] = 367;
                        KEYWORD_REMAP[287] = 368;
                        KEYWORD_REMAP[286] = 369;
                        // Derived from KEYWORDS, so it stays consistent with the flagged markings
                        // above.
                        FLAGGED_TOKENS = new boolean[386];
                        for (KeywordEntry entry : KEYWORDS) {
                            if (entry == null || !entry.isFlagged()) continue;
                            FLAGGED_TOKENS[entry.getToken()] = true;
                        }
                        // Identifiers, '@'-suffixed names, strings, comments, numbers and
                        // character literals carry text that nextLongToken hashes.
                        VALUE_TOKENS = new boolean[386];
                        VALUE_TOKENS[268] = true;
                        VALUE_TOKENS[370] = true;
                        VALUE_TOKENS[266] = true;
                        VALUE_TOKENS[384] = true;
                        VALUE_TOKENS[261] = true;
                        VALUE_TOKENS[267] = true;
                        // Allowed escapes are t, b, r, n, single quote, double quote, backslash,
                        // dollar and u, where u triggers the four-hex-digit check.
                        VALID_ESCAPES = new boolean[256];
                        VALID_ESCAPES[116] = true;
                        VALID_ESCAPES[98] = true;
                        VALID_ESCAPES[114] = true;
                        VALID_ESCAPES[110] = true;
                        VALID_ESCAPES[39] = true;
                        VALID_ESCAPES[34] = true;
                        VALID_ESCAPES[92] = true;
                        VALID_ESCAPES[36] = true;
                        VALID_ESCAPES[117] = true;
                        break decode;
                    }
                    // First-pass chunk. When packed runs out, the loop switches to the second
                    // packed string with a new key and chunk length and moves on to the second
                    // pass.
                    default:
                        table[count++] = decoded;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue decode;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        chunkLength = ' ';
                        pos = -1;
                        break;
                }
                // Only reached after the first pass is exhausted. Every later chunk goes through
                // case 0 with key 39.
                key = 39;
                pos++;
                chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
                pass = 0;
            }
        }
    }
}
