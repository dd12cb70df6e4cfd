/*
 * Tokenizes the evaluation text once, in the constructor, into ExprValue spans, then walks that
 * token list with one cursor, pos, through recursive-descent methods: statement for statements,
 * declaration and type for declarations, and the chain expression, conditional, binary, unary,
 * postfix, primary for expressions. Each method reads tokens at pos and leaves pos just after what
 * it consumed; declaration, type and the cast test in unary put pos back when the text turns out
 * to be something else. parse tries the whole text as one expression first, then as statements,
 * and reports the error of whichever reading got further. host gives each node the span from its
 * first token to the last one consumed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;

/**
 * Reads Java expressions and statements into the evaluator's nodes: expressions into CachedExpressions,
 * blocks, declarations, expression statements and ifs into steps, loops, switches, returns and imports
 * into Evaluators.
 */
final class ExpressionParser {
    /**
     * Multi-character operators, tried in this order at a punctuation character; where two share a
     * prefix the longer comes first, so ">>>=" is matched before ">>>" and "<<=" before "<<". Any
     * other punctuation becomes a one-character token.
     */
    private static final List<String> OPERATORS = Arrays.asList(">>>=", "<<=", ">>=", ">>>", "==", "!=", "<=", ">=",
            "&&", "||", "++", "--", "+=", "-=", "*=", "/=", "%=", "&=", "|=", "^=", "<<", ">>", "->", "::");
    /**
     * A token from this list after a conditional makes expression build an AssignExpression.
     */
    private static final List<String> ASSIGNMENTS = Arrays.asList("=", "+=", "-=", "*=", "/=", "%=", "&=", "|=",
            "^=", "<<=", ">>=", ">>>=");
    /**
     * Binary operator levels from lowest to highest precedence: binary(level) reads operators of
     * BINARY.get(level) with operands from level + 1, so "a + b * c" groups as a + (b * c);
     * "instanceof" sits with the relational operators and takes a type on its right.
     */
    private static final List<List<String>> BINARY = Arrays.asList(Arrays.asList("||"), Arrays.asList("&&"),
            Arrays.asList("|"), Arrays.asList("^"), Arrays.asList("&"), Arrays.asList("==", "!="),
            Arrays.asList("<", ">", "<=", ">=", "instanceof"), Arrays.asList("<<", ">>", ">>>"),
            Arrays.asList("+", "-"), Arrays.asList("*", "/", "%"));
    /**
     * Type names read without a lookup; they also decide casts and may follow "new".
     */
    private static final List<String> PRIMITIVES = Arrays.asList("boolean", "byte", "char", "short", "int", "long",
            "float", "double");
    /**
     * Words isName refuses, so they are never read as variables, types or labels; "var" is absent,
     * so it passes as a type name.
     */
    private static final List<String> KEYWORDS = Arrays.asList("abstract", "assert", "boolean", "break", "byte",
            "case", "catch", "char", "class", "const", "continue", "default", "do", "double", "else", "enum",
            "extends", "final", "finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int",
            "interface", "long", "native", "new", "package", "private", "protected", "public", "return", "short",
            "static", "strictfp", "super", "switch", "synchronized", "this", "throw", "throws", "transient", "try",
            "void", "volatile", "while", "true", "false", "null");

    private final EvalContext2 context;
    private final String source;
    /**
     * Inclusive source spans of the tokens in order; whitespace and comments never appear here.
     */
    private final List<ExprValue> tokens = new ArrayList<>();
    /**
     * Index of the next unread token; text returns "" past the end, so lookahead needs no bounds
     * check.
     */
    private int pos;
    /** The text was one expression that needs no parentheses around it. */
    boolean primary;

    /**
     * Tokenizing here means an unclosed comment or literal fails before parse is ever called.
     */
    ExpressionParser(EvalContext2 context) throws EvalException {
        this.context = context;
        this.source = context.sourceText;
        tokenize();
    }

    /** The text as one expression (unless statements is set), else as statements; the last may be an expression. */
    Evaluator parse(boolean statements) throws EvalException, BoolException {
        // Text that is empty, blank or only comments gives no tokens.
        if (tokens.isEmpty()) {
            throw new EvalException(context, "nothing to evaluate");
        }
        EvalException expressionError = null;
        if (!statements) {
            try {
                CachedExpression expression = expression();
                if (pos == tokens.size()) {
                    // UnaryExpression (used for prefix and postfix operators, casts and
                    // instanceof), ConditionalExpression, AssignExpression and AndExpression leave
                    // primary false; any other node, such as a name, call or literal, sets it.
                    primary = !(expression instanceof AndExpression || expression instanceof UnaryExpression
                            || expression instanceof ConditionalExpression || expression instanceof AssignExpression);
                    return new ObjectValueEvaluator(expression);
                }
                // A whole expression was read but tokens remain, as in "x = 1; x", so the
                // statement reading is tried.
                expressionError = error("end of text");
            }
            catch (EvalException e) {
                expressionError = e;
            }
        }
        // reached is how far the expression reading got before it stopped, to compare with the
        // statement reading.
        int reached = pos;
        pos = 0;
        try {
            List<ExcludingStep> steps = new ArrayList<>();
            while (pos < tokens.size()) {
                // top is true so a last expression without ';' becomes the value of the whole
                // text.
                steps.add(statement(true));
            }
            return new StepEvaluator(new AlternativeStep(context, null, steps, false, host(0)));
        }
        catch (EvalException e) {
            // The expression error is kept only when that reading got strictly further. For "1 + 2
            // 3" both readings stop at the token 3, so the statement reading's "';' expected" is
            // reported. When statements is set there is no expression error.
            throw expressionError != null && reached > pos ? expressionError : e;
        }
    }

    // --- tokens

    private void tokenize() throws EvalException {
        // Splits source into names and keywords, numbers, quoted literals, operators and single
        // punctuation characters, dropping whitespace and comments; each token is stored as its
        // inclusive start and end offsets.
        int n = source.length();
        int i = 0;
        while (i < n) {
            char c = source.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            // A line comment runs up to the newline, or to the end when there is none; the newline
            // is then skipped as whitespace.
            if (source.startsWith("//", i)) {
                int eol = source.indexOf('\n', i);
                i = eol < 0 ? n : eol;
                continue;
            }
            if (source.startsWith("/*", i)) {
                int close = source.indexOf("*/", i + 2);
                if (close < 0) {
                    throw new EvalException(context, "unclosed comment");
                }
                i = close + 2;
                continue;
            }
            if (Character.isJavaIdentifierStart(c)) {
                while (i < n && Character.isJavaIdentifierPart(source.charAt(i))) {
                    i++;
                }
            }
            else if (Character.isDigit(c) || c == '.' && i + 1 < n && Character.isDigit(source.charAt(i + 1))) {
                // A number starts with a digit, or with a '.' followed by a digit as in ".5"; it
                // then takes letters, digits, '_' and '.', so suffixes, hex digits and "1e10" stay
                // in one token.
                boolean hex = source.startsWith("0x", i) || source.startsWith("0X", i);
                for (i++; i < n; i++) {
                    char d = source.charAt(i);
                    char before = source.charAt(i - 1);
                    // A sign belongs to the number only right after an exponent letter, 'e'/'E' in
                    // decimal or 'p'/'P' in hex: "1e-5" is one token while "1-5" splits. In
                    // "0x1e-5" the 'e' is a hex digit, so the token ends before '-'.
                    boolean sign = (d == '+' || d == '-') && (hex ? "pP" : "eE").indexOf(before) >= 0;
                    if (!Character.isLetterOrDigit(d) && d != '_' && d != '.' && !sign) {
                        break;
                    }
                }
            }
            else if (c == '"' || c == '\'') {
                // A backslash skips the next character, so an escaped quote doesn't end the
                // literal; the token keeps both quotes, and unescape reads what lies between them.
                for (i++; i < n && source.charAt(i) != c; i++) {
                    if (source.charAt(i) == '\\') {
                        i++;
                    }
                }
                if (i >= n) {
                    // The offset given is that of the opening quote.
                    throw new EvalException(context, "unclosed literal at " + start);
                }
                i++;
            }
            else {
                // One character, unless an operator listed in OPERATORS starts here; the first one
                // that matches is taken.
                i++;
                for (String operator : OPERATORS) {
                    if (source.startsWith(operator, start)) {
                        i = start + operator.length();
                        break;
                    }
                }
            }
            // end is inclusive, so the token spans start through i - 1.
            tokens.add(new ExprValue(start, i - 1));
        }
    }

    /**
     * Past the last token this gives "", which matches no keyword, operator or name.
     */
    private String text(int index) {
        return index < tokens.size() ? tokens.get(index).extract(source) : "";
    }

    private boolean is(String text) {
        return text(pos).equals(text);
    }

    private boolean accept(String text) {
        if (is(text)) {
            pos++;
            return true;
        }
        return false;
    }

    /**
     * The message names the token found at pos with its source offset, or "the end".
     */
    private EvalException error(String expected) {
        String found = pos < tokens.size() ? "'" + text(pos) + "' at " + tokens.get(pos).getStart() : "the end";
        return new EvalException(context, expected + " expected, found " + found);
    }

    private void expect(String text) throws EvalException {
        if (!accept(text)) {
            throw error("'" + text + "'");
        }
    }

    /**
     * A name starts like a Java identifier and is not in KEYWORDS.
     */
    private boolean isName(int index) {
        String text = text(index);
        return !text.isEmpty() && Character.isJavaIdentifierStart(text.charAt(0)) && !KEYWORDS.contains(text);
    }

    private String name() throws EvalException {
        if (!isName(pos)) {
            throw error("name");
        }
        return text(pos++);
    }

    /**
     * Spans from token first to the last one consumed; Math.max keeps at least one token when
     * nothing was consumed since first.
     */
    private ExpressionHost<?> host(int first) {
        return new ExpressionHost<>(tokens.get(first), tokens.get(Math.max(first, pos - 1)));
    }

    // --- types

    /** A type at pos, as written with its [] pairs (type arguments left out); null, pos unchanged, when none. */
    private String type() {
        int start = pos;
        String name = text(pos);
        if (!PRIMITIVES.contains(name)) {
            if (!isName(pos)) {
                return null;
            }
            pos++;
            // Qualified names are joined with dots, as in "java.util.List"; a dot is taken only
            // when a name follows it.
            while (is(".") && isName(pos + 1)) {
                name += "." + text(pos + 1);
                pos += 2;
            }
            // Type arguments are skipped and left out of the name. When they don't parse, pos goes
            // back to start, so "a < b" can still be read as an expression.
            if (is("<") && !skipTypeArguments()) {
                pos = start;
                return null;
            }
        }
        else {
            pos++;
        }
        // Only empty "[]" pairs extend the name, so for "a[i]" the name is "a" and pos stops
        // before '['.
        while (is("[") && text(pos + 1).equals("]")) {
            name += "[]";
            pos += 2;
        }
        return name;
    }

    /**
     * Walks tokens from '<' while keeping a nesting depth. A token made only of '>' (">", ">>",
     * ">>>") closes as many levels as its length, because "List<List<String>>" ends in one ">>"
     * token. A token that can't appear in type arguments fails, and so does a run that closes too
     * far, such as "Map<K>>". pos is left advanced; the callers restore it or fail.
     */
    private boolean skipTypeArguments() {
        int depth = 0;
        do {
            String text = text(pos++);
            if (text.equals("<")) {
                depth++;
            }
            else if (text.startsWith(">") && text.replace(">", "").isEmpty()) {
                depth -= text.length();
            }
            else if (!isName(pos - 1) && !PRIMITIVES.contains(text) && !Arrays.asList(".", ",", "?", "[", "]", "&",
                    "extends", "super").contains(text)) {
                return false;
            }
        } while (depth > 0);
        return depth == 0;
    }

    // --- statements

    private ExcludingStep statement(boolean top) throws EvalException, BoolException {
        // Leading "name :" pairs are labels, and several may come before one statement.
        List<MarkerNode> labels = new ArrayList<>();
        while (isName(pos) && text(pos + 1).equals(":")) {
            labels.add(new MarkerNode(tokens.get(pos), tokens.get(pos), tokens.get(pos + 1)));
            pos += 2;
        }
        // first is where the statement itself starts, after its labels; host spans and declaration
        // backtracking use it.
        int first = pos;
        switch (text(pos)) {
        case "{": {
            pos++;
            List<ExcludingStep> body = new ArrayList<>();
            // At the end of the text, accept("}") could never succeed, so the check below reports
            // the missing '}'.
            while (!accept("}")) {
                if (pos >= tokens.size()) {
                    throw error("'}'");
                }
                body.add(statement(false));
            }
            return new AlternativeStep(context, labels, body, true, host(first));
        }
        case ";":
            pos++;
            return new NullStep(context, labels, host(first));
        // else-if chains are collected as branches; a plain else becomes a branch with a null
        // condition and ends the chain. The nested statement call takes any else first, so each
        // else binds to the nearest if.
        case "if": {
            pos++;
            CachedExpression condition = parenthesized();
            ExcludingStep then = statement(false);
            List<Branch> branches = new ArrayList<>();
            while (accept("else")) {
                if (accept("if")) {
                    CachedExpression other = parenthesized();
                    branches.add(new Branch(other, statement(false)));
                }
                else {
                    branches.add(new Branch(null, statement(false)));
                    break;
                }
            }
            return new ConditionalStep(context, labels, condition, then, branches, host(first));
        }
        case "while": {
            pos++;
            CachedExpression condition = parenthesized();
            // The body is parsed as a step and wrapped in a StepEvaluator so the loop can run it
            // as an Evaluator.
            Evaluator body = new StepEvaluator(statement(false));
            return labelled(labels, new LoopEvaluator(context, condition, body, true, null, null, false), first);
        }
        case "do": {
            pos++;
            Evaluator body = new StepEvaluator(statement(false));
            expect("while");
            CachedExpression condition = parenthesized();
            expect(";");
            return labelled(labels, new LoopEvaluator(context, condition, body, false, null, null, false), first);
        }
        case "for":
            return forLoop(labels, first);
        case "switch":
            return switchStatement(labels, first);
        case "break":
        case "continue": {
            // A label may follow directly; break gives a LiteralStep and continue an
            // IdentifierStep.
            boolean isBreak = text(pos++).equals("break");
            String label = isName(pos) ? text(pos++) : null;
            expect(";");
            return isBreak ? new LiteralStep(context, labels, label, null, host(first))
                    : new IdentifierStep(context, labels, label, host(first));
        }
        case "return": {
            pos++;
            // A bare "return;" passes a null expression to ObjectValueEvaluator.
            CachedExpression value = is(";") ? null : expression();
            expect(";");
            return new EvaluatorStep(context, labels, new ObjectValueEvaluator(value), host(first));
        }
        case "import": {
            pos++;
            String name = name();
            while (accept(".")) {
                name += "." + name();
            }
            expect(";");
            // The class is looked up while parsing, so an unknown or primitive name fails here.
            // The simple name after the last dot is registered, as "List" for "java.util.List".
            Type type = context.findType(name);
            if (!(type instanceof ReferenceType)) {
                throw new EvalException(context, "cannot find class " + name);
            }
            String simple = name.substring(name.lastIndexOf('.') + 1);
            return new EvaluatorStep(context, labels,
                    new TypeRegistrationEvaluator(context, simple, (ReferenceType) type, false), host(first));
        }
        default:
            break;
        }
        // For any other start, a declaration is tried first; declaration puts pos back at first
        // when the text isn't one, so the expression is read from the same place.
        ExcludingStep declaration = declaration(labels, first);
        if (declaration != null) {
            expect(";");
            return declaration;
        }
        CachedExpression expression = expression();
        if (top && pos == tokens.size()) {
            // a last expression without ';' gives the value of the whole text
            return new EvaluatorStep(context, labels, new ObjectValueEvaluator(expression), host(first));
        }
        // Inside braces, or when more tokens follow, an expression statement needs its ';'.
        expect(";");
        return new ActionStep(context, labels, expression, host(first));
    }

    /**
     * Iterating from the last label makes the first label the outermost wrapper: "a: b: while ..."
     * becomes the filter for a, around the filter for b, around the loop. The returned step gets
     * null labels.
     */
    private ExcludingStep labelled(List<MarkerNode> labels, Evaluator statement, int first) {
        for (int i = labels.size() - 1; i >= 0; i--) {
            statement = new NameFilterEvaluator(context, labels.get(i).getPosition().extract(source), statement);
        }
        return new EvaluatorStep(context, null, statement, host(first));
    }

    private CachedExpression parenthesized() throws EvalException, BoolException {
        expect("(");
        CachedExpression expression = expression();
        expect(")");
        return expression;
    }

    /** [final] Type name [= init], ...; null, pos unchanged, when the text there is no declaration. */
    private DeclarationStep declaration(Collection<MarkerNode> labels, int first) throws EvalException, BoolException {
        // A leading final commits the text to a declaration: without a type and a name after it
        // this is an error, not an expression.
        boolean constant = accept("final");
        String typeName = type();
        // A declaration needs a type followed by a name, as in "int x" or "List<String> s"; "a =
        // 1" and "a.b()" fail this test and are read as expressions.
        if (typeName == null || !isName(pos)) {
            pos = first;
            if (constant) {
                throw error("type");
            }
            return null;
        }
        // "var" gets no type here; any other type name is looked up when parsed.
        DeclaredType declared = new DeclaredType(typeName, typeName.equals("var") ? null : context.findType(typeName));
        List<ExprBinding> bindings = new ArrayList<>();
        do {
            int start = pos;
            String name = name();
            String full = typeName;
            // Brackets after a variable name extend only that variable's type: "int a, b[]" gives
            // int and int[], and int[] is looked up separately.
            while (accept("[")) {
                expect("]");
                full += "[]";
            }
            CachedExpression value = null;
            if (accept("=")) {
                // A '{' starts an array literal of the full type, including any brackets after the
                // name.
                value = is("{") ? arrayInitializer(full) : expression();
            }
            // bindings.size() gives each variable its index within this declaration, 0 for the
            // first.
            ExprBinding binding = new ExprBinding(name, value, bindings.size(), host(start));
            binding.type = full.equals(typeName) ? declared.type : context.findType(full);
            binding.setValue(value);
            bindings.add(binding);
        } while (accept(","));
        return new DeclarationStep(context, declared, labels, constant, bindings, host(first));
    }

    private ExcludingStep forLoop(List<MarkerNode> labels, int first) throws EvalException, BoolException {
        // pos is at "for". The init part is either one declaration, which may have several
        // variables, or comma-separated expressions.
        pos++;
        expect("(");
        List<ExcludingStep> init = new ArrayList<>();
        ExcludingStep declaration = declaration(null, pos);
        if (declaration != null) {
            // A ':' after the declaration marks a for-each header such as "for (String s : list)".
            if (is(":")) {
                throw new EvalException(context, "the for-each loop is not supported; use an index or an iterator");
            }
            init.add(declaration);
        }
        else {
            init = expressionSteps(";");
        }
        expect(";");
        // An empty condition is passed as null.
        CachedExpression condition = is(";") ? null : expression();
        expect(";");
        List<ExcludingStep> update = expressionSteps(")");
        expect(")");
        Evaluator body = new StepEvaluator(statement(false));
        // An empty init or update part gives a null evaluator; a non-empty one runs its steps in
        // one AlternativeStep.
        Evaluator initial = init.isEmpty() ? null : new StepEvaluator(new AlternativeStep(context, null, init, false, host(first)));
        Evaluator next = update.isEmpty() ? null : new StepEvaluator(new AlternativeStep(context, null, update, false, host(first)));
        return labelled(labels, new LoopEvaluator(context, condition, body, true, initial, next, true), first);
    }

    /**
     * Reads comma-separated expression statements up to end and leaves end unconsumed; with no
     * comma after an expression the list ends, and the caller's expect reports any leftover token.
     */
    private List<ExcludingStep> expressionSteps(String end) throws EvalException, BoolException {
        List<ExcludingStep> steps = new ArrayList<>();
        while (!is(end)) {
            int start = pos;
            steps.add(new ActionStep(context, null, expression(), host(start)));
            if (!accept(",")) {
                break;
            }
        }
        return steps;
    }

    /**
     * Case labels are resolved while parsing into maps from label to alternatives.size() at that
     * moment, which is the index of the next statement parsed. So in "case 1: case 2: x++;
     * default: y++;" both 1 and 2 map to 0 and default to 1, and a label just before '}' maps past
     * the end of the list.
     */
    private ExcludingStep switchStatement(List<MarkerNode> labels, int first) throws EvalException, BoolException {
        pos++;
        CachedExpression operand = parenthesized();
        expect("{");
        // The operand's type is asked for while parsing, because it decides how the labels are
        // keyed.
        Type type = operand.getType();
        boolean isEnum = type instanceof ClassType && ((ClassType) type).isEnum();
        List<Evaluator> alternatives = new ArrayList<>();
        Map<ValueResult, Integer> byValue = new HashMap<>();
        Map<String, Integer> byName = new HashMap<>();
        Integer defaultIndex = null;
        while (!accept("}")) {
            if (accept("case")) {
                do {
                    // In an enum switch a bare name is looked up as a field of the enum class, and
                    // its value is read from the debuggee right away.
                    if (isEnum && isName(pos)) {
                        Field constant = ((ClassType) type).fieldByName(text(pos++));
                        if (constant == null) {
                            throw error("constant of " + type.name());
                        }
                        byValue.put(context.wrap(((ClassType) type).getValue(constant)), alternatives.size());
                        continue;
                    }
                    ValueResult label = conditional().getValue2();
                    // String switches key labels by their text; other switches key by the resolved
                    // value, converted to a primitive operand's type, so a label 'a' in an int
                    // switch is stored as the int 97.
                    if (EvalContext.isStringType(type)) {
                        byName.put(label.toText(), alternatives.size());
                    }
                    else {
                        label = context.resolve(label);
                        byValue.put(type instanceof PrimitiveType ? context.convert(label, type.name()) : label,
                                alternatives.size());
                    }
                } while (accept(","));
                expect(":");
            }
            else if (accept("default")) {
                expect(":");
                defaultIndex = alternatives.size();
            }
            else if (pos < tokens.size()) {
                alternatives.add(new StepEvaluator(statement(false)));
            }
            else {
                throw error("'}'");
            }
        }
        return labelled(labels, new IndexEvaluator(context, operand, alternatives, byValue, byName, defaultIndex), first);
    }

    // --- expressions

    CachedExpression expression() throws EvalException, BoolException {
        int first = pos;
        // The left side may be any conditional; the parser doesn't check that it can be assigned.
        CachedExpression left = conditional();
        if (ASSIGNMENTS.contains(text(pos))) {
            String operator = text(pos++);
            // The right side is parsed by expression itself, so assignment is right-associative:
            // "a = b = 1" is a = (b = 1).
            return new AssignExpression(context, left, operator, expression(), host(first));
        }
        return left;
    }

    private CachedExpression conditional() throws EvalException, BoolException {
        int first = pos;
        CachedExpression condition = binary(0);
        if (accept("?")) {
            // The middle of ?: may be any expression, but the last part is a conditional, so in "c
            // ? a : b = 1" the "= 1" is left for expression; "c ? x : d ? y : z" nests to the
            // right.
            CachedExpression whenTrue = expression();
            expect(":");
            return new ConditionalExpression(context, condition, whenTrue, conditional(), host(first));
        }
        return condition;
    }

    private CachedExpression binary(int level) throws EvalException, BoolException {
        // Past the highest level, operands are unary expressions.
        if (level == BINARY.size()) {
            return unary();
        }
        int first = pos;
        CachedExpression left = binary(level + 1);
        // Each level loops, so operators of one level group to the left: "a - b - c" is (a - b) -
        // c.
        while (BINARY.get(level).contains(text(pos))) {
            String operator = text(pos++);
            // instanceof takes a type name, not an operand; the name is kept on a UnaryExpression
            // with the operator "instanceof".
            if (operator.equals("instanceof")) {
                String typeName = type();
                if (typeName == null) {
                    throw error("type");
                }
                left = new UnaryExpression(context, operator, left, typeName, host(first));
            }
            else {
                left = new ResultTypeExpression(context, left, binary(level + 1), operator, host(first));
            }
        }
        return left;
    }

    private CachedExpression unary() throws EvalException, BoolException {
        int first = pos;
        String text = text(pos);
        // A prefix operator applies to another unary, so "- -x" and "!!b" nest.
        if (Arrays.asList("+", "-", "~", "!", "++", "--").contains(text)) {
            pos++;
            return new UnaryExpression(context, text, unary(), null, host(first));
        }
        // '(' is a cast only if a type and ')' follow and the type is primitive or an operand
        // starts next; otherwise pos returns to first and the text is read as parentheses. So
        // "(int) -x" casts while "(a) - b" subtracts.
        if (text.equals("(")) {
            pos++;
            String typeName = type();
            if (typeName != null && accept(")")
                    && (PRIMITIVES.contains(typeName) || castFollows())) {
                return new UnaryExpression(context, "cast", unary(), typeName, host(first));
            }
            pos = first;
        }
        return postfix(primary(), first);
    }

    /** Whether the token after (Type) starts an operand, so that the parentheses are a cast. */
    private boolean castFollows() {
        // "this", "new", "true", "false" and "null" are keywords that isName refuses, so they are
        // listed here.
        String text = text(pos);
        return !text.isEmpty() && (isName(pos) || Character.isDigit(text.charAt(0)) || text.charAt(0) == '"'
                || text.charAt(0) == '\'' || Arrays.asList("(", "!", "~", "this", "new", "true", "false", "null")
                .contains(text));
    }

    /**
     * Applies selectors left to right to the operand that starts at first, and each new node spans
     * from first: "a.b[i].c()" gives a NameExpression a.b, then an IndexExpression, then a
     * CallExpression.
     */
    private CachedExpression postfix(CachedExpression expression, int first) throws EvalException, BoolException {
        while (true) {
            if (accept(".")) {
                String name = name();
                if (is("(")) {
                    expression = new CallExpression(context, expression, name, arguments(), null, host(first));
                }
                else if (expression instanceof NameExpression) {
                    expression = ((NameExpression) expression).with(name, host(first));
                }
                else if (name.equals("length")) {
                    expression = new ArrayLengthExpression(context, expression, host(first));
                }
                else {
                    expression = new NameExpression(context, expression, new ArrayList<>(List.of(name)), host(first));
                }
            }
            else if (accept("[")) {
                CachedExpression index = expression();
                expect("]");
                expression = new IndexExpression(context, expression, index, host(first));
            }
            else if (is("++") || is("--")) {
                // Postfix ++ and -- are given the operators "post++" and "post--", which keeps
                // them apart from the prefix forms.
                expression = new UnaryExpression(context, "post" + text(pos++), expression, null, host(first));
            }
            else {
                return expression;
            }
        }
    }

    private List<CachedExpression> arguments() throws EvalException, BoolException {
        expect("(");
        List<CachedExpression> arguments = new ArrayList<>();
        // "()" gives an empty list.
        if (!accept(")")) {
            do {
                arguments.add(expression());
            } while (accept(","));
            expect(")");
        }
        return arguments;
    }

    private CachedExpression primary() throws EvalException, BoolException {
        int first = pos;
        String text = text(pos);
        if (text.isEmpty()) {
            throw error("expression");
        }
        char c = text.charAt(0);
        // A token starting with '.' and longer than one character is a number such as ".5",
        // because the tokenizer joins '.' only with a following digit.
        if (Character.isDigit(c) || c == '.' && text.length() > 1) {
            pos++;
            return number(text, first);
        }
        if (c == '"' || c == '\'') {
            pos++;
            // The quotes are stripped and escapes decoded; a char literal must decode to exactly
            // one character, so '\n' passes and 'ab' fails.
            String value = unescape(text.substring(1, text.length() - 1));
            if (c == '"') {
                return new LiteralExpression(context, value, "java.lang.String", host(first));
            }
            if (value.length() != 1) {
                throw new EvalException(context, "bad character literal " + text);
            }
            return new LiteralExpression(context, value.charAt(0), "char", host(first));
        }
        switch (text) {
        case "true":
        case "false":
            pos++;
            return new LiteralExpression(context, Boolean.valueOf(text), "boolean", host(first));
        case "null":
            pos++;
            // null carries no value and no type name.
            return new LiteralExpression(context, null, null, host(first));
        case "this":
            pos++;
            // this becomes a NameExpression of the word itself, so postfix can extend it like a
            // name, as in "this.x".
            return new NameExpression(context, null, new ArrayList<>(List.of(text)), host(first));
        case "(": {
            pos++;
            CachedExpression inner = expression();
            expect(")");
            // Parentheses give back the inner node; no node records them.
            return inner;
        }
        case "new":
            return creator();
        default:
            break;
        }
        String name = name();
        if (is("(")) {
            // A name followed by '(' is a method call with no target expression.
            return new CallExpression(context, null, name, arguments(), null, host(first));
        }
        return new NameExpression(context, null, new ArrayList<>(List.of(name)), host(first));
    }

    private CachedExpression creator() throws EvalException, BoolException {
        // pos is at "new". The type is a primitive or a dotted name, and its type arguments are
        // skipped; '(' then makes a constructor call with typeName set and no method name, and '['
        // makes an array.
        int first = pos++;
        String typeName = PRIMITIVES.contains(text(pos)) ? text(pos++) : name();
        while (accept(".")) {
            typeName += "." + name();
        }
        if (is("<") && !skipTypeArguments()) {
            throw error("type arguments");
        }
        if (is("(")) {
            List<CachedExpression> arguments = arguments();
            if (is("{")) {
                throw new EvalException(context, "anonymous classes are not supported");
            }
            return new CallExpression(context, null, null, arguments, typeName, host(first));
        }
        List<CachedExpression> lengths = new ArrayList<>();
        int dimensions = 0;
        while (accept("[")) {
            dimensions++;
            if (!accept("]")) {
                // Lengths must come first: "new int[2][]" passes but "new int[][2]" fails, because
                // after an empty pair lengths.size() is below dimensions - 1.
                if (lengths.size() < dimensions - 1) {
                    throw error("']'");
                }
                lengths.add(expression());
                expect("]");
            }
        }
        if (dimensions == 0) {
            throw error("'(' or '['");
        }
        // With only empty pairs an initializer must follow, so "new int[][]{{1},{2}}" reads as an
        // int[][] literal.
        if (lengths.isEmpty()) {
            return arrayInitializer(typeName + "[]".repeat(dimensions));
        }
        return new NewArrayExpression(context, typeName, lengths, dimensions, null, host(first));
    }

    private CachedExpression arrayInitializer(String arrayType) throws EvalException, BoolException {
        int first = pos;
        expect("{");
        // arrayType ends in "[]", and cutting it gives the element type that nested braces use in
        // turn: int[][] gives int[], which gives int.
        String component = arrayType.substring(0, arrayType.length() - 2);
        List<CachedExpression> elements = new ArrayList<>();
        while (!accept("}")) {
            elements.add(is("{") ? arrayInitializer(component) : expression());
            // After ',' the loop looks for '}' again, so a trailing comma as in "{1, 2,}" is
            // allowed; without a comma the list must close.
            if (!accept(",")) {
                expect("}");
                break;
            }
        }
        return new NewArrayExpression(context, component, null, 1, elements, host(first));
    }

    private CachedExpression number(String text, int first) throws EvalException {
        // Underscores are dropped first, so "1_000" reads as 1000.
        String digits = text.replace("_", "");
        char suffix = Character.toLowerCase(digits.charAt(digits.length() - 1));
        String lower = digits.toLowerCase();
        boolean hex = lower.startsWith("0x");
        try {
            if (suffix == 'l') {
                return new LiteralExpression(context, integral(digits.substring(0, digits.length() - 1)), "long", host(first));
            }
            // An 'l'/'L' suffix has already made a long. In hex, where 'e', 'f' and 'd' are
            // digits, only 'p' makes a float; in decimal a '.', an 'e', or an 'f'/'d' suffix does.
            boolean floating = hex ? lower.contains("p") : lower.contains(".") || lower.contains("e")
                    || suffix == 'f' || suffix == 'd';
            if (!floating) {
                // The long is narrowed to int, so large values wrap: "0xFFFFFFFF" parses as
                // 4294967295 and gives -1.
                return new LiteralExpression(context, (int) integral(digits), "int", host(first));
            }
            if (suffix == 'f') {
                return new LiteralExpression(context, Float.parseFloat(digits), "float", host(first));
            }
            return new LiteralExpression(context, Double.parseDouble(digits), "double", host(first));
        }
        catch (NumberFormatException e) {
            throw new EvalException(context, "bad number " + text);
        }
    }

    /**
     * The prefix picks the radix: 0x for hex, 0b for binary, a leading 0 for octal ("017" is 15),
     * and anything else is decimal. Unsigned parsing lets hex, binary and octal fill all 64 bits,
     * so "0xFFFFFFFFFFFFFFFF" gives -1; a bad digit, as in "09", throws NumberFormatException,
     * which number reports as a bad number.
     */
    private static long integral(String digits) {
        String lower = digits.toLowerCase();
        if (lower.startsWith("0x")) {
            return Long.parseUnsignedLong(digits.substring(2), 16);
        }
        if (lower.startsWith("0b")) {
            return Long.parseUnsignedLong(digits.substring(2), 2);
        }
        if (digits.length() > 1 && digits.startsWith("0")) {
            return Long.parseUnsignedLong(digits.substring(1), 8);
        }
        return Long.parseLong(digits);
    }

    private String unescape(String text) throws EvalException {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Plain characters are copied, and so is a backslash at the very end.
            if (c != '\\' || i + 1 == text.length()) {
                out.append(c);
                continue;
            }
            c = text.charAt(++i);
            // An octal escape takes up to three digits when it starts with 0 to 3 and up to two
            // otherwise, so its value stays at most 255: "\101" gives 'A' (65), while "\477" gives
            // the character 39 followed by '7'.
            int octal = "01234567".indexOf(c);
            if (octal >= 0) {
                int value = octal;
                for (int k = 0; k < (octal < 4 ? 2 : 1) && i + 1 < text.length()
                        && "01234567".indexOf(text.charAt(i + 1)) >= 0; k++) {
                    value = value * 8 + text.charAt(++i) - '0';
                }
                out.append((char) value);
            }
            else if (c == 'u') {
                // Any number of 'u's may follow the backslash; four hex digits must follow them,
                // and i is left on the last digit for the loop's own i++.
                while (text.charAt(i) == 'u') {
                    i++;
                }
                if (i + 4 > text.length()) {
                    throw new EvalException(context, "bad unicode escape");
                }
                out.append((char) Integer.parseInt(text.substring(i, i + 4), 16));
                i += 3;
            }
            else {
                // b, t, n, f, r and s stand for backspace, tab, newline, form feed, carriage
                // return and space; any other character, such as a quote or a backslash, stands
                // for itself.
                int k = "btnfrs".indexOf(c);
                out.append(k >= 0 ? "\b\t\n\f\r ".charAt(k) : c);
            }
        }
        return out.toString();
    }
}
