/*
 * Turns source text into integer token codes, either one token at a time for a parser (init, then
 * nextToken or nextLongToken) or a whole range at a time for per-character classification
 * (tokenize). All reading goes through advance, which keeps current, lookahead and their offsets
 * and turns backslash-u escapes into single characters. scanToken dispatches on current to the
 * identifier and keyword, number, string, text block, character, comment and operator scanners.
 * tokenize sets atStart, which folds keywords and operators into broad class tokens and lets
 * comments, text blocks and string interpolations span calls through the returned ScanMode and its
 * brace stack. Only the first error is formatted and kept, until takeError clears it.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;

/**
 * Each instance holds its scan position and error in fields, so one instance scans one input at a
 * time, and init or tokenize must run before any token is read.
 */
public class Lexer implements TokenLexer, RangeFormatter
{

	/**
	 * Filled by the static block below before keywordTable and the two extra keyword entries read
	 * it; static initializers run in text order, so that block must stay above those fields.
	 */
	private static final String[] strings;

	// decodes the string table
	static
	{
		// Every slot is preset before the loop fills the slots in order through stringIdx.
		final String[] decoded = new String[70]; java.util.Arrays.fill(decoded, "");
		// raw holds records, each a length character followed by that many characters; chunk holds
		// the current record's length, and the first record takes its length from the initial
		// value 6 instead of from raw.
		int stringIdx = 0; String raw = ""; int len = raw.length(); char chunk = 6; int chunkPos = -1;
		decryptionLoop:
		while(true) {
			int offset = 108;
			String slice = raw.substring(Math.min(++chunkPos, len), Math.min(chunkPos + chunk, len));
			int state = -1;
			while(true) {
				// Each record is run through decodeString with the current key: 108 on the first
				// pass through raw, then 60 once state is 0 after raw has been reloaded.
				String result = decodeString(offset, toCharArrayDecoded(slice));
				switch(state) {
				case 0:
					decoded[stringIdx++] = result;
					if((chunkPos += chunk) < len) {
						chunk = raw.charAt(chunkPos);
						break;
					}
					break decryptionLoop;
				default:
					decoded[stringIdx++] = result;
					if((chunkPos += chunk) < len) {
						chunk = raw.charAt(chunkPos);
						continue decryptionLoop;
					}
					raw = ""; len = raw.length(); chunk = '\n'; chunkPos = -1;
					break;
				}
				offset = 60;
				slice = raw.substring(Math.min(++chunkPos, len), Math.min(chunkPos + chunk, len));
				state = 0;
			}
		}
		strings = decoded;
	}

	public Lexer()
	{
	}

	/**
	 * Copies input[left..right] inclusive, replacing each backslash-u escape with its character
	 * and copying every other backslash as it is. An escape is only recognized on a backslash that
	 * is odd within its run, so two backslashes followed by u0041 are all copied literally. The
	 * result is never longer than the range, so local needs right - left + 1 slots.
	 */
	public static String unescape(char input[], int left, int right) {
		char local[] = new char[right - left + 1];
		int slashGuard = 0;
		int j = 0;
		for(int i = left; i <= right; i++)
			if(input[i] != '\\')
			{
				slashGuard = 0;
				local[j++] = input[i];
			} else
			{
				slashGuard++;
				// Any number of u characters may follow; up to four hex digits are then shifted
				// in, for example 0, 0, 4, 1 builds 0x41, the letter A.
				if((slashGuard & 1) != 0 && i + 1 <= right && input[i + 1] == 'u')
				{
					slashGuard = 0;
					for(i++; i <= right && input[i] == 'u';)
						i++;

					int u = 0;
					for(int k = 0; k < 4 && i <= right; k++)
					{
						byte b = ComparisonUtil.hexDigitValue(input[i++]);
						if(b >= 0)
							u = (char)(u << 4) + b;
						else
							break;
					}

					// Steps back one so the outer loop's increment lands just after the last digit
					// read.
					i--;
					local[j++] = (char)u;
				} else
				{
					local[j++] = '\\';
				}
			}

		return new String(local, 0, j);
	}

	/**
	 * Scans text[0..beginIndex) as the whole input, because beginIndex is passed as init's length.
	 * Tokens are skipped until the 289 keyword token; then identifiers joined by '.' tokens are
	 * collected, so 289 followed by a . b . c ; yields a.b.c. Returns null if the input ends or an
	 * error token 341 appears before the keyword, or if 341 ends the name.
	 */
	public static String parseQualifiedName(char text[], int beginIndex) {
		Lexer tkl = new Lexer();
		tkl.init(null, text, beginIndex, "", ParseMode.CSD);
		Span span = new Span();
		int token;
		do
		{
			token = tkl.nextToken(span);
			if(token == 0 || token == 289 || token == 341)
				break;
		} while(true);
		if(token != 289)
		{
			tkl.takeError();
			return null;
		}
		StringBuilder sb = new StringBuilder();
		do
		{
			if((token = tkl.nextToken(span)) != 308)
				break;
			sb.append(new String(text, span.start, span.end - span.start + 1));
			token = tkl.nextToken(span);
			if(token != 46)
				break;
			sb.append('.');
		} while(true);
		// Clears any message the throwaway lexer recorded and drops its input reference.
		tkl.takeError();
		if(token == 341)
			return null;
		else
			return sb.toString();
	}

	/**
	 * Rescans one range and rewrites the low byte of each settings entry: bits 0 to 5 hold a class
	 * (1 string or char, 2 keyword, 3 comment, 4 number, 5 operator, 6 identifier, 13 brace, 14
	 * paren, 15 bracket, 0 otherwise), 0x40 marks a token's first character and 0x80 its last.
	 * Entries with 0x100 or 0x200 set are left untouched. The incoming mode restores an open
	 * comment, text block, string resume and brace stack; the returned mode hands them to the next
	 * call.
	 */
	@Override
	public ScanMode tokenize(InputSource2 sp, char cs[], char[] settings, int start, int str_length, ScanMode mode, ScanMode nmode, ErrorListener dst)
	{
		this.mode = ParseMode.CSD;
		atStart = true;
		options = sp;
		// tokenize does not go through init, so it reads the three feature flags from the source
		// itself on every call.
		firstExtraKeywordEnabled = sp.getFlag(55);
		secondExtraKeywordEnabled = sp.getFlag(56);
		memberOperatorsEnabled = sp.getFlag(57);
		Deque braceArgs;
		// Copying the TokenState's stack lets this call push and pop without changing the caller's
		// mode object.
		if(mode instanceof TokenState)
			braceArgs = new ArrayDeque(((TokenState)mode).braceStack);
		else
			braceArgs = new ArrayDeque();
		inBlockComment = (mode.getFlags() & 1) != 0;
		pendingTemplate = (mode.getFlags() & 2) != 0;
		pendingEnd = (mode.getFlags() & 4) != 0;
		// Entry snapshots; they withhold the start mark from the first token, which continues a
		// construct begun on an earlier call.
		boolean blockComment = inBlockComment;
		boolean template = pendingTemplate;
		input = cs;
		inputLength = str_length;
		braceDepth = 0;
		backslashCount = 0;
		position = start;
		// Offset of the first entry whose class bits change, or -1, reported through
		// dst.notifyChanged.
		int incr = -1;
		// Protected characters at the start are skipped before advance primes lookahead, so the
		// first token starts after them.
		while(position < inputLength && (settings[position] & 0x200) != 0)
			position++;
		advance();
		int pos = tokenStart;
		Span span = new Span();
		int token;
		while((token = scanToken(span, braceArgs)) != 0)
		{
			// Entries between tokens, such as spaces or characters that yield no token, get class
			// 0 and lose both marks.
			for(; pos < span.start; pos++)
			{
				int newInfo = settings[pos];
				if((newInfo & 0x200) == 0 && (newInfo & 0x100) == 0) {
					// Clearing the low byte drops the old class and both marks while keeping the
					// high byte.
					settings[pos] &= 0xff00;
					// Only the 6 class bits are compared, so a token that merely gains or loses a
					// mark does not count as a change.
					if(incr < 0 && (settings[pos] & 0x3f) != (newInfo & 0x3f))
						incr = pos;
				}
			}

			int infoFlag = 0;
			switch(token)
			{
			case 312:
				infoFlag = 1;
				break;

			case 342:
				infoFlag = 2;
				break;

			case 343:
				infoFlag = 3;
				break;

			case 309:
				infoFlag = 4;
				break;

			case 344:
				infoFlag = 5;
				break;

			case 308:
				infoFlag = 6;
				break;

			case 41: // ')'
			case 40: // '('
				infoFlag = 14;
				break;

			case 123: // '{'
			case 125: // '}'
				infoFlag = 13;
				break;

			case 91: // '['
			case 93: // ']'
				infoFlag = 15;
				break;
			}
			int new_info;
			for(new_info = span.start; new_info <= span.end; new_info++)
			{
				int newInfo = settings[new_info];
				if((newInfo & 0x200) == 0 && (newInfo & 0x100) == 0) {
					settings[new_info] &= 0xff00;
					settings[new_info] |= infoFlag;
					if(incr < 0 && (settings[new_info] & 0x3f) != (newInfo & 0x3f))
						incr = new_info;
				}
			}

			pos = new_info;
			// The end mark is withheld when this token left a comment or text block open, since
			// its real end lies in a later range.
			if(!inBlockComment && !pendingTemplate)
				settings[span.end] |= 0x80;
			// Only the first token of a call that began inside a comment or text block loses its
			// start mark; the snapshots are then cleared so later tokens get it.
			if(!blockComment && !template)
				settings[span.start] |= 0x40;
			else
				blockComment = template = false;
		}
		for(; pos < str_length; pos++)
		{
			int newInfo = settings[pos];
			if((newInfo & 0x200) == 0 && (newInfo & 0x100) == 0) {
				settings[pos] &= 0xff00;
				if(incr < 0 && (settings[pos] & 0x3f) != (newInfo & 0x3f))
					incr = pos;
			}
		}

		input = null;
		if(dst != null)
			dst.notifyChanged(incr);
		// Only one condition is carried on, block comment first, then text block, then string
		// resume; the values match FLAG_BLOCK_COMMENT, FLAG_TEMPLATE and FLAG_END.
		int state = inBlockComment ? 1 : pendingTemplate ? 2 : pendingEnd ? 4 : 0;
		if(!braceArgs.isEmpty())
			return new TokenState(state, braceArgs);
		else
			return ScanMode.of(state);
	}

	/**
	 * Returns the first recorded error, or null, and clears it so a later error can be recorded;
	 * it also drops the input reference, so it belongs at the end of a scan. state stays 2.
	 */
	public String takeError() {
		input = null;
		String ret = errorMessage;
		errorMessage = null;
		return ret;
	}

	/**
	 * 0 after init, 2 once any error method has run.
	 */
	@Override
	public int getState() {
		return state;
	}

	@Override
	public String getResult() { return errorMessage; }

	/**
	 * The identifier scanner is the only writer of buffer, so after other tokens this still
	 * returns the last identifier or keyword.
	 */
	public String currentText() {
		return new String(buffer, 0, bufferLength);
	}

	/**
	 * Reads the current input, which tokenize and takeError set to null.
	 */
	public int getMessage(int position) {
		return DiagnosticFormatter.countLines(position, input, inputLength);
	}

	/**
	 * Prepares to scan cs[0..length) from offset 0 with no error recorded; options_ may be null,
	 * which turns all three optional features off. The final advance loads cs[0] into lookahead so
	 * the first scanToken sees it as current.
	 */
	@Override
	public void init(InputSource2 options_, char cs[], int length, String resource, ParseMode mode) {
		errorMessage = null;
		state = 0;
		sourceName = resource;
		atStart = false;
		inputLength = length;
		position = 0;
		backslashCount = 0;
		this.mode = mode;
		options = options_;
		firstExtraKeywordEnabled = options_ != null && options_.getFlag(55);
		secondExtraKeywordEnabled = options_ != null && options_.getFlag(56);
		memberOperatorsEnabled = options_ != null && options_.getFlag(57);
		input = cs;
		bufferLength = 0;
		singleLine = false;
		braceDepth = 0;
		advance();
	}

	public boolean isInBlockComment() {
		return inBlockComment;
	}

	public boolean isPendingTemplate() {
		return pendingTemplate;
	}

	/**
	 * Passes no brace stack, relying on atStart being false as init leaves it; only atStart mode
	 * touches the stack.
	 */
	@Override
	public int nextToken(Span token_) {
		return scanToken(token_, null);
	}

	/**
	 * Loops while token is -1, so whitespace and characters without a token are skipped, then
	 * fills span with the inclusive offsets and line of the token found. s is the lookahead offset
	 * before the advance, which is where the token's first character sits. In atStart mode a text
	 * block, string resume or block comment left open by an earlier call is continued first.
	 * Returns 0 at end of input.
	 */
	public int scanToken(Span span, Deque<Boolean> bq) {
		int token = -1, s = 0, line = 0;
		while(token == -1)
		{
			s = tokenStart;
			line = lineNumber;
			// After an interpolation's closing brace, the rest of the ordinary string, closing
			// quote included, becomes one 312 token.
			if(atStart && pendingEnd) {
				pendingEnd = false;
				if(lookahead == -1)
					token = 0;
				else {
					token = 312;
					scanStringEnd(bq);
					if(lookahead == 34)
						advance();
				}
				break;
			}
			// pendingTemplate stays set only if input ends before the closing quotes and no new
			// interpolation opens.
			if(atStart && pendingTemplate)
			{
				if(lookahead == -1)
					token = 0;
				else
				{
					token = 312;
					if(scanStringBody(bq) || lookahead == 34)
						pendingTemplate = false;
					if(lookahead == 34)
						advance();
				}
				break;
			}
			advance();
			if(current == -1)
			{
				token = 0;
				break;
			}
			// Continues a comment from an earlier call up to and including its closing star and
			// slash; without one the whole rest is one 343 token and the flag stays set.
			if(atStart && inBlockComment)
			{
				token = 343;
				while(current != -1 && (current != 42 || lookahead != 47)) 
					advance();
				if(current != -1)
				{
					inBlockComment = false;
					advance();
				}
				break;
			}
			// A high surrogate is combined with lookahead so identifiers may start with
			// supplementary characters; buffer stores the pair as two chars.
			int cp = current;
			if(current >= 55296 && current <= 56319)
				cp = Character.toCodePoint((char)current, (char)lookahead);
			if(Character.isJavaIdentifierStart(cp))
			{
				token = 308;
				int i = 0;
				buffer[i++] = (char)current;
				if(current != cp)
				{
					advance();
					buffer[i++] = (char)current;
				}
				while(lookahead != -1) 
				{
					int cp2 = lookahead;
					if(lookahead >= 55296 && lookahead <= 56319)
					{
						advance();
						cp2 = Character.toCodePoint((char)current, (char)lookahead);
					}
					if(!Character.isJavaIdentifierPart(cp2))
						break;
					// Up to two chars are appended per step, so the buffer doubles before it can
					// overflow.
					if(i + 1 >= buffer.length)
					{
						char c[] = new char[buffer.length * 2];
						System.arraycopy(buffer, 0, c, 0, buffer.length);
						buffer = c;
					}
					if(lookahead != cp2)
						buffer[i++] = (char)current;
					buffer[i++] = (char)lookahead;
					advance();
				}
				bufferLength = i;
				// Keywords have 2 to 12 chars. The slot is first char * 31 + length * 7 + second
				// char * 4, masked to 7 bits; for ab that is 3007 + 14 + 392 = 3413, and 3413 &
				// 127 = 85, an empty slot, so ab stays an identifier.
				if(i >= 2 && i <= 12)
				{
					int b0 = buffer[0];
					int hc = b0 * 31 + i * 7 + (buffer[1] << 2) & 0x7f;
					if(keywordTable[hc] != null && keywordTable[hc].matches(buffer, i))
						token = keywordTable[hc].getToken();
					// The two optional keywords are tried in slots 15 and 53 only when the table
					// entry did not match and their feature flag is on.
					if(token == 308)
						if(hc == 15 && secondExtraKeywordEnabled && secondExtraKeyword.matches(buffer, i))
							token = secondExtraKeyword.getToken();
						else
							if(hc == 53 && firstExtraKeywordEnabled && firstExtraKeyword.matches(buffer, i))
								token = firstExtraKeyword.getToken();
					if(atStart && token != 308)
						token = 342;
					// Outside atStart mode, 272 followed by spaces or tabs, then if and a
					// non-identifier character, becomes the single token 340. At end of input
					// lookahead is -1, which fails the 16-bit check, so no merge happens there.
					// Otherwise the saved offsets, lookahead and line are restored and those
					// characters are scanned again.
					if(token == 272 && mode == ParseMode.CSD)
					{
						int p1 = position;
						int t1 = tokenStart;
						int pt1 = previousStart;
						int la = lookahead;
						int ln = lineNumber;
						while(lookahead == 32 || lookahead == 9)
							advance();
						if(lookahead == 105)
						{
							advance();
							if(lookahead == 102)
							{
								advance();
								if((lookahead & 0xffff) == lookahead && !Character.isJavaIdentifierPart((char)lookahead))
									token = 340;
							}
						}
						if(token != 340)
						{
							position = p1;
							tokenStart = t1;
							previousStart = pt1;
							lookahead = la;
							lineNumber = ln;
						}
					}
				}
			} else
			if(CharClass2.isDigit(current) || current == 46 && CharClass2.isDigit(lookahead))
			{
				int number_start = previousStart;
				int i = current;
				token = 309;
				// Decimal path unless the number is 0 followed by x, X, b or B; a lone 0 at end of
				// input takes the other branch and simply ends.
				if(i != 48 || lookahead != -1 && lookahead != 120 && lookahead != 88 && lookahead != 98 && lookahead != 66) {
					// flag records a fraction, so a leading point counts as one and rules out a
					// second point and the l suffix.
					boolean flag = i == 46;
					for(; CharClass2.isDigit(lookahead) || lookahead == 95; advance());
					if(!flag)
						if(lookahead != 46) {
							flag = false;
						} else {
							flag = true;
							advance();
							// An underscore right after the point is reported at the underscore.
							if(lookahead == 95)
								error(strings[57], tokenStart, tokenStart, false);
							for(; CharClass2.isDigit(lookahead) || lookahead == 95; advance());
						}
					// current is the last consumed character, so this reports a digit run ending
					// in an underscore, over that underscore.
					if(current == 95)
						error(strings[24], previousStart, tokenStart - 1, false);
					if(lookahead == 101 || lookahead == 69)
					{
						advance();
						if(lookahead == 43 || lookahead == 45)
							advance();
						if(lookahead == 95)
							error(strings[24], tokenStart, tokenStart, false);
						// digits counts exponent characters, underscores included; none after e
						// and its sign is reported from the number's start, so 1e+ gives 0 and 1e5
						// gives 1.
						int digits = 0;
						for(; CharClass2.isDigit(lookahead) || lookahead == 95; digits++)
							advance();

						if(digits == 0)
							error(strings[13], number_start, tokenStart, false);
						if(current == 95)
							error(strings[24], previousStart, tokenStart - 1, false);
						if(lookahead == 102 || lookahead == 70 || lookahead == 100 || lookahead == 68)
							advance();
					} else
					if(!flag && (lookahead == 108 || lookahead == 76) || lookahead == 102 || lookahead == 70 || lookahead == 100 || lookahead == 68)
						advance();
				} else
				{
					// Hex form: digits and underscores, an optional fraction, then an optional p
					// exponent with decimal digits; a fraction without the exponent is reported.
					if(lookahead == 120 || lookahead == 88)
					{
						advance();
						if(lookahead == 95)
							error(strings[24], tokenStart, tokenStart, false);
						for(; CharClass2.isHexDigit(lookahead) || lookahead == 95; advance());
						boolean flag = false;
						if(lookahead == 46)
						{
							flag = true;
							advance();
							if(lookahead == 95)
								error(strings[24], tokenStart, tokenStart, false);
							for(; CharClass2.isHexDigit(lookahead) || lookahead == 95; advance());
						}
						if(lookahead == 112 || lookahead == 80)
						{
							advance();
							if(lookahead == 43 || lookahead == 45)
								advance();
							if(lookahead == 95)
								error(strings[24], tokenStart, tokenStart, false);
							for(; CharClass2.isDigit(lookahead) || lookahead == 95; advance());
						} else
						if(flag)
							error(strings[14], number_start, tokenStart - 1, false);
						if(current == 95)
							error(strings[24], previousStart, tokenStart - 1, false);
						if(lookahead == 102 || lookahead == 70 || lookahead == 100 || lookahead == 68)
							advance();
					} else
					if(lookahead == 98 || lookahead == 66)
					{
						advance();
						if(lookahead == 95)
							error(strings[24], tokenStart, tokenStart, false);
						// Binary form consumes only 0, 1 and underscore; any other digit starts
						// the next token.
						for(; lookahead == 48 || lookahead == 49 || lookahead == 95; advance());
						if(current == 95)
							error(strings[24], previousStart, tokenStart - 1, false);
					}
					// An l or L suffix is accepted after either radix form and after a lone 0.
					if(lookahead == 108 || lookahead == 76)
						advance();
				}
			} else
			{
				switch(current) {
				case -1: 
					token = 0;
					break;

				// Newlines yield no token; in CPG mode their offsets are recorded.
				case 10: // '\n'
					if(mode == ParseMode.CPG)
						Reporter.recordLine(s);
					break;

				case 33: // '!'
					// Operators follow one pattern: the character's own code, or a combined code
					// when the next characters extend it, while atStart mode gives 344 for every
					// form but still consumes the extra characters.
					token = atStart ? 344 : 33;
					if(lookahead == 61)
					{
						if(!atStart)
							token = 323;
						advance();
					}
					break;

				case 34: // '"'
					token = 312;
					// scanStringEnd returns true only for an empty string, the one case where a
					// third quote opens a text block.
					boolean ok = scanStringEnd(bq);
					if(lookahead == 34)
					{
						advance();
						if(lookahead == 34 && ok)
						{
							advance();
							// The opener must be followed by a line break, or in atStart mode also
							// by end of input, where a range may stop.
							if(lookahead != 10 && lookahead != 13 && (lookahead != -1 || !atStart))
							{
								token = 341;
								error(strings[61], tokenStart, tokenStart, false);
								break;
							}
							// Consumes the line break after the opener, treating CR LF as one.
							advance();
							if(current == 13 && lookahead == 10)
								advance();
							ok = scanStringBody(bq);
							if(lookahead == 34)
								advance();
							else
							{
								// Unterminated: an error token outside atStart mode; in atStart
								// mode it continues on the next call unless the body stopped at an
								// interpolation, whose entry on the brace stack resumes it
								// instead. EVAL mode also marks it pending.
								if(!atStart)
									token = 341;
								if(atStart && !ok || mode == ParseMode.EVAL)
									pendingTemplate = true;
							}
						}
					} else
					{
						// An ordinary string ended by a line break or end of input.
						if(!atStart)
						{
							token = 341;
							error(strings[41], s, s, false);
						}
						break;
					}
					break;

				case 37: // '%'
					token = atStart ? 344 : 37;
					if(lookahead == 61)
					{
						if(!atStart)
							token = 328;
						advance();
					}
					break;

				case 38: // '&'
					token = atStart ? 344 : 38;
					if(lookahead == 61)
					{
						if(!atStart)
							token = 334;
						advance();
					} else
					if(lookahead == 38)
					{
						if(!atStart)
							token = 324;
						advance();
					}
					break;

				case 39: // '\''
					// The character after the quote decides: a backslash starts an escape, while
					// an empty literal or a line break is an error.
					if(lookahead == 39 || lookahead == 92 || lookahead == 10 || lookahead == 13)
					{
						if(lookahead == 92)
						{
							advance();
							// In EVAL mode only the characters in identifierFlags may follow a
							// backslash: b, t, n, f, r, s, both quotes, backslash and the digits 0
							// to 7.
							if(mode == ParseMode.EVAL && lookahead >= 0 && lookahead < 256 && !identifierFlags[lookahead])
								error(strings[49], tokenStart, tokenStart + 1, false);
							int tmp = lookahead;
							if(lookahead != -1)
								advance();
							boolean chr = false;
							int length = 1;
							// length counts the escape characters up to the closing quote, the
							// first one included; chr records any later character that is not an
							// octal digit.
							for(; lookahead != -1 && lookahead != 39; advance())
							{
								if(lookahead == 10 || lookahead == 13)
									break;
								length++;
								if(lookahead < 48 || lookahead > 55)
									chr = true;
							}

							if(lookahead == 39)
							{
								token = atStart ? 312 : 311;
								advance();
							} else
							{
								token = 341;
								error(strings[12], s, s, false);
							}
							// EVAL mode also checks the escape: an octal one needs at most three
							// octal digits and, at three, a first digit no larger than 3, so
							// backslash 101 passes and backslash 400 fails; any other escape must
							// be one character.
							if(mode == ParseMode.EVAL)
								if(tmp >= 48 && tmp <= 55)
								{
									if(!chr && length <= 3 && (length != 3 || tmp <= 51))
										break;
									token = 341;
									error(strings[12], s, s, false);
								} else
								if(length > 1)
								{
									token = 341;
									error(strings[12], s, s, false);
								}
							break;
						}
						token = 341;
						error(strings[12], s, s, false);
						break;
					}
					// A plain character literal is exactly one char between quotes; anything else
					// is reported at the opening quote.
					advance();
					token = atStart ? 312 : 311;
					if(lookahead == 39)
					{
						advance();
						break;
					}
					token = 341;
					error(strings[15], s, s, false);
					break;

				case 42: // '*'
					token = atStart ? 344 : 42;
					if(lookahead == 61)
					{
						if(!atStart)
							token = 326;
						advance();
					}
					break;

				case 43: // '+'
					token = atStart ? 344 : 43;
					if(lookahead == 61)
					{
						if(!atStart)
							token = 329;
						advance();
					} else
					if(lookahead == 43)
					{
						if(!atStart)
							token = 315;
						advance();
					}
					break;

				case 45: // '-'
					token = atStart ? 344 : 45;
					if(lookahead == 61)
					{
						if(!atStart)
							token = 330;
						advance();
					} else
					if(lookahead == 45)
					{
						if(!atStart)
							token = 316;
						advance();
					} else
					if(memberOperatorsEnabled && lookahead == 62)
					{
						if(!atStart)
							token = 339;
						advance();
					}
					break;

				case 46: // '.'
					// Two dots without a third are reported and returned as one 46 token covering
					// both.
					token = 46;
					if(lookahead == 46)
					{
						advance();
						if(lookahead == 46)
						{
							token = atStart ? 344 : 337;
							advance();
						} else
						{
							error(strings[17], s, tokenStart - 1, false);
						}
					}
					break;

				case 47: // '/'
					// Block comments become 343 only in atStart or COMP mode; elsewhere token
					// stays -1 and the comment is skipped like whitespace.
					if(lookahead == 42)
					{
						if(atStart || mode == ParseMode.COMP)
							token = 343;
						advance();
						boolean closed = false;
						// first keeps the opener's star from closing the comment, so slash, star,
						// slash is still open.
						for(boolean first = true; lookahead != -1; first = false)
						{
							if(current == 42 && lookahead == 47 && !first)
							{
								closed = true;
								break;
							}
							if(lookahead == 10)
							{
								if(mode == ParseMode.CPG)
									Reporter.recordLine(tokenStart);
								advance();
								while(lookahead == 32 || lookahead == 9)
									advance();
							} else
							{
								advance();
							}
						}

						if(closed)
						{
							if(mode == ParseMode.CPG)
								Reporter.recordComment(s, tokenStart);
							advance();
							break;
						}
						// Unclosed: EVAL mode flags the open comment and returns 341 without a
						// message, other modes outside atStart report it, and atStart mode keeps
						// the 343 token and continues on the next call.
						if(mode == ParseMode.EVAL)
						{
							inBlockComment = true;
							token = 341;
							break;
						}
						if(!atStart)
						{
							token = 341;
							error(strings[19], s, s, false);
							break;
						}
						inBlockComment = true;
						break;
					}
					// Line comments stop before the line break, which the next scan consumes.
					if(lookahead == 47)
					{
						if(atStart || mode == ParseMode.COMP)
							token = 343;
						for(; lookahead != -1 && lookahead != 10 && lookahead != 13; advance());
						if(mode == ParseMode.CPG)
							Reporter.recordComment(s, tokenStart - 1);
						break;
					}
					if(lookahead == 61)
					{
						token = atStart ? 344 : 327;
						advance();
					} else
					{
						token = atStart ? 344 : 47;
					}
					break;

				case 58: // ':'
					token = atStart ? 344 : 58;
					if(memberOperatorsEnabled && lookahead == 58)
					{
						if(!atStart)
							token = 338;
						advance();
					}
					break;

				case 60: // '<'
					token = atStart ? 344 : 60;
					if(lookahead == 61)
					{
						if(!atStart)
							token = 320;
						advance();
					} else
					if(lookahead == 60)
					{
						if(!atStart)
							token = 317;
						advance();
						if(lookahead == 61)
						{
							if(!atStart)
								token = 331;
							advance();
						}
					}
					break;

				case 61: // '='
					token = atStart ? 344 : 61;
					if(lookahead == 61)
					{
						if(!atStart)
							token = 322;
						advance();
					}
					break;

				case 62: // '>'
					token = atStart ? 344 : 62;
					if(lookahead == 61)
					{
						if(!atStart)
							token = 321;
						advance();
					} else
					if(lookahead == 62)
					{
						if(!atStart)
							token = 318;
						advance();
						if(lookahead == 61)
						{
							if(!atStart)
								token = 332;
							advance();
						} else
						if(lookahead == 62)
						{
							if(!atStart)
								token = 319;
							advance();
							if(lookahead == 61)
							{
								if(!atStart)
									token = 333;
								advance();
							}
						}
					}
					break;

				case 64: // '@'
					token = atStart ? 344 : 64;
					break;

				case 94: // '^'
					token = atStart ? 344 : 94;
					if(lookahead == 61)
					{
						if(!atStart)
							token = 335;
						advance();
					}
					break;

				case 124: // '|'
					token = atStart ? 344 : 124;
					if(lookahead == 61)
					{
						if(!atStart)
							token = 336;
						advance();
					} else
					if(lookahead == 124)
					{
						if(!atStart)
							token = 325;
						advance();
					}
					break;

				default:
					// Backtick-quoted text is one token, 314 in EVAL and INFO3 modes and 308
					// otherwise in atStart mode, running to the next backtick even across lines.
					if(current == 96 && (atStart || mode == ParseMode.EVAL || mode == ParseMode.INFO3))
					{
						token = mode == ParseMode.EVAL || mode == ParseMode.INFO3 ? 314 : 308;
						while(lookahead != -1 && lookahead != 96)
							advance();
						if(lookahead != 96)
						{
							token = 341;
							error(strings[65], s, s, false);
							break;
						}
						advance();
						break;
					}
					// A closing brace that matches an interpolation pops the stack: true resumes a
					// text block and false an ordinary string on the next scan.
					if(atStart && current == 125 && !bq.isEmpty())
					{
						token = 125;
						if(bq.pop().booleanValue() == true)
						{
							pendingTemplate = true;
							break;
						}
						pendingEnd = true;
						break;
					}
					// Characters below 256 use tokenKinds: Y gives the character code, O gives it
					// too except 344 in atStart mode, and N, like any character above 255, leaves
					// -1 so scanning goes on.
					if((current & 0xff) == current && tokenKinds[current] != CharClass.N)
						token = atStart && (current & 0xff) == current && tokenKinds[current] == CharClass.O ? 344 : current;
					break;
				}
			}
			if(mode != ParseMode.INFO && mode != ParseMode.INFO2)
				continue;
			// in info modes only tokens up to the given brace depth are reported
			int l = mode == ParseMode.INFO ? 0 : 1;
			// d2 is the depth before an opening brace and after a closing one, so both braces of a
			// level are judged at the outer depth. With INFO2 the limit is 1: tokens inside two
			// nested braces become -1 and are skipped, while the inner braces themselves are kept.
			int d2 = braceDepth;
			if(token == 123)
				braceDepth++;
			else
			if(token == 125)
			{
				braceDepth--;
				d2--;
			}
			if(d2 > l && token != 0)
				token = -1;
		}
		// tokenStart is the lookahead's offset, so tokenStart - 1 is the last consumed character
		// and spans are inclusive.
		span.start = s;
		span.end = tokenStart - 1;
		span.line = line;
		if(mode == ParseMode.CPG && token != 0)
			Reporter.recordToken(s, tokenStart - 1, (short)token);
		return token;
	}

	/**
	 * Scans an ordinary string up to, but not over, the closing quote, a line break or end of
	 * input, and returns true only if no character came first. A backslash-brace interpolation
	 * either stops the scan in atStart mode, pushing false so the matching brace resumes an
	 * ordinary string, or is parsed by a NestedLexer that reports where to continue.
	 */
	private boolean scanStringEnd(Deque<? super Boolean> bq)
	{
		boolean ok = true;
		do
		{
			if(lookahead == 34 || lookahead == 10 || lookahead == 13 || lookahead == -1)
				break;
			ok = false;
			if(lookahead == 92)
			{
				advance();
				if(lookahead == 123)
				{
					if(atStart)
					{
						bq.push(Boolean.FALSE);
						return false;
					}
					// The nested lexer starts at previousStart, the backslash's offset; p[0]
					// receives the offset where this lexer resumes.
					NestedLexer nestedParser = new NestedLexer(options, input, inputLength, sourceName, mode);
					Lexer nested = (Lexer)nestedParser.getLexer();
					nested.position = previousStart;
					nested.advance();
					int p[] = new int[1];
					try
					{
						nestedParser.parse(p);
					}
					catch(ParseException2 e)
					{
						if(errorMessage == null)
							errorMessage = nested.errorMessage;
						// On a parse error the nested lexer's message is kept if none is recorded
						// yet, and the string scan stops.
						break;
					}
					position = p[0];
					advance();
				} else
				{
					if(mode == ParseMode.EVAL && lookahead >= 0 && lookahead < 256 && !identifierFlags[lookahead])
					{
						error(strings[49], tokenStart, tokenStart + 1, false);
						break;
					}
					// A backslash before a line break or end of input leaves it unconsumed, so the
					// caller sees the string as unterminated.
					if(lookahead == -1 || lookahead == 10 || lookahead == 13)
						break;
				}
			}
			advance();
		} while(true);
		return ok;
	}

	/**
	 * Scans a text block body until three quotes, leaving the third as lookahead for the caller,
	 * or until end of input. Returns true only when atStart mode stops at an interpolation and
	 * pushes true; outside that mode interpolations are parsed by a NestedLexer as in
	 * scanStringEnd.
	 */
	private boolean scanStringBody(Deque<? super Boolean> bq)
	{
		do
		{
			if(lookahead == -1)
				break;
			if(lookahead == 34)
			{
				advance();
				// One or two quotes inside the body are content; only a third consecutive quote
				// ends it.
				if(lookahead != 34)
					continue;
				advance();
				if(lookahead == 34)
					return false;
			} else
			if(lookahead == 92)
			{
				advance();
				if(lookahead == 123)
				{
					if(atStart)
					{
						bq.push(Boolean.TRUE);
						return true;
					}
					NestedLexer nestedParser = new NestedLexer(options, input, inputLength, sourceName, mode);
					Lexer nested = (Lexer)nestedParser.getLexer();
					nested.position = previousStart;
					nested.advance();
					int p[] = new int[1];
					try
					{
						nestedParser.parse(p);
					}
					catch(ParseException2 e)
					{
						if(errorMessage == null)
							errorMessage = nested.errorMessage;
						return false;
					}
					position = p[0];
					advance();
				} else
				if(mode == ParseMode.EVAL && lookahead >= 0 && lookahead < 256 && !whitespaceFlags[lookahead])
					error(strings[48], tokenStart, tokenStart + 1, false);
				advance();
			} else
			{
				advance();
			}
		} while(true);
		return false;
	}

	/**
	 * Puts the token code in bits 48 and up; for the codes marked in tokenIsValue the span's
	 * TextHash is OR'ed into the low bits, and 308, 312 and 343 also get the top two bits set to
	 * 10, 01 and 11.
	 */
	@Override
	public long nextLongToken(Span span) {
		int tok = nextToken(span);
		long tmp = (long)tok << 48;
		if(!tokenIsValue[tok])
			return tmp;
		if(tok == 308)
			tmp |= 0x8000000000000000L;
		else
		if(tok == 312)
			tmp |= 0x4000000000000000L;
		else
		if(tok == 343)
			tmp |= 0xc000000000000000L;
		return tmp | TextHash.hash(input, span.start, span.end - span.start + 1);
	}

	@Override
	public void init(Object options_, char cs[], int length, String resource) {
		init((InputSource2)options_, cs, length, resource, ParseMode.CSD);
	}

	public void setEvalFlag(boolean flag) {
		evalFlag = flag;
	}

	@Override
	public void error(String message, int begin, int end) {
		error(message, begin, end, true);
	}

	/**
	 * Only the first error is formatted and kept, later ones only set state to 2; the length is
	 * end - begin + 1 because both ends are inclusive.
	 */
	@Override
	public void error(String message, int begin, int end, boolean orBefore) {
		if(errorMessage == null)
		{
			EnumSet flags = EnumSet.noneOf(DiagnosticFlag.class);
			if(singleLine)
				flags.add(DiagnosticFlag.SINGLE_LINE);
			if(orBefore)
				flags.add(DiagnosticFlag.AT_OR_BEFORE);
			errorMessage = DiagnosticFormatter.formatMessage(sourceName, message, input, inputLength, begin, end - begin + 1, flags);
		}
		state = 2;
	}

	/**
	 * Same as error, but uses msg2 after setEvalFlag(true) and fmt otherwise.
	 */
	public void errorWithSource(String fmt, String msg2, int begin, int end, boolean orBefore) {
		if(errorMessage == null) {
			EnumSet flags = EnumSet.noneOf(DiagnosticFlag.class);
			if(singleLine)
				flags.add(DiagnosticFlag.SINGLE_LINE);
			if(orBefore)
				flags.add(DiagnosticFlag.AT_OR_BEFORE);
			final String msg = evalFlag ? msg2 : fmt;
			errorMessage = DiagnosticFormatter.formatMessage(sourceName, msg, input, inputLength, begin, end - begin + 1, flags);
		}
		state = 2;
	}

	@Override
	public void error(String message, Span token_) {
		error(message, token_, true, false);
	}

	/**
	 * override replaces a recorded message; without it, passing a null message and a null span
	 * clears the recorded message instead. A null span stores message unformatted.
	 */
	public void error(String message, Span span, boolean orBefore, boolean override) {
		if(errorMessage != null && !override)
		{
			if(message == null && span == null)
				errorMessage = null;
			return;
		}
		if(span != null) {
			EnumSet flags = EnumSet.noneOf(DiagnosticFlag.class);
			if(singleLine)
				flags.add(DiagnosticFlag.SINGLE_LINE);
			if(orBefore)
				flags.add(DiagnosticFlag.AT_OR_BEFORE);
			errorMessage = DiagnosticFormatter.formatMessage(sourceName, message, input, inputLength, span.start, span.end - span.start + 1, flags);
		} else {
			errorMessage = message;
		}
		state = 2;
	}

	public void enableAllFeatures() {
		firstExtraKeywordEnabled = true;
		secondExtraKeywordEnabled = true;
		memberOperatorsEnabled = true;
	}

	public void setSingleLine(boolean singleline_) {
		singleLine = singleline_;
	}

	/**
	 * Shifts lookahead into current and reads the next character, keeping tokenStart at the new
	 * lookahead's offset and previousStart at current's. Backslash, one or more u and four hex
	 * digits read as one character, but only on an odd backslash in a run. A missing or bad digit
	 * records an error and sets lookahead to -1, which ends scanning as if input ended.
	 */
	private void advance()
	{
		current = lookahead;
		previousStart = tokenStart;
		tokenStart = position;
		if(position >= inputLength)
		{
			lookahead = -1;
			return;
		}
		lookahead = input[position++];
		// Lines are counted as newlines enter lookahead, which is why scanToken reads lineNumber
		// before its advance.
		if(lookahead == 10)
			lineNumber++;
		if(lookahead != 92) {
			backslashCount = 0;
			return;
		}
		backslashCount++;
		if((backslashCount & 1) == 0)
			return;
		// unicode escape: backslash, one or more 'u', four hex digits
		if(position < inputLength && input[position] == 'u')
		{
			// The count restarts here, so a decoded backslash never begins another escape.
			backslashCount = 0;
			for(; position < inputLength && input[position] == 'u'; position++);
			lookahead = 0;
			for(int i = 0; i < 4; i++)
			{
				if(position >= inputLength)
				{
					errorWithSource(strings[29], strings[7], position, position, false);
					lookahead = -1;
					return;
				}
				byte b = ComparisonUtil.hexDigitValue(input[position++]);
				if(b < 0)
				{
					errorWithSource(strings[11], strings[8], position - 1, position - 1, false);
					lookahead = -1;
					return;
				}
				// The char cast keeps 16 bits; for 0041 the value grows 0, 0, 4, 0x41.
				lookahead = (char)(lookahead << 4);
				lookahead += b;
			}

			return;
		}
	}

	/**
	 * Builds once and caches an unmodifiable list of the non-null keywordTable entries in slot
	 * order; the two extra keywords are not part of it.
	 */
	public static List<KeywordEntry> getKeywords() {
		if(keywordList != null)
			return keywordList;
		List<KeywordEntry> list = new ArrayList<KeywordEntry>();
		KeywordEntry keywords[] = keywordTable;
		int len = keywords.length;
		for(int i = 0; i < len; i++)
			if(keywords[i] != null)
				list.add(keywords[i]);

		keywordList = Collections.unmodifiableList(list);
		return keywordList;
	}
	
	private static ParseException2 wrapException(ParseException2 parseException)
	{
		return parseException;
	}
	
	private static char[] toCharArrayDecoded(String encryptedString) 
	{
		char[] chars = encryptedString.toCharArray();
		// A one-char array is XORed with 0x25 before decodeString applies its own mask.
		if(chars.length == 1) { chars[0] ^= 0x25; }
		return chars;
	}
	
	/**
	 * XORs each char in place with key XOR mask_7(i % 7) and interns the resulting string.
	 */
	private static String decodeString(int key, char c[]) {
		for(int i = 0, len = c.length; i < len; i++) {
			c[i] = (char)(c[i] ^ (int)(key ^ mask_7(i % 7)));
		}
		return new String(c).intern();
	}

	/**
	 * Casting to the inferred type parameter lets a checked Throwable leave without a throws
	 * clause; the return type lets callers write throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T 
	{
		throw (T) t;
	}
	
	private static int mask_7(int i)
	{
		switch(i) 
		{
		case 0: return 30;
		case 1: return 72;
		case 2: return 23;
		case 3: return 31;
		case 4: return 14;
		case 5: return 36;
		}
		return 37;
	}


	// token kind of each single character, indexed by character code
	private static final CharClass tokenKinds[] = {
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, 
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, 
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.Y, CharClass.N, CharClass.N, CharClass.Y, CharClass.N, CharClass.N, CharClass.N, 
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.O, CharClass.Y, CharClass.N, CharClass.N, CharClass.N, CharClass.O, 
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, 
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.N, CharClass.Y, CharClass.N, CharClass.N, 
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, 
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.N, CharClass.Y, CharClass.O, CharClass.N, 
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, 
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, 
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, 
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, 
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, 
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, 
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, 
		CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N 
	};

	// keywords, indexed by a hash of their first two characters and length
	private static final KeywordEntry keywordTable[] = { 
		new KeywordEntry(strings[52],287), new KeywordEntry(strings[33],310), new KeywordEntry(strings[21],271), null, new KeywordEntry(strings[18],284), null, null, new KeywordEntry(strings[42],272), 
		null, new KeywordEntry(strings[38],290), null, null, new KeywordEntry(strings[54],293), null, new KeywordEntry(strings[0],292), null, 
		null, null, null, new KeywordEntry(strings[50],303), null, new KeywordEntry(strings[46],282), null, new KeywordEntry(strings[1],291), 
		null, null, null, null, null, new KeywordEntry(strings[4],263), null, null, 
		null, new KeywordEntry(strings[36],275), new KeywordEntry(strings[10],305), null, new KeywordEntry(strings[66],264), new KeywordEntry(strings[5],299), null, null, 
		null, null, null, new KeywordEntry(strings[25],278), new KeywordEntry(strings[30],307), new KeywordEntry(strings[69],277), new KeywordEntry(strings[35],285), new KeywordEntry(strings[55],276), 
		new KeywordEntry(strings[51],294), new KeywordEntry(strings[68],281), null, null, null, new KeywordEntry(strings[63],283), null, null, 
		null, new KeywordEntry(strings[2],265), null, null, null, null, new KeywordEntry(strings[62],306), null, 
		null, null, new KeywordEntry(strings[27],313), null, null, new KeywordEntry(strings[37],289), null, null, 
		new KeywordEntry(strings[16],300), new KeywordEntry(strings[39],261), null, new KeywordEntry(strings[59],260), new KeywordEntry(strings[26],274), null, null, new KeywordEntry(strings[3],301), 
		new KeywordEntry(strings[32],266), new KeywordEntry(strings[31],279), null, null, null, null, new KeywordEntry(strings[45],302), null, 
		null, null, null, null, new KeywordEntry(strings[34],267), new KeywordEntry(strings[53],280), new KeywordEntry(strings[64],262), null, 
		null, new KeywordEntry(strings[22],269), null, null, new KeywordEntry(strings[28],297), null, new KeywordEntry(strings[43],270), new KeywordEntry(strings[60],295), 
		null, new KeywordEntry(strings[44],304), null, null, new KeywordEntry(strings[20],286), null, null, null, 
		new KeywordEntry(strings[9],310), new KeywordEntry(strings[58],268), null, new KeywordEntry(strings[56],298), null, new KeywordEntry(strings[23],296), null, null, 
		null, null, null, new KeywordEntry(strings[67],288), null, null, null, new KeywordEntry(strings[40],258)
	};

	/**
	 * Marks the token codes whose text nextLongToken hashes; 345 slots cover codes 0 to 344.
	 */
	private static final boolean tokenIsValue[] = new boolean[345];
	private static final KeywordEntry firstExtraKeyword = new KeywordEntry(strings[6], 259); 
	private static final KeywordEntry secondExtraKeyword = new KeywordEntry(strings[47], 273);
	private static final int MIN_KEYWORD_LENGTH = 2;
	private static final int  MAX_KEYWORD_LENGTH = 12;
	private static final int NO_CHAR = -1;
	private static List<KeywordEntry> keywordList;
	/**
	 * Characters allowed after a backslash in EVAL mode in strings and character literals.
	 */
	private static final boolean[] identifierFlags = new boolean[256];
	/**
	 * The same set plus LF and CR, used inside text blocks.
	 */
	private static final boolean[] whitespaceFlags = new boolean[256];
	static
	{
		tokenIsValue[308] = true;
		tokenIsValue[312] = true;
		tokenIsValue[343] = true;
		tokenIsValue[309] = true;
		tokenIsValue[311] = true;
		identifierFlags[98] = true;
		identifierFlags[116] = true;
		identifierFlags[110] = true;
		identifierFlags[102] = true;
		identifierFlags[114] = true;
		identifierFlags[34] = true;
		identifierFlags[39] = true;
		identifierFlags[92] = true;
		identifierFlags[115] = true;
		identifierFlags[48] = true;
		identifierFlags[49] = true;
		identifierFlags[50] = true;
		identifierFlags[51] = true;
		identifierFlags[52] = true;
		identifierFlags[53] = true;
		identifierFlags[54] = true;
		identifierFlags[55] = true;
		System.arraycopy(identifierFlags, 0, whitespaceFlags, 0, identifierFlags.length);

		whitespaceFlags[10] = true;
		whitespaceFlags[13] = true;
	}

	/**
	 * Bits of a ScanMode's flags, as read and written by tokenize.
	 */
	private static final int FLAG_BLOCK_COMMENT = 1;
	private static final int FLAG_TEMPLATE = 2;
	private static final int FLAG_END = 4;
	/**
	 * Identifier text for keyword lookup and currentText, doubled on demand.
	 */
	private char buffer[] = new char[100];
	private int bufferLength;
	/**
	 * Set by tokenize, cleared by init: keywords and operators fold into 342 and 344, comments
	 * become tokens, and unfinished constructs carry over to the next call.
	 */
	private boolean atStart;
	private char input[];
	private int inputLength;
	private boolean inBlockComment;
	private boolean pendingTemplate;
	private boolean pendingEnd;
	private String sourceName;
	private String errorMessage;
	/**
	 * Offset of the next raw character to read; an escape moves it six or more places.
	 */
	private int position;
	/**
	 * current is the character being consumed and lookahead the next one, -1 at end of input.
	 */
	private int current;
	private int lookahead;
	private int tokenStart;
	private int lineNumber;
	private int previousStart;
	/**
	 * Length of the current run of backslashes, deciding which one may start an escape.
	 */
	private int backslashCount;
	private int state;
	private ParseMode mode;
	private InputSource2 options;
	private boolean firstExtraKeywordEnabled;
	private boolean secondExtraKeywordEnabled;
	private boolean memberOperatorsEnabled;
	private boolean singleLine;
	private boolean evalFlag;
	/**
	 * Brace nesting, tracked by scanToken only in INFO and INFO2 modes.
	 */
	private int braceDepth;

}
