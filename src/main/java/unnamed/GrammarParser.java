package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

public class GrammarParser {
	public static final int TOKEN_NEWLINE = 256;
	public static final int TOKEN_IDENTIFIER = 257;
	public static final int TOKEN_KEYWORD_RULE = 258;
	public static final int TOKEN_KEYWORD_OPTION = 259;
	public static final int TOKEN_KEYWORD_IMPORT = 260;
	public static final int TOKEN_KEYWORD_DIRECTIVE = 261;
	public static final int TOKEN_KEYWORD_SUBJECT = 262;
	public static final int TOKEN_KEYWORD_ATTRIBUTE = 263;
	public static final int TOKEN_KEYWORD_CALL = 264;
	public static final int TOKEN_KEYWORD_INCLUDE = 265;
	public static final int TOKEN_LITERAL_ARGS = 266;
	public static final int TOKEN_END = 267;
	private static final int TOKEN_LAST = 267;
	private static final int FLAG_SET = 1;
	private static final Collection<String> keywords = new HashSet<String>();
	private static final byte[] tokenFlags = new byte[TOKEN_LAST + 1];
	private static final String[] tokenNames = new String[TOKEN_LAST + 1];
	private final Token eofToken;
	private final LinkedList<Token> pendingTokens = new LinkedList<Token>();
	private final Lexer2 lexer;
	private final char[] source;
	private final Span position = new Span();
	private boolean reachedEnd;
	private final CodeEmitter listener;
	private static final String[] symbolTable;
	static {
		// builds the string table from two encoded chunk lists
		{
			final String[] table = new String[49]; java.util.Arrays.fill(table, "");
			int count = 0;
			String data = "";
			int length = "".length();
			char chunk = '\u0016';
			int pos = -1;
			int key = 127;
			boolean secondPart = false;
			while (true) {
				final String piece = data.substring(Math.min(++pos, length), Math.min(pos + chunk, length));
				table[count++] = decrypt(key, toChars(piece));
				if ((pos += chunk) < length) {
					chunk = data.charAt(pos);
					continue;
				}
				if (secondPart) {
					break;
				}
				data = "";
				length = "".length();
				chunk = '\u0005';
				pos = -1;
				key = 77;
				secondPart = true;
			}
			symbolTable = table;
		}
		tokenNames[TOKEN_NEWLINE] = symbolTable[18];
		tokenNames[TOKEN_IDENTIFIER] = symbolTable[3];
		tokenNames[TOKEN_KEYWORD_RULE] = symbolTable[42];
		tokenNames[TOKEN_KEYWORD_OPTION] = symbolTable[8];
		tokenNames[TOKEN_KEYWORD_IMPORT] = symbolTable[2];
		tokenNames[TOKEN_KEYWORD_DIRECTIVE] = symbolTable[38];
		tokenNames[TOKEN_KEYWORD_SUBJECT] = symbolTable[13];
		tokenNames[TOKEN_KEYWORD_ATTRIBUTE] = symbolTable[36];
		tokenNames[TOKEN_KEYWORD_CALL] = symbolTable[4];
		tokenNames[TOKEN_KEYWORD_INCLUDE] = symbolTable[14];
		tokenNames[TOKEN_END] = symbolTable[20];
		tokenNames[TOKEN_LITERAL_ARGS] = symbolTable[30];
		for (int i = 0; i < 256; i++) tokenNames[i] = "" + (char) i + "";
		tokenFlags[TOKEN_KEYWORD_OPTION] |= FLAG_SET;
		tokenFlags[TOKEN_KEYWORD_SUBJECT] |= FLAG_SET;
		tokenFlags[TOKEN_KEYWORD_DIRECTIVE] |= FLAG_SET;
		tokenFlags['<'] |= FLAG_SET;
		keywords.add(symbolTable[6]);
		keywords.add(symbolTable[34]);
		keywords.add(symbolTable[45]);
		keywords.add(symbolTable[19]);
		keywords.add(symbolTable[28]);
		keywords.add(symbolTable[24]);
		keywords.add(symbolTable[16]);
		keywords.add(symbolTable[37]);
	}
	public GrammarParser(final InputSource2 inputSource, final char[] source, final int startOffset,
	                     final String inputName, final ParseMode mode, final CodeEmitter listener) {
		this.listener = listener;
		this.source = source;
		final Span span = new Span();
		span.start = startOffset;
		span.end = startOffset;
		eofToken = new Token(span);
		this.lexer = new Lexer2();
		this.lexer.start(inputSource, this.source, startOffset, inputName, mode);
	}
	public void parse() throws ParseException2 {
		try {
			parsePrologue();
			if (peek(0).type != '<' || peek(1).type != TOKEN_IDENTIFIER) {
				if (!reachedEnd) {
					lexer.addError(symbolTable[5], peek(0).getStart(), peek(0).getEnd());
				}
			} else {
				parseDefinition(true);
				skipSeparators();
				if (!reachedEnd) {
					lexer.addError(symbolTable[46], peek(0).getStart(), peek(0).getEnd());
				}
			}
			final String error = lexer.takeError();
			if (error != null) {
				throw new ParseException2(error);
			}
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
	}
	private Token consume() throws ParseException2 {
		try {
			fill(1);
			return pendingTokens.isEmpty() ? eofToken : pendingTokens.remove();
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
	}
	private Token expect(final int type) throws ParseException2 {
		try {
			if (peek(0).type != type) {
				final String expected; if (type >= tokenNames.length || tokenNames[type] == null) expected = symbolTable[23] + type; else expected=tokenNames[type];
				lexer.addError(symbolTable[21] + expected + "", peek(0).getStart(), peek(0).getEnd());
				throw new ParseException2(lexer.takeError());
			} else {
				fill(1);
				return pendingTokens.isEmpty() ? eofToken : pendingTokens.remove();
			}
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
	}
	private Token accept(final int type) throws ParseException2 {
		try {
			if (peek(0).type != type) {
				return null;
			}
			fill(1);
			return pendingTokens.isEmpty() ? eofToken : pendingTokens.remove();
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
	}
	private void fill(final int count) throws ParseException2 {
		try {
			if (reachedEnd) {
				return;
			}
			while (pendingTokens.size() < count) {
				final int type = lexer.readToken(position);
				// the lexer returns 0 at the end of input
				if (type == 0) {
					reachedEnd = true;
					return;
				}
				if (listener != null && type == TOKEN_KEYWORD_IMPORT) {
					listener.emitOffset(position.start, position.end);
				} else if (listener != null && type == TOKEN_KEYWORD_SUBJECT) {
					listener.emitIgnored(position.start, position.end);
				}
				if (type == TOKEN_LITERAL_ARGS) {
					String err = lexer.takeError();
					if (err == null) {
						lexer.addError(symbolTable[40], position.start, position.start);
						err = lexer.takeError();
					}
					throw new ParseException2(err);
				}
				final Token token = new Token(position);
				token.type = type;
				pendingTokens.add(token);
			}
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
	}
	private Token peek(final int indexFromHead) throws ParseException2 {
		try {
			fill(indexFromHead + 1);
			return pendingTokens.size() <= indexFromHead ? eofToken : pendingTokens.get(indexFromHead);
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
	}
	private void parseDeclarations() throws ParseException2 {
		expect(TOKEN_NEWLINE);
		expect(TOKEN_IDENTIFIER);
		accept(TOKEN_NEWLINE);
		while (peek(0).type == TOKEN_IDENTIFIER) {
			final int declarationStart = consume().getStart();
			accept(TOKEN_NEWLINE);
			parseSuffix();
			accept(TOKEN_NEWLINE);
			final int endOffset = parseTargetEnd();
			try {
				accept(TOKEN_NEWLINE);
				if (listener != null) {
					listener.emitCount(declarationStart, endOffset);
				}
			} catch (ParseException2 parseException2) {
				throw rethrow(parseException2);
			}
		}
		accept(TOKEN_NEWLINE);
	}
	private void parseStatements() throws ParseException2 {
		while (peek(0).type == TOKEN_NEWLINE && peek(1).type == TOKEN_IDENTIFIER) {
			try {
				consume();
				consume();
				parseEquals();
				expect(TOKEN_KEYWORD_IMPORT);
			} catch (ParseException2 parseException2) {
				throw rethrow(parseException2);
			}
		}
	}
	private void parseSuffix() throws ParseException2 {
		if (peek(0).type == TOKEN_IDENTIFIER) {
			final String identifier = peek(0).getText(source);
			try {
				if (keywords.contains(identifier)) {
					consume();
					return;
				}
			} catch (ParseException2 parseException2) {
				throw rethrow(parseException2);
			}
			try {
				if (identifier.equals(symbolTable[1])) {
					consume();
					parseCall();
				}
			} catch (ParseException2 parseException2) {
				throw rethrow(parseException2);
			}
		} else {
			parseArgList();
		}
	}
	private void parseQuantifier() throws ParseException2 {
		parseChoices();
		final int type = peek(0).type;
		try {
			switch (type) {
				case '?':
				case '*':
				case '+':
					consume();
					break;
			}
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
	}
	private void parseGroup() throws ParseException2 {
		final int parenStart = expect('(').getStart();
		if (listener != null) {
			listener.emitSingle(parenStart);
		}
		parseChoices();
	}
	private void parseChoices() throws ParseException2 {
		accept(TOKEN_NEWLINE);
		parseRepeat();
		accept(TOKEN_NEWLINE);
		while (peek(0).type == '|' || peek(0).type == ',') {
			try {
				consume();
				accept(TOKEN_NEWLINE);
				parseRepeat();
				accept(TOKEN_NEWLINE);
			} catch (ParseException2 parseException2) {
				throw rethrow(parseException2);
			}
		}
		final int closeOffset = expect(')').getEnd();
		if (listener != null) {
			listener.emitMarker(closeOffset);
		}
	}
	private void parseCondition() throws ParseException2 {
		if (peek(0).type == TOKEN_IDENTIFIER) {
			final String identifier = peek(0).getText(source);
			try {
				if (identifier.equals(symbolTable[9]) || identifier.equals(symbolTable[43])) {
					consume();
					return;
				}
			} catch (ParseException2 parseException2) {
				throw rethrow(parseException2);
			}
		}
		if (peek(0).type != '(') {
			lexer.addError(symbolTable[48], peek(0).getStart(), peek(0).getEnd());
			throw new ParseException2(lexer.takeError());
		}
		final int parenStart = consume().getStart();
		if (listener != null) {
			listener.emitSingle(parenStart);
		}
		try {
			accept(TOKEN_NEWLINE);
			if (peek(0).type == TOKEN_KEYWORD_RULE && peek(0).getText(source).equals(symbolTable[15])) {
				consume();
				parseTail();
			} else {
				parseQuantifier();
			}
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
	}
	private void parseRepeat() throws ParseException2 {
		final int t = peek(0).type;
		try {
			if (t == TOKEN_IDENTIFIER) {
				consume();
			} else {
				parseGroup();
			}
			final int type = peek(0).type;
			switch (type) {
				case '?':
				case '*':
				case '+':
					consume();
					break;
			}
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
	}
	private void parseRule() throws ParseException2 {
		try {
			if (peek(0).type != TOKEN_KEYWORD_ATTRIBUTE
					|| peek(1).type != TOKEN_IDENTIFIER
					|| !peek(1).getText(source).equals(symbolTable[31])) {
				return;
			}
			final int declarationStart = consume().getStart();
			consume();
			expect(TOKEN_NEWLINE);
			expect(TOKEN_IDENTIFIER);
			parseAttributes();
			accept(TOKEN_NEWLINE);
			int indexStart = -1;
			int indexEnd = -1;
			if (peek(0).type == '[') {
				indexStart = consume().getStart();
				parseIndex();
				indexEnd = expect(']').getEnd();
				accept(TOKEN_NEWLINE);
			}
			final int endOffset = expect('>').getEnd();
			if (listener != null) {
				listener.emitBranch(declarationStart, indexStart, indexEnd, endOffset);
			}
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
	}
	private void parseDefinition(final boolean isPrimary) throws ParseException2 {
		final Token startToken = expect('<');
		expect(TOKEN_IDENTIFIER);
		parseStatements();
		accept(TOKEN_NEWLINE);
		if (peek(0).type == TOKEN_KEYWORD_CALL) {
			final Token endToken = consume();
			if (listener != null) {
				listener.emitFlagged(startToken.getStart(), endToken.getEnd(), isPrimary);
			}
			return;
		}
		Token attribute;
		expect('>');
		lexer.setNewlineSignificant(true);
		attribute = peek(0);
		for (; (tokenFlags[attribute.type] & FLAG_SET) != 0; attribute = peek(0)) {
			try {
				if (attribute.type == '<') {
					lexer.setNewlineSignificant(false);
					parseDefinition(false);
					lexer.setNewlineSignificant(true);
				} else {
					if (listener != null) {
						listener.emitEmpty(attribute.getStart(), attribute.getEnd());
					}
					consume();
				}
			} catch (ParseException2 parseException2) {
				throw rethrow(parseException2);
			}
		}
		lexer.setNewlineSignificant(false);
		expect(TOKEN_KEYWORD_INCLUDE);
		expect(TOKEN_IDENTIFIER);
		accept(TOKEN_NEWLINE);
		final Token body = expect('>');
		if (listener != null) {
			listener.emitFlagged(startToken.getStart(), body.getEnd(), isPrimary);
		}
	}
	private void parseHeader() throws ParseException2 {
		expect(TOKEN_NEWLINE);
		expect(TOKEN_IDENTIFIER);
		expect(TOKEN_NEWLINE);
		parseCondition();
		accept(TOKEN_NEWLINE);
	}
	private void parseOption() throws ParseException2 {
		try {
			expect(TOKEN_NEWLINE);
			if (peek(0).type == TOKEN_IDENTIFIER) {
				consume();
				expect(TOKEN_NEWLINE);
				parseSubject(false);
				accept(TOKEN_NEWLINE);
				return;
			}
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
		try {
			if (peek(0).type == '%') {
				consume();
				expect(TOKEN_NEWLINE);
				expect(TOKEN_IDENTIFIER);
				expect(TOKEN_NEWLINE);
				parseSubject(true);
				accept(TOKEN_NEWLINE);
				return;
			}
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
		lexer.addError(symbolTable[0], peek(0).getStart(), peek(0).getEnd());
		throw new ParseException2(lexer.takeError());
	}
	private void parseSubject(final boolean isDefinition) throws ParseException2 {
		final Token terminator = consume();
		try {
			if (terminator.type == TOKEN_IDENTIFIER) {
				parseModifier(terminator);
				if (isDefinition) {
					return;
				}
				if (peek(0).type != TOKEN_NEWLINE
						|| peek(1).type != TOKEN_IDENTIFIER
						|| !peek(1).getText(source).equals(symbolTable[47])) {
					return;
				}
				consume();
				consume();
				expect(TOKEN_NEWLINE);
				expect(TOKEN_IDENTIFIER);
				return;
			}
			if (terminator.type == TOKEN_KEYWORD_IMPORT) {
				return;
			}
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
		lexer.addError(symbolTable[32], terminator.getStart(), terminator.getEnd());
		throw new ParseException2(lexer.takeError());
	}
	private void parseArgList() throws ParseException2 {
		final int openOffset = expect('(').getStart();
		if (listener != null) {
			listener.emitSingle(openOffset);
		}
		accept(TOKEN_NEWLINE);
		expect(TOKEN_IDENTIFIER);
		accept(TOKEN_NEWLINE);
		try {
			while (peek(0).type == '|') {
				consume();
				accept(TOKEN_NEWLINE);
				expect(TOKEN_IDENTIFIER);
				accept(TOKEN_NEWLINE);
			}
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
		final int closeOffset = expect(')').getEnd();
		if (listener != null) {
			listener.emitMarker(closeOffset);
		}
	}
	private void parseEquals() throws ParseException2 {
		accept(TOKEN_NEWLINE);
		expect('=');
		accept(TOKEN_NEWLINE);
	}
	private void parseModifier(final ExprValue modifierName) throws ParseException2 {
		final String modifier = modifierName.getText(source);
		try {
			if (modifier.equals(symbolTable[25])) {
				expect(TOKEN_NEWLINE);
				expect(TOKEN_KEYWORD_IMPORT);
				return;
			}
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
		try {
			if (modifier.equals(symbolTable[27])) {
				expect(TOKEN_NEWLINE);
				expect(TOKEN_KEYWORD_IMPORT);
				expect(TOKEN_NEWLINE);
				expect(TOKEN_KEYWORD_IMPORT);
				return;
			}
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
		lexer.addError(symbolTable[44], modifierName.getStart(), modifierName.getEnd());
		throw new ParseException2(lexer.takeError());
	}
	private void parseIndex() throws ParseException2 {
		for (; ; ) {
			final int type = peek(0).type;
			try {
				if (type == TOKEN_KEYWORD_ATTRIBUTE) {
					parseDirective();
				} else {
					switch (type) {
						case TOKEN_KEYWORD_SUBJECT:
						case TOKEN_KEYWORD_DIRECTIVE:
						case TOKEN_NEWLINE:
							consume();
							break;
						case '%':
							parseInclude();
							break;
						default:
							return;
					}
				}
			} catch (ParseException2 parseException2) {
				throw rethrow(parseException2);
			}
		}
	}
	private void parseDirective() throws ParseException2 {
		final int atOffset = expect(TOKEN_KEYWORD_ATTRIBUTE).getStart();
		final Token directiveToken = expect(TOKEN_IDENTIFIER);
		final String directive = directiveToken.getText(source);
		if (directive.equals(symbolTable[7])) {
			parseHeader();
		} else if (directive.equals(symbolTable[17])) {
			parseDeclarations();
		} else if (directive.equals(symbolTable[11])) {
			parseOption();
		} else if (directive.equals(symbolTable[33])) {
			parseImport();
		} else {
			lexer.addError(symbolTable[39], directiveToken.getStart(), directiveToken.getEnd());
			throw new ParseException2(lexer.takeError());
		}
		final int endOffset = expect('>').getEnd();
		if (listener != null) {
			listener.emitRange(atOffset, endOffset);
		}
	}
	private void skipSeparators() throws ParseException2 {
		Token brace = peek(0);
		for (; ; ) {
			try {
				if (brace.type != TOKEN_KEYWORD_DIRECTIVE
						&& brace.type != TOKEN_KEYWORD_SUBJECT
						&& brace.type != TOKEN_NEWLINE) {
					break;
				}
			} catch (ParseException2 parseException2) {
				throw rethrow(parseException2);
			}
			consume();
			brace = peek(0);
		}
	}
	private void parseTail() throws ParseException2 {
		accept(TOKEN_NEWLINE);
		if (peek(0).type == ')') {
			final int closeOffset = consume().getEnd();
			if (listener != null) {
				listener.emitMarker(closeOffset);
			}
			return;
		}
		try {
			while (true) {
				accept(TOKEN_NEWLINE);
				if (peek(0).type != '|') {
					break;
				}
				consume();
				accept(TOKEN_NEWLINE);
				expect(TOKEN_IDENTIFIER);
			}
			accept(TOKEN_NEWLINE);
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
		final int closeOffset = expect(')').getEnd();
		if (listener != null) {
			listener.emitMarker(closeOffset);
		}
		expect('*');
	}
	private void parseImport() throws ParseException2 {
		expect(TOKEN_NEWLINE);
		expect(TOKEN_IDENTIFIER);
		expect(TOKEN_NEWLINE);
		final Token modifierToken = expect(TOKEN_IDENTIFIER);
		final String modifierName = modifierToken.getText(source);
		try {
			if (modifierName.equals(symbolTable[29])) {
				expect(TOKEN_NEWLINE);
				expect(TOKEN_KEYWORD_IMPORT);
			} else if (modifierName.equals(symbolTable[41])) {
				expect(TOKEN_NEWLINE);
				expect(TOKEN_KEYWORD_IMPORT);
				if (peek(0).type == TOKEN_NEWLINE && peek(1).type == TOKEN_KEYWORD_IMPORT) {
					expect(TOKEN_NEWLINE);
					expect(TOKEN_KEYWORD_IMPORT);
				}
			} else {
				lexer.addError(symbolTable[10], modifierToken.getStart(), modifierToken.getEnd());
				throw new ParseException2(lexer.takeError());
			}
			accept(TOKEN_NEWLINE);
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
	}
	private void parseCall() throws ParseException2 {
		expect(TOKEN_NEWLINE);
		final int parenStart = expect('(').getStart();
		if (listener != null) {
			listener.emitSingle(parenStart);
		}
		accept(TOKEN_NEWLINE);
		expect(TOKEN_IDENTIFIER);
		accept(TOKEN_NEWLINE);
		try {
			while (peek(0).type == '|') {
				consume();
				accept(TOKEN_NEWLINE);
				expect(TOKEN_IDENTIFIER);
				accept(TOKEN_NEWLINE);
			}
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
		final int closeOffset = expect(')').getEnd();
		if (listener != null) {
			listener.emitMarker(closeOffset);
		}
	}
	private void parseInclude() throws ParseException2 {
		expect('%');
		expect(TOKEN_IDENTIFIER);
		expect(';');
	}
	private void parsePrologue() throws ParseException2 {
		skipSeparators();
		parseRule();
		skipSeparators();
	}
	private void parseAttributes() throws ParseException2 {
		try {
			if (peek(0).type != TOKEN_NEWLINE || peek(1).type != TOKEN_IDENTIFIER) {
				return;
			}
			final String attribute = peek(1).getText(source);
			if (!attribute.equals(symbolTable[25])
					&& !attribute.equals(symbolTable[27])) {
				return;
			}
			consume();
			consume();
			expect(TOKEN_NEWLINE);
			expect(TOKEN_KEYWORD_IMPORT);
			if (attribute.equals(symbolTable[27])) {
				expect(TOKEN_NEWLINE);
				expect(TOKEN_KEYWORD_IMPORT);
			}
		} catch (ParseException2 parseException2) {
			throw rethrow(parseException2);
		}
	}
	private int parseTargetEnd() throws ParseException2 {
		if (peek(0).type == TOKEN_KEYWORD_RULE) {
			final Token call = consume();
			final String callName = call.getText(source);
			try {
				if (callName.equals(symbolTable[12]) || callName.equals(symbolTable[26])) {
					return call.getEnd();
				}
				if (callName.equals(symbolTable[22])) {
					accept(TOKEN_NEWLINE);
				} else {
					lexer.addError(symbolTable[35], call.getStart(), call.getEnd());
					throw new ParseException2(lexer.takeError());
				}
			} catch (ParseException2 parseException2) {
				throw rethrow(parseException2);
			}
		}
		return expect(TOKEN_KEYWORD_IMPORT).getEnd();
	}
	private static ParseException2 rethrow(final ParseException2 exception) {
		return exception;
	}
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x1C;
		return chars;
	}
	private static String decrypt(int key, char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++) {
			final int step = i % 7;
			chars[i] ^= key ^ (step == 0 ? 0x2E : step == 1 ? 0x61 : step == 2 ? 0x55 : step == 3 ? 0x9
				: step == 4 ? 0x75 : step == 5 ? 0x41 : 0x1C);
		}
		return new String(chars).intern();
	}
}
