/*
 * Scans a character array into integer token codes for an indentation-sensitive language, using
 * one scanner in two ways. After init, repeated nextToken calls return tokens with inclusive
 * spans, inserting indent and dedent tokens from a stack of indentation widths. tokenize instead
 * runs the same scanner in rescan mode over a range, rewrites per-character style codes, and
 * returns the open-string state for the next line. Both paths pick keyword and character-class
 * tables from two option flags and read characters only through advance, which keeps a current and
 * a lookahead character. Errors are formatted into resultText, which getResult or takeResult then
 * read.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumSet;

/**
 * Implements both the lexer interface (init, nextToken, nextLongToken, error reporting) and the
 * formatter interface; all scan state lives in instance fields, so one instance serves one scan at
 * a time.
 */
public class SourceTokenizer implements TokenLexer, RangeFormatter {
   /**
    * Class of each character code 0..255, read for single-character tokens; chosen by init or
    * tokenize whenever legacyMode or altMode is set.
    */
   private static final CharClass[] defaultCharClasses;
   /**
    * Chosen only when neither legacyMode nor altMode is set.
    */
   private static final CharClass[] strictCharClasses;
   /**
    * Bit in charFlags marking code points that isIdentStart accepts besides
    * Character.isUnicodeIdentifierStart and '_'.
    */
   private static final int ID_START_FLAG = 1;
   /**
    * Bit in charFlags marking code points that isIdentPart accepts besides
    * Character.isUnicodeIdentifierPart.
    */
   private static final int ID_PART_FLAG = 2;
   private static final int FLAG_BIT_4 = 4;
   private static final int FLAG_BIT_8 = 8;
   private static final int FLAG_BIT_1_ALT = 1;
   private static final int FLAG_BIT_2_ALT = 2;
   /**
    * Indexed by UTF-16 code unit (65536 entries) and filled in the static block with the
    * identifier start and part bits.
    */
   private static final int[] charFlags;
   /**
    * Keyword tables indexed by the slot nextToken computes from a word's first and last characters
    * and its length; this one serves the mode with neither flag set.
    */
   private static final KeywordEntry[] baseKeywords;
   private static final KeywordEntry[] altKeywords;
   private static final KeywordEntry[] primaryKeywords;
   private static final int LOW_BITS_2 = 2;
   private static final int LOW_BITS_8 = 8;
   /**
    * Same value advance stores in lookaheadChar once scanPos reaches sourceLength; the scanner
    * compares against the literal 1048575.
    */
   private static final int END_OF_INPUT_MARK = 1048575;
   /**
    * Set together with activeKeywords in init or tokenize from legacyMode and altMode.
    */
   private CharClass[] activeCharClasses;
   private KeywordEntry[] activeKeywords;
   /**
    * 0 after init and 2 once any error method has stored a message; returned by getState.
    */
   private int resultStatus;
   /**
    * Holds at most the first eight characters of an identifier; longer words keep counting length
    * but store nothing more, and only lengths 2..8 reach the keyword lookup.
    */
   private final char[] wordBuffer = new char[8];
   /**
    * True while tokenize runs: keywords, comments and operators then come back as the style codes
    * 325, 326 and 327, string errors are not reported, and an unterminated string sets scanFlags
    * instead.
    */
   private boolean rescanMode;
   private char[] sourceText;
   private int sourceLength;
   /**
    * Stack of indentation widths with 0 at the bottom after init; null during tokenize, which
    * turns indent and dedent tokens off.
    */
   private Deque<Integer> indentStack;
   private int pendingStart;
   private int pendingEnd;
   private int pendingBoundary;
   private int pendingToken;
   /**
    * Counts tokens nextToken still owes: while it stays above 0 after each decrement, a dedent
    * (311) at pendingBoundary is returned, and the last one returns pendingToken over
    * pendingStart..pendingEnd.
    */
   private int pendingRepeat;
   /**
    * Set once end of input has been handled; after any pending tokens, later nextToken calls
    * return 0.
    */
   private boolean atEndOfInput;
   /**
    * Openers (, [ and { minus their closers seen so far; while positive, a newline produces no 309
    * token.
    */
   private int nestingDepth;
   /**
    * Nonzero while a string literal stays open across a line end in rescan mode; the bit layout is
    * set where an unterminated string is detected.
    */
   private int scanFlags;
   /**
    * Flags of the previousState passed to tokenize; only its 1073741824 bit is read, when it is
    * carried into scanFlags.
    */
   private int inputFlags;
   private String sourceName;
   /**
    * Formatted message of the last stored error, or null.
    */
   private String resultText;
   private int scanPos;
   /**
    * Scanner cursor: currentChar is the character being examined, lookaheadChar the next one at
    * index tokenStart, and scanPos the index advance reads after that.
    */
   private int currentChar;
   private int lookaheadChar;
   private int tokenStart;
   /**
    * Both this and altMode are true when options is null; legacyMode wins in table choice when
    * both are set.
    */
   private boolean legacyMode;
   private boolean altMode;
   /**
    * When set, every formatted error gets DiagnosticFlag.SINGLE_LINE.
    */
   private boolean singleLineMode;
   /**
    * Makes formatRangeAlt format its altMessage instead of message.
    */
   private boolean useAltText;
   /**
    * Strings built in the static block; keyword entries, string-prefix comparisons and error
    * messages all read them by index.
    */
   private static final String[] messageTable;

   /**
    * Accepts Unicode identifier-part code points plus BMP code points flagged with ID_PART_FLAG;
    * the 65536 bound keeps the charFlags index in range.
    */
   private static boolean isIdentPart(int codePoint) {
      return Character.isUnicodeIdentifierPart(codePoint) || codePoint < 65536 && (charFlags[codePoint] & 2) != 0;
   }

   /**
    * Accepts Unicode identifier-start code points, '_', and code points below 65535 flagged with
    * ID_START_FLAG.
    */
   private static boolean isIdentStart(int codePoint) {
      return Character.isUnicodeIdentifierStart(codePoint) || codePoint == '_' || codePoint < 65535 && (charFlags[codePoint] & 1) != 0;
   }

   /**
    * Restyles text from start to length with the scanner in rescan mode and returns scanFlags to
    * pass as state for the next call. Each style char keeps its high byte and gets its low six
    * bits from the token kind (0 for gaps); positions with bit 512 or 256 are never touched. Bit
    * 128 marks a token's last character when no string is left open, and bit 64 marks its first
    * character, except for the first token when state carried an open string. The listener
    * receives the first index whose low six bits changed, or -1.
    */
   @Override
   public ScanMode tokenize(InputSource2 options, char[] text, char[] styles, int start, int length, ScanMode state, ScanMode previousState, ErrorListener listener) {
      // The option checks and table choice repeat init's, so tokenize works without a prior init.
      this.rescanMode = true;
      this.legacyMode = options == null || options.getFlag(63);
      this.altMode = options == null || options.getFlag(62);
      if (this.legacyMode) {
         this.activeKeywords = primaryKeywords;
         this.activeCharClasses = defaultCharClasses;
      } else if (this.altMode) {
         this.activeKeywords = altKeywords;
         this.activeCharClasses = defaultCharClasses;
      } else {
         this.activeKeywords = baseKeywords;
         this.activeCharClasses = strictCharClasses;
      }

      this.scanFlags = state.getFlags();
      this.inputFlags = previousState.getFlags();
      // Records whether this range began inside an open string, so that only the first token skips
      // the start bit.
      int carriedState = this.scanFlags;
      this.sourceText = text;
      this.sourceLength = length;
      // A null stack disables indent and dedent tokens, so nextToken here yields only real tokens
      // and then 0.
      this.indentStack = null;
      this.pendingRepeat = 0;
      this.atEndOfInput = false;
      this.nestingDepth = 0;
      this.scanPos = start;

      // Skips leading positions flagged 512, so scanning starts at the first position that may be
      // restyled.
      while (this.scanPos < this.sourceLength && (styles[this.scanPos] & 512) != 0) {
         this.scanPos++;
      }

      // Primes lookaheadChar with text[scanPos]; the first nextToken call then moves it into
      // currentChar.
      this.advance();
      // Stays -1 unless some position's low six style bits change.
      int firstChange = -1;
      // pos is the first position not yet restyled.
      int pos = this.tokenStart;
      // One Span is reused for every token; nextToken overwrites both of its ends on each call.
      Span span = new Span();

      int token;
      // Ends on token 0, which rescan mode returns at end of input instead of newline or dedent
      // tokens.
      while ((token = this.nextToken(span)) != 0) {
         // Characters between tokens, such as whitespace and skipped characters, get style 0 while
         // keeping the high byte.
         while (pos < span.start) {
            if ((styles[pos] & 512) == 0 && (styles[pos] & 256) == 0) {
               char previous = styles[pos];
               styles[pos] &= 65280;
               if (firstChange < 0 && (styles[pos] & 63) != (previous & 63)) {
                  firstChange = pos;
               }
            }

            pos++;
         }

         int style = 0;
         // Maps token codes to styles: parentheses 14, brackets 15, braces 13, identifiers 6,
         // numbers 4, strings 1, and, from rescan mode, keywords 2, comments 3 and operators 5;
         // any other code leaves style 0.
         switch (token) {
            case 40:
            case 41:
               style = 14;
               break;
            case 91:
            case 93:
               style = 15;
               break;
            case 123:
            case 125:
               style = 13;
               break;
            case 306:
               style = 6;
               break;
            case 307:
               style = 4;
               break;
            case 308:
               style = 1;
               break;
            case 325:
               style = 2;
               break;
            case 326:
               style = 3;
               break;
            case 327:
               style = 5;
         }

         int index = span.start;

         // Span ends are inclusive, so index runs through span.end and pos then resumes at
         // span.end + 1.
         while (index <= span.end) {
            if ((styles[index] & 512) == 0 && (styles[index] & 256) == 0) {
               char previous = styles[index];
               styles[index] &= 65280;
               styles[index] |= (char)style;
               if (firstChange < 0 && (styles[index] & 63) != (previous & 63)) {
                  firstChange = index;
               }
            }

            index++;
         }

         pos = index;
         // Only a token that closes cleanly gets the end bit; a string still open at the end of
         // the range keeps scanFlags nonzero and leaves the bit off.
         if (this.scanFlags == 0) {
            styles[span.end] = (char)(styles[span.end] | 128);
         }

         if (carriedState == 0) {
            styles[span.start] = (char)(styles[span.start] | 64);
         } else {
            carriedState = 0;
         }
      }

      // Clears the styles after the last token, such as trailing whitespace, through length.
      while (pos < length) {
         if ((styles[pos] & 512) == 0 && (styles[pos] & 256) == 0) {
            char previous = styles[pos];
            styles[pos] &= 65280;
            if (firstChange < 0 && (styles[pos] & 63) != (previous & 63)) {
               firstChange = pos;
            }
         }

         pos++;
      }

      // Drops the text reference, so later resolveOffset or error calls see no text until init
      // runs again.
      this.sourceText = null;
      if (listener != null) {
         listener.notifyChanged(firstChange);
      }

      // The returned mode carries scanFlags, which is nonzero when a string literal stays open at
      // the end of the range.
      return ScanMode.of(this.scanFlags);
   }

   /**
    * Returns the stored message and clears it along with the text and the indentation stack,
    * ending the scan.
    */
   public String takeResult() {
      this.sourceText = null;
      this.indentStack = null;
      String result = this.resultText;
      this.resultText = null;
      return result;
   }

   /**
    * Reports 2 once any error method has stored a message since init.
    */
   @Override
   public int getState() {
      return this.resultStatus;
   }

   /**
    * Unlike takeResult, leaves the message and the text in place.
    */
   @Override
   public String getResult() {
      return this.resultText;
   }

   /**
    * Delegates to DiagnosticFormatter.countLines with the current text, so it needs the text still
    * held from init; both tokenize and takeResult drop it.
    */
   public int resolveOffset(int offset) {
      return DiagnosticFormatter.countLines(offset, this.sourceText, this.sourceLength);
   }

   /**
    * Prepares a full scan of text[0..length): resets the result, picks the tables, starts the
    * indentation stack at width 0 and primes the lookahead, so nextToken must be called only after
    * it.
    */
   @Override
   public void init(InputSource2 options, char[] text, int length, String name, ParseMode mode) {
      this.resultText = null;
      this.resultStatus = 0;
      this.sourceName = name;
      this.rescanMode = false;
      this.sourceLength = length;
      this.scanPos = 0;
      this.legacyMode = options == null || options.getFlag(63);
      this.altMode = options == null || options.getFlag(62);
      if (this.legacyMode) {
         this.activeKeywords = primaryKeywords;
         this.activeCharClasses = defaultCharClasses;
      } else if (this.altMode) {
         this.activeKeywords = altKeywords;
         this.activeCharClasses = defaultCharClasses;
      } else {
         this.activeKeywords = baseKeywords;
         this.activeCharClasses = strictCharClasses;
      }

      this.sourceText = text;
      this.singleLineMode = false;
      this.indentStack = new ArrayDeque<>();
      this.indentStack.push(0);
      this.pendingRepeat = 0;
      this.atEndOfInput = false;
      this.nestingDepth = 0;
      // Afterwards lookaheadChar holds text[0] (or the end mark for empty input) and tokenStart is
      // 0.
      this.advance();
   }

   /**
    * Returns the next token code and fills span with its inclusive range. It first drains tokens
    * queued by an earlier indent, dedent or end of input, then scans. The scan loops until some
    * branch sets token: whitespace, blank lines, skipped characters and, outside rescan mode,
    * comments leave it at -1. Token 0 means nothing remains.
    */
   @Override
   public int nextToken(Span span) {
      // The decrement comes before the check, so after a dedent return with pendingRepeat 3 the
      // next calls give 311, 311 and then pendingToken, three dedents in all.
      if (this.pendingRepeat > 0) {
         this.pendingRepeat--;
         if (this.pendingRepeat > 0) {
            span.start = this.pendingBoundary;
            // An end below start gives the dedent an empty span at the line boundary.
            span.end = this.pendingBoundary - 2;
            return 311;
         } else {
            span.start = this.pendingStart;
            span.end = this.pendingEnd;
            return this.pendingToken;
         }
      } else if (this.atEndOfInput) {
         // After end of input, with nothing pending, every call returns 0 with both span ends at
         // tokenStart.
         span.start = this.tokenStart;
         span.end = this.tokenStart;
         return 0;
      } else {
         int token = -1;
         // indent counts the line's leading columns: 1 per space, and tabs to the next multiple of
         // 8.
         int indent = 0;
         int begin = 0;
         // lineStart is where this call began; indent, dedent and end-of-input spans are anchored
         // there.
         int lineStart = this.tokenStart;
         // True when the next character is at index 0 or follows '\n'; only then do spaces and
         // tabs count toward indent.
         boolean atLineStart = this.tokenStart == 0 || this.sourceText[this.tokenStart - 1] == '\n';

         while (token == -1) {
            // begin is the index of the character advance is about to make current, so after a
            // token tokenStart - 1 is its last index.
            begin = this.tokenStart;
            this.advance();
            if (this.rescanMode && this.scanFlags != 0 && this.currentChar != 1048575) {
               // continue a string literal left open at the end of the previous line
               token = 308;
               // Flag bits of the open string: 2 marks a bytes literal, 4 a single-quote delimiter
               // (otherwise double), and 8 a one-line string rather than a triple-quoted one.
               boolean bytesLiteral = (this.scanFlags & 2) != 0;
               int quote = (this.scanFlags & 4) != 0 ? 39 : 34;
               boolean singleLine = (this.scanFlags & 8) != 0;

               // A backslash consumes the next character so an escaped quote cannot close the
               // string; a triple string closes only on three quotes in a row, and in a bytes
               // literal a lookahead above 127 ends the token. Reaching the end mark leaves
               // scanFlags set for the next range.
               while (this.currentChar != 1048575) {
                  if (this.currentChar == 92) {
                     this.advance();
                  } else {
                     if (singleLine && this.currentChar == quote) {
                        this.scanFlags = 0;
                        break;
                     }

                     if (this.currentChar == quote && this.lookaheadChar == quote) {
                        this.advance();
                        if (this.lookaheadChar == quote) {
                           this.advance();
                           this.scanFlags = 0;
                           break;
                        }
                     } else if (bytesLiteral && this.lookaheadChar > 127) {
                        this.scanFlags = 0;
                        break;
                     }
                  }

                  this.advance();
               }

               // Leaves the scanning loop directly with token 308.
               break;
            }

            boolean handled = false;
            boolean bytesPrefix = false;
            // The labeled block lets a string prefix break out with handled false, so the switch
            // below finds the quote, now in currentChar, and scans the string.
            prefix: {
               if (isIdentStart(this.currentChar)) {
                  handled = true;
                  token = 306;
                  int length = 0;
                  this.wordBuffer[length++] = (char)this.currentChar;

                  while (this.lookaheadChar != 1048575 && isIdentPart(this.lookaheadChar)) {
                     // Characters past the eighth are counted but not stored, so a long word fails
                     // the 2..8 length test and stays an identifier.
                     if (length < this.wordBuffer.length) {
                        this.wordBuffer[length] = (char)this.lookaheadChar;
                     }

                     length++;
                     this.advance();
                  }

                  // a short prefix directly before a quote starts a string literal
                  if (length == 1 && (this.lookaheadChar == 39 || this.lookaheadChar == 34)) {
                     // The one-letter prefixes r, f and u, in either case, start a plain string;
                     // advance moves the quote into currentChar.
                     if (this.wordBuffer[0] == 'r' || this.wordBuffer[0] == 'R' || this.wordBuffer[0] == 'f' || this.wordBuffer[0] == 'F' || this.wordBuffer[0] == 'u' || this.wordBuffer[0] == 'U') {
                        this.advance();
                        handled = false;
                        break prefix;
                     }

                     // A b or B prefix also starts a string, but sets bytesPrefix only in altMode
                     // or legacyMode, where characters above 127 then end the literal.
                     if (this.wordBuffer[0] == 'b' || this.wordBuffer[0] == 'B') {
                        this.advance();
                        handled = false;
                        bytesPrefix = this.altMode || this.legacyMode;
                        break prefix;
                     }
                  }

                  if (length == 2 && (this.lookaheadChar == 39 || this.lookaheadChar == 34)) {
                     // Two-letter prefixes are compared case-insensitively with messageTable
                     // entries; the second pair sets bytesPrefix under the same mode rule as b.
                     String word = new String(this.wordBuffer, 0, 2);
                     if (word.equalsIgnoreCase(messageTable[51]) || word.equalsIgnoreCase(messageTable[39])) {
                        this.advance();
                        handled = false;
                        break prefix;
                     }

                     if (word.equalsIgnoreCase(messageTable[77]) || word.equalsIgnoreCase(messageTable[30])) {
                        this.advance();
                        handled = false;
                        bytesPrefix = this.altMode || this.legacyMode;
                        break prefix;
                     }
                  }

                  if (length >= 2 && length <= 8) {
                     // Slot example: a three-letter word starting with 'a' (97) and ending with
                     // 'c' (99) gives (97 + 99 + 63) % 95 = 69. A hit needs the entry there to
                     // match the whole word; otherwise token stays 306.
                     int slot = (this.wordBuffer[0] + this.wordBuffer[length - 1] + length * 21) % 95;
                     if (this.activeKeywords[slot] != null && this.activeKeywords[slot].matches(this.wordBuffer, length)) {
                        token = this.activeKeywords[slot].getToken();
                     }

                     // In rescan mode every keyword hit becomes the single style code 325.
                     if (this.rescanMode && token != 306) {
                        token = 325;
                     }
                  }
               } else if (CharClass2.isDigit(this.currentChar) || this.currentChar == 46 && CharClass2.isDigit(this.lookaheadChar)) {
                  handled = true;
                  token = 307;
                  // A leading '0' followed by x, o or b in either case, or standing alone at end
                  // of input, takes the radix branch; everything else is scanned as decimal.
                  if (this.currentChar != 48 || this.lookaheadChar != 1048575 && this.lookaheadChar != 111 && this.lookaheadChar != 79 && this.lookaheadChar != 120 && this.lookaheadChar != 88 && this.lookaheadChar != 98 && this.lookaheadChar != 66) {
                     while (CharClass2.isDigit(this.lookaheadChar)) {
                        this.advance();
                     }

                     boolean hasFraction = false;
                     // A fraction consumes the '.' and then any digits; hasFraction only blocks
                     // the l/L suffix below.
                     if (this.lookaheadChar == 46) {
                        hasFraction = true;
                        this.advance();

                        while (CharClass2.isDigit(this.lookaheadChar)) {
                           this.advance();
                        }
                     }

                     // After the digits comes one of: an exponent e/E with an optional sign,
                     // digits and an optional j/J; a bare j/J; or, in the mode with neither flag,
                     // an l/L suffix when there was no fraction. For example, 1.5e-3j is read
                     // whole as one token.
                     if (this.lookaheadChar != 101 && this.lookaheadChar != 69) {
                        if (this.lookaheadChar != 106 && this.lookaheadChar != 74) {
                           if (!this.altMode && !this.legacyMode && !hasFraction && (this.lookaheadChar == 108 || this.lookaheadChar == 76)) {
                              this.advance();
                           }
                        } else {
                           this.advance();
                        }
                     } else {
                        this.advance();
                        if (this.lookaheadChar == 43 || this.lookaheadChar == 45) {
                           this.advance();
                        }

                        while (CharClass2.isDigit(this.lookaheadChar)) {
                           this.advance();
                        }

                        if (this.lookaheadChar == 106 || this.lookaheadChar == 74) {
                           this.advance();
                        }
                     }
                  } else {
                     // Radix forms are x/X with hex digits, o/O with characters CharClass2 types
                     // as 32, and b/B with 0s and 1s; the prefix letter is consumed even when no
                     // digit follows it.
                     if (this.lookaheadChar != 120 && this.lookaheadChar != 88) {
                        if (this.lookaheadChar != 111 && this.lookaheadChar != 79) {
                           if (this.lookaheadChar == 98 || this.lookaheadChar == 66) {
                              this.advance();

                              while (this.lookaheadChar == 48 || this.lookaheadChar == 49) {
                                 this.advance();
                              }
                           }
                        } else {
                           this.advance();

                           while (CharClass2.hasType(this.lookaheadChar, 32)) {
                              this.advance();
                           }
                        }
                     } else {
                        this.advance();

                        while (CharClass2.isHexDigit(this.lookaheadChar)) {
                           this.advance();
                        }
                     }

                     // An l/L suffix after a radix literal is taken only in the mode with neither
                     // flag set.
                     if (!this.altMode && !this.legacyMode && (this.lookaheadChar == 108 || this.lookaheadChar == 76)) {
                        this.advance();
                     }
                  }
               }
            }

            // Anything that is not an identifier, number or prefixed string is dispatched on
            // currentChar; each case either sets token, which ends the loop, or leaves it -1 to
            // skip the character.
            if (!handled) {
               switch (this.currentChar) {
                  case 9:
                     if (atLineStart) {
                        // Tabs round indent up to the next multiple of 8: at indent 3 a tab gives
                        // 3 + (8 - 3) = 8, and at 8 it gives 16.
                        indent += 8 - indent % 8;
                     }
                     continue;
                  case 10:
                     // A newline ends a logical line (309) only when this call began mid-line and
                     // is outside brackets; a blank or comment-only line, or one inside brackets,
                     // just resets indent.
                     if (!atLineStart) {
                        if (this.nestingDepth <= 0) {
                           token = 309;
                           continue;
                        }

                        indent = 0;
                        continue;
                     }

                     indent = 0;
                     continue;
                  case 32:
                     if (atLineStart) {
                        indent++;
                     }
                     continue;
                  case 33:
                     // '!=' gives token 304 (327 in rescan mode); a lone '!' gives 324.
                     if (this.lookaheadChar == 61) {
                        this.advance();
                        token = this.rescanMode ? 327 : 304;
                     } else {
                        token = 324;
                     }
                     continue;
                  case 34:
                  case 39: {
                     // If the same quote follows and then another character, the token is an empty
                     // string; three quotes start a triple-quoted string that may span lines,
                     // while other strings stop at CR or LF.
                     int quote = this.currentChar;
                     boolean triple = false;
                     token = 308;
                     if (this.lookaheadChar == quote) {
                        this.advance();
                        if (this.lookaheadChar != quote) {
                           continue;
                        }

                        this.advance();
                        triple = true;
                     }

                     while (true) {
                        // Consumes content until the lookahead is the quote, a line end for
                        // non-triple strings, or the end mark; a backslash escape takes the next
                        // character, with CR LF taken as one escaped pair.
                        if (this.lookaheadChar != quote && (triple || this.lookaheadChar != 10 && this.lookaheadChar != 13) && this.lookaheadChar != 1048575) {
                           if (this.lookaheadChar == 92) {
                              this.advance();
                              if (this.lookaheadChar == 1048575) {
                                 break;
                              }

                              if (this.lookaheadChar == 13) {
                                 this.advance();
                                 if (this.lookaheadChar != 10) {
                                    continue;
                                 }
                              }
                           }

                           // Outside a bytes string every character is accepted; inside one, a
                           // character above 127 stops the scan and, outside rescan mode, reports
                           // an error and turns the token into 324.
                           if (!bytesPrefix || this.lookaheadChar <= 127) {
                              this.advance();
                              continue;
                           }

                           if (!this.rescanMode) {
                              this.error(messageTable[47], this.tokenStart, this.tokenStart, true);
                              token = 324;
                           }

                           break;
                        }

                        // At a quote a non-triple string stops here; a triple one consumes quotes
                        // and stops only when a third quote is next, leaving it for the closing
                        // advance below.
                        if (!triple || this.lookaheadChar != quote) {
                           break;
                        }

                        this.advance();
                        if (this.lookaheadChar != quote) {
                           continue;
                        }

                        this.advance();
                        if (this.lookaheadChar == quote) {
                           break;
                        }
                     }

                     // The closing quote is consumed here; otherwise the string ran into a line
                     // end, the end mark or a rejected byte.
                     if (this.lookaheadChar == quote) {
                        this.advance();
                        continue;
                     }

                     // Outside rescan mode an unterminated string is reported with messageTable[5]
                     // and returned as 324.
                     if (!this.rescanMode) {
                        this.error(messageTable[5], this.tokenStart, this.tokenStart);
                        token = 324;
                        continue;
                     }

                     // remember the unterminated string so the next line continues it
                     int previousFlags = this.scanFlags;
                     // The sign bit and the lowest bit are always set so the value is nonzero,
                     // plus 4 for a single quote, 2 for bytes and 8 for a non-triple string; an
                     // unterminated '...' line, for example, stores Integer.MIN_VALUE + 1 + 4 + 8.
                     this.scanFlags = Integer.MIN_VALUE + 1
                        + (quote == 39 ? 4 : 0)
                        + (bytesPrefix ? 2 : 0)
                        + (triple ? 0 : 8);
                     // The 1073741824 bit is kept if either the incoming previous-state flags or
                     // the flags held before this string had it.
                     if (((this.inputFlags | previousFlags) & 1073741824) != 0) {
                        this.scanFlags = this.scanFlags | 1073741824;
                     }
                     continue;
                  }
                  case 35:
                     // A comment becomes token 326 only in rescan mode; otherwise token stays -1
                     // and the comment is skipped up to, but not including, the line end.
                     if (this.rescanMode) {
                        token = 326;
                     }

                     while (this.lookaheadChar != 1048575 && this.lookaheadChar != 10 && this.lookaheadChar != 13) {
                        this.advance();
                     }
                     continue;
                  case 37:
                  case 38:
                  case 43:
                  case 45:
                  case 61:
                  case 94:
                  case 124: {
                     // Operators that may take '=': the compound forms map to 316, 317, 312, 313,
                     // 300, 319 and 318, a bare operator returns its own character code, and '->'
                     // gives 305 only in altMode or legacyMode.
                     int operator = this.currentChar;
                     if (this.lookaheadChar != 61) {
                        if (!this.altMode
                              && !this.legacyMode
                              || operator != 45
                              || this.lookaheadChar != 62) {
                           token = this.rescanMode ? 327 : operator;
                        } else {
                           token = this.rescanMode ? 327 : 305;
                           this.advance();
                        }
                     } else {
                        if (this.rescanMode) {
                           token = 327;
                        } else {
                           switch (this.currentChar) {
                              case 37:
                                 token = 316;
                                 break;
                              case 38:
                                 token = 317;
                                 break;
                              case 43:
                                 token = 312;
                                 break;
                              case 45:
                                 token = 313;
                                 break;
                              case 61:
                                 token = 300;
                                 break;
                              case 94:
                                 token = 319;
                                 break;
                              case 124:
                                 token = 318;
                           }
                        }

                        this.advance();
                     }
                     continue;
                  }
                  case 42:
                  case 47:
                  case 60:
                  case 62: {
                     // Operators that may double: doubled with '=' they give 322, 323, 320 or 321,
                     // doubled alone 298, 297, 295 or 296, and single with '=' 314, 315, 302 or
                     // 301; '<>' gives 303 only in the mode with neither flag. For example, '>>='
                     // reads three characters into 321.
                     int operator = this.currentChar;
                     if (this.lookaheadChar == operator) {
                        this.advance();
                        if (this.lookaheadChar == 61) {
                           if (this.rescanMode) {
                              token = 327;
                           } else {
                              switch (this.currentChar) {
                                 case 42:
                                    token = 322;
                                    break;
                                 case 47:
                                    token = 323;
                                    break;
                                 case 60:
                                    token = 320;
                                    break;
                                 case 62:
                                    token = 321;
                              }
                           }

                           this.advance();
                        } else if (this.rescanMode) {
                           token = 327;
                        } else {
                           switch (this.currentChar) {
                              case 42:
                                 token = 298;
                                 break;
                              case 47:
                                 token = 297;
                                 break;
                              case 60:
                                 token = 295;
                                 break;
                              case 62:
                                 token = 296;
                           }
                        }
                     } else if (this.lookaheadChar != 61) {
                        if (!this.altMode && !this.legacyMode && this.currentChar == 60 && this.lookaheadChar == 62) {
                           this.advance();
                           token = this.rescanMode ? 327 : 303;
                        } else {
                           token = this.rescanMode ? 327 : operator;
                        }
                     } else {
                        if (this.rescanMode) {
                           token = 327;
                        } else {
                           switch (this.currentChar) {
                              case 42:
                                 token = 314;
                                 break;
                              case 47:
                                 token = 315;
                                 break;
                              case 60:
                                 token = 302;
                                 break;
                              case 62:
                                 token = 301;
                           }
                        }

                        this.advance();
                     }
                     continue;
                  }
                  case 46:
                     // In altMode or legacyMode three dots read as one 299 token.
                     if (this.altMode || this.legacyMode) {
                        if (this.lookaheadChar != 46) {
                           token = this.rescanMode ? 327 : 46;
                           continue;
                        }

                        this.advance();
                        if (this.lookaheadChar != 46) {
                           token = this.rescanMode ? 327 : 46;
                           continue;
                        }

                        this.advance();
                        token = 299;
                        continue;
                     }

                     token = this.rescanMode ? 327 : 46;
                     continue;
                  case 92: {
                     // A backslash joins lines only when LF or CR LF follows, and consumes them so
                     // no newline token results; anything else is an error, reported even in
                     // rescan mode.
                     int next = this.lookaheadChar;
                     if (next == 13) {
                        this.advance();
                        next = this.lookaheadChar;
                     }

                     if (next == 10) {
                        this.advance();
                     } else {
                        this.error(messageTable[9], this.tokenStart, this.tokenStart);
                        token = 324;
                     }
                     continue;
                  }
                  case 1048575:
                     // In rescan mode the end mark just ends the token stream with 0.
                     if (this.rescanMode) {
                        return 0;
                     }

                     // In a full scan, one dedent is owed per indentation level above the base 0,
                     // queued with empty spans at lineStart.
                     this.atEndOfInput = true;
                     span.start = lineStart;
                     span.end = lineStart - 1;
                     this.pendingBoundary = lineStart;
                     if (this.indentStack != null) {
                        this.pendingRepeat = this.indentStack.size() - 1;
                        if (this.pendingRepeat > 0) {
                           this.pendingStart = lineStart;
                           this.pendingEnd = lineStart - 2;
                           this.pendingToken = 311;
                        }
                     }

                     // At a line start the owed dedents come next (or 0 if there are none);
                     // mid-line a 309 newline comes first. With widths 0, 4 and 8 on the stack and
                     // a last line lacking '\n', the calls give 309, 311, 311 and then 0.
                     if (atLineStart) {
                        if (this.pendingRepeat == 0) {
                           return 0;
                        }

                        this.pendingRepeat--;
                        return 311;
                     } else {
                        return 309;
                     }
                  default:
                     // Characters 0..255 whose class is not N are returned as their own code, and
                     // the three openers and closers adjust nestingDepth; other characters leave
                     // token -1 and are skipped.
                     if ((this.currentChar & 255) == this.currentChar && this.activeCharClasses[this.currentChar] != CharClass.N) {
                        token = this.currentChar;
                        if (token != 40 && token != 123 && token != 91) {
                           if (token == 41 || token == 125 || token == 93) {
                              this.nestingDepth--;
                           }
                        } else {
                           this.nestingDepth++;
                        }
                     }

                     // In rescan mode every character of class O becomes operator style 327.
                     if (this.rescanMode && (this.currentChar & 255) == this.currentChar && this.activeCharClasses[this.currentChar] == CharClass.O) {
                        token = 327;
                     }
               }
            }
         }

         // emit indent and dedent tokens at the start of a line
         if (!this.rescanMode && this.indentStack != null && !this.indentStack.isEmpty() && atLineStart && token != 309 && token != 0) {
            // Only the first real token of a line is checked, and never in rescan mode or for a
            // newline or end token.
            int currentIndent = this.indentStack.peek();
            // A deeper line pushes its width and returns 310 over the leading whitespace, queueing
            // the line's first token for the next call.
            if (indent > currentIndent) {
               this.indentStack.push(indent);
               span.start = lineStart;
               span.end = begin - 1;
               this.pendingStart = begin;
               this.pendingEnd = this.tokenStart - 1;
               this.pendingRepeat = 1;
               this.pendingToken = token;
               return 310;
            }

            // A shallower line pops every deeper width: with stack 0, 4, 8 and indent 4, one width
            // is popped, 311 is returned and the token is queued. If the indent matches no
            // remaining width, as indent 2 would there, it is an error with messageTable[55] and
            // token 324.
            if (indent < currentIndent) {
               int dedents = 0;

               while (!this.indentStack.isEmpty() && indent < this.indentStack.peek()) {
                  this.indentStack.pop();
                  dedents++;
               }

               span.start = lineStart;
               span.end = lineStart - 2;
               this.pendingBoundary = lineStart;
               if (!this.indentStack.isEmpty() && indent == this.indentStack.peek()) {
                  this.pendingStart = begin;
                  this.pendingEnd = this.tokenStart - 1;
                  this.pendingRepeat = dedents;
                  this.pendingToken = token;
                  return 311;
               }

               this.error(messageTable[55], begin, this.tokenStart - 1, true);
               return 324;
            }
         }

         // Ordinary tokens span from begin through the last consumed character.
         span.start = begin;
         span.end = this.tokenStart - 1;
         // Outside rescan mode the newline token gets an empty span ending just before the '\n'.
         if (!this.rescanMode && token == 309) {
            span.end--;
         }

         return token;
      }
   }

   /**
    * Packs the token code at bit 48 and up, sets bit 63 for identifiers, bit 62 for strings and
    * both bits for comments, and ORs in TextHash.hash of the span's characters.
    */
   @Override
   public long nextLongToken(Span span) {
      int token = this.nextToken(span);
      long packed = (long)token << 48;
      if (token == 306) {
         packed |= Long.MIN_VALUE;
      } else if (token == 308) {
         packed |= 4611686018427387904L;
      } else if (token == 326) {
         packed |= -4611686018427387904L;
      }

      packed |= TextHash.hash(this.sourceText, span.start, span.end - span.start + 1);
      return packed;
   }

   /**
    * The Object overload casts options to InputSource2, so any other non-null type throws
    * ClassCastException, and it always passes ParseMode.CSD.
    */
   @Override
   public void init(Object options, char[] text, int length, String name) {
      this.init((InputSource2)options, text, length, name, ParseMode.CSD);
   }

   /**
    * Chooses which of its two texts formatRangeAlt formats.
    */
   public void setUseAltText(boolean useAltText) {
      this.useAltText = useAltText;
   }

   /**
    * Always reports with the at-or-before flag set.
    */
   @Override
   public void error(String message, int from, int to) {
      this.error(message, from, to, true);
   }

   /**
    * Builds the flag set from singleLineMode and atOrBefore, formats the inclusive range from..to
    * (from 10 to 12 gives length 3), and replaces any earlier message; status becomes 2.
    */
   @Override
   public void error(String message, int from, int to, boolean atOrBefore) {
      EnumSet flags = EnumSet.noneOf(DiagnosticFlag.class);
      if (this.singleLineMode) {
         flags.add(DiagnosticFlag.SINGLE_LINE);
      }

      if (atOrBefore) {
         flags.add(DiagnosticFlag.AT_OR_BEFORE);
      }

      this.resultText = DiagnosticFormatter.formatMessage(this.sourceName, message, this.sourceText, this.sourceLength, from, to - from + 1, flags);
      this.resultStatus = 2;
   }

   /**
    * Same as the four-argument error, except that it formats altMessage when useAltText is set.
    */
   public void formatRangeAlt(String message, String altMessage, int from, int to, boolean atOrBefore) {
      EnumSet flags = EnumSet.noneOf(DiagnosticFlag.class);
      if (this.singleLineMode) {
         flags.add(DiagnosticFlag.SINGLE_LINE);
      }

      if (atOrBefore) {
         flags.add(DiagnosticFlag.AT_OR_BEFORE);
      }

      String chosen = this.useAltText ? altMessage : message;
      this.resultText = DiagnosticFormatter.formatMessage(this.sourceName, chosen, this.sourceText, this.sourceLength, from, to - from + 1, flags);
      this.resultStatus = 2;
   }

   /**
    * Keeps an earlier message, because formatSpanWith writes only when none is stored.
    */
   @Override
   public void error(String message, Span span) {
      this.formatSpanWith(message, span, true, false);
   }

   /**
    * Stores a message only when none is stored yet or overwrite is true; with a null span, message
    * is stored unformatted. Given a null message and null span while a message exists and
    * overwrite is false, it clears the stored message instead and leaves resultStatus unchanged.
    */
   public void formatSpanWith(String message, Span span, boolean atOrBefore, boolean overwrite) {
      if (this.resultText == null || overwrite) {
         if (span != null) {
            EnumSet flags = EnumSet.noneOf(DiagnosticFlag.class);
            if (this.singleLineMode) {
               flags.add(DiagnosticFlag.SINGLE_LINE);
            }

            if (atOrBefore) {
               flags.add(DiagnosticFlag.AT_OR_BEFORE);
            }

            this.resultText = DiagnosticFormatter.formatMessage(this.sourceName, message, this.sourceText, this.sourceLength, span.start, span.end - span.start + 1, flags);
         } else {
            this.resultText = message;
         }

         this.resultStatus = 2;
      } else if (message == null && span == null) {
         this.resultText = null;
      }
   }

   /**
    * Affects only errors formatted after the call.
    */
   public void setSingleLine(boolean singleLine) {
      this.singleLineMode = singleLine;
   }

   /**
    * Shifts lookaheadChar into currentChar and reads the next character; tokenStart becomes the
    * lookahead's index. Past sourceLength the lookahead becomes the end mark 1048575 and stays
    * there.
    */
   private void advance() {
      this.currentChar = this.lookaheadChar;
      this.tokenStart = this.scanPos;
      if (this.scanPos >= this.sourceLength) {
         this.lookaheadChar = 1048575;
      } else {
         this.lookaheadChar = this.sourceText[this.scanPos++];
      }
   }

   /**
    * Returns the characters of value, XORing a one-character value with 92 first; longer values
    * pass through unchanged.
    */
   private static char[] toScrambledChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 92);
      }

      return chars;
   }

   /**
    * XORs each character in place with key combined with one of seven constants chosen by index %
    * 7, then interns the result so that equal entries share one String.
    */
   private static String unscrambleString(int key, char[] chars) {
      int length = chars.length;

      for (int index = 0; length > index; index++) {
         int slot = index % 7;
         chars[index] = (char)(chars[index] ^ (key ^ (slot != 0 ? (slot != 1 ? (slot != 2 ? (slot != 3 ? (slot != 4 ? (slot != 5 ? 92 : 38) : 51) : 100) : 101) : 98) : 21)));
      }

      return new String(chars).intern();
   }

   static {
      // decode the packed string tables; each chunk is preceded by its length
      String[] strings = new String[78]; java.util.Arrays.fill(strings, "");
      // count runs on across both loops, so the second table's strings follow the first's in
      // messageTable.
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = 5;
      // pos starts at -1 so the first chunk begins at index 0; after each chunk pos lands on the
      // next length character, which the pre-increment then steps over, and Math.min clamps the
      // last chunk to the string's end.
      int pos = -1;

      while (true) {
         pos++;
         strings[count++] = unscrambleString(9, toScrambledChars(packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength))));
         if ((pos += chunkLength) >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(pos);
      }

      packed = "";
      packedLength = packed.length();
      chunkLength = 3;
      pos = -1;

      while (true) {
         pos++;
         strings[count++] = unscrambleString(57, toScrambledChars(packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength))));
         if ((pos += chunkLength) >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(pos);
      }

      // Must be assigned before the keyword tables below, which read it.
      messageTable = strings;
      // Indexed by character code 0..255 and read only by the default case of nextToken.
      defaultCharClasses = new CharClass[]{CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.O, CharClass.O, CharClass.N, CharClass.Y,
         CharClass.Y, CharClass.O, CharClass.O, CharClass.Y, CharClass.O, CharClass.Y, CharClass.O, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.Y, CharClass.O, CharClass.Y, CharClass.O, CharClass.N, CharClass.Y, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.N, CharClass.Y, CharClass.O, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.O,
         CharClass.Y, CharClass.O, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N};
      // Used only when neither legacyMode nor altMode is set.
      strictCharClasses = new CharClass[]{CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.O, CharClass.O, CharClass.N, CharClass.Y,
         CharClass.Y, CharClass.O, CharClass.O, CharClass.Y, CharClass.O, CharClass.Y, CharClass.O, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.Y, CharClass.O, CharClass.Y, CharClass.O, CharClass.N, CharClass.Y, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.N, CharClass.Y, CharClass.O, CharClass.N, CharClass.Y,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.O,
         CharClass.Y, CharClass.O, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
         CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N};
      // Bit 1 adds identifier-start and bit 2 identifier-part code points beyond what Character
      // reports; the loop marks nine consecutive code points as identifier parts.
      charFlags = new int[65536];
      charFlags[8472] |= 1;
      charFlags[8494] |= 1;
      charFlags[12443] |= 1;
      charFlags[8348] |= 1;
      charFlags[183] |= 2;
      charFlags[903] |= 2;
      charFlags[6618] |= 2;

      for (int index = 4969; index <= 4977; index++) {
         charFlags[index] |= 2;
      }

      // Entries sit at the index given by nextToken's slot formula; a lookup uses an entry only if
      // matches accepts the whole word, so null slots and colliding words stay identifiers.
      baseKeywords = new KeywordEntry[]{null, new KeywordEntry(messageTable[20], 269), new KeywordEntry(messageTable[40], 268), null, new KeywordEntry(messageTable[21], 284),
         null, null, null, null, null,
         new KeywordEntry(messageTable[27], 275), null, null, null, null, new KeywordEntry(messageTable[36], 291), null, null, null, null,
         null, null, new KeywordEntry(messageTable[25], 293), null, null, new KeywordEntry(messageTable[35], 263), new KeywordEntry(messageTable[34], 286), null, null, null,
         null, null, null, null, new KeywordEntry(messageTable[70], 264), new KeywordEntry(messageTable[50], 288), null, null, null, null,
         new KeywordEntry(messageTable[59], 292), new KeywordEntry(messageTable[44], 294), null, null, null, null, new KeywordEntry(messageTable[38], 281), null,
         new KeywordEntry(messageTable[58], 287), null,
         null, null, new KeywordEntry(messageTable[4], 276), null, new KeywordEntry(messageTable[73], 260), null, null, null, new KeywordEntry(messageTable[22], 270),
         new KeywordEntry(messageTable[18], 277),
         null, null, new KeywordEntry(messageTable[64], 278), null, new KeywordEntry(messageTable[56], 259), new KeywordEntry(messageTable[23], 289), null,
         new KeywordEntry(messageTable[74], 279), null, null,
         new KeywordEntry(messageTable[1], 258), null, null, null, null, new KeywordEntry(messageTable[75], 266), null, new KeywordEntry(messageTable[19], 285), null, null,
         null, new KeywordEntry(messageTable[26], 267), null, new KeywordEntry(messageTable[28], 265), null, new KeywordEntry(messageTable[32], 273), null, null, null,
         new KeywordEntry(messageTable[76], 274),
         null, null, null, null, new KeywordEntry(messageTable[71], 271)};
      // Chosen for altMode when legacyMode is off.
      altKeywords = new KeywordEntry[]{null, new KeywordEntry(messageTable[67], 269), new KeywordEntry(messageTable[62], 268), null, new KeywordEntry(messageTable[14], 284),
         null, new KeywordEntry(messageTable[63], 283), null, null, null, new KeywordEntry(messageTable[72], 275), null, null,
         null, null, new KeywordEntry(messageTable[48], 291), null, null, null, null, null, null,
         new KeywordEntry(messageTable[41], 293), null, null, new KeywordEntry(messageTable[0], 263), new KeywordEntry(messageTable[7], 286), null,
         null, null, null, null, null, null, new KeywordEntry(messageTable[8], 264), new KeywordEntry(messageTable[16], 288), null,
         null, null, null, new KeywordEntry(messageTable[42], 292), new KeywordEntry(messageTable[52], 294), null, null, null,
         null, new KeywordEntry(messageTable[65], 281), null, null, null, null, null, new KeywordEntry(messageTable[3], 276), null,
         new KeywordEntry(messageTable[2], 260), null, null, null, new KeywordEntry(messageTable[61], 270), new KeywordEntry(messageTable[45], 277),
         null, null, new KeywordEntry(messageTable[68], 278), null, new KeywordEntry(messageTable[6], 259), new KeywordEntry(messageTable[49], 289),
         null, new KeywordEntry(messageTable[43], 279), null, null, new KeywordEntry(messageTable[69], 258), null,
         new KeywordEntry(messageTable[15], 280), new KeywordEntry(messageTable[13], 282), null, new KeywordEntry(messageTable[60], 266), null,
         new KeywordEntry(messageTable[24], 285), null, new KeywordEntry(messageTable[46], 290), null, new KeywordEntry(messageTable[37], 267), null,
         new KeywordEntry(messageTable[53], 265), null, new KeywordEntry(messageTable[33], 273), new KeywordEntry(messageTable[12], 272), null, null,
         new KeywordEntry(messageTable[29], 274), null, null, null, null, null};
      // Chosen whenever legacyMode is set; it holds entries for tokens 261 and 262, which
      // altKeywords lacks.
      primaryKeywords = new KeywordEntry[]{null, new KeywordEntry(messageTable[67], 269), new KeywordEntry(messageTable[62], 268), null, new KeywordEntry(messageTable[14], 284),
         null, new KeywordEntry(messageTable[10], 283), null, null, null, new KeywordEntry(messageTable[72], 275), null, null,
         null, null, new KeywordEntry(messageTable[48], 291), new KeywordEntry(messageTable[17], 261), null, null, null, null,
         null, new KeywordEntry(messageTable[41], 293), null, null, new KeywordEntry(messageTable[0], 263), new KeywordEntry(messageTable[7], 286),
         null, null, null, null, null, null, new KeywordEntry(messageTable[57], 262), new KeywordEntry(messageTable[8], 264),
         new KeywordEntry(messageTable[16], 288), null, null, null, null, new KeywordEntry(messageTable[42], 292),
         new KeywordEntry(messageTable[52], 294), null, null, null, null, new KeywordEntry(messageTable[65], 281), null, null,
         null, null, null, new KeywordEntry(messageTable[3], 276), null, new KeywordEntry(messageTable[2], 260), null, null, null,
         new KeywordEntry(messageTable[61], 270), new KeywordEntry(messageTable[45], 277), null, null, new KeywordEntry(messageTable[68], 278), null,
         new KeywordEntry(messageTable[6], 259), new KeywordEntry(messageTable[49], 289), null, new KeywordEntry(messageTable[43], 279), null, null,
         new KeywordEntry(messageTable[69], 258), null, new KeywordEntry(messageTable[66], 280), new KeywordEntry(messageTable[54], 282), null,
         new KeywordEntry(messageTable[60], 266), null, new KeywordEntry(messageTable[24], 285), null, new KeywordEntry(messageTable[11], 290), null,
         new KeywordEntry(messageTable[37], 267), null, new KeywordEntry(messageTable[53], 265), null, new KeywordEntry(messageTable[33], 273),
         new KeywordEntry(messageTable[31], 272), null, null, new KeywordEntry(messageTable[29], 274), null, null, null, null,
         null};
   }
}
