package unnamed;

/** Where a parsed construct of type T stands: its first and last token. */
class ExpressionHost<T> implements Expression2 {
    private final ExprValue first;
    private final ExprValue last;

    ExpressionHost(ExprValue first, ExprValue last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public int getIndex() {
        return first.getStart();
    }

    @Override
    public ExprValue getValue() {
        return first;
    }

    @Override
    public int getCount() {
        return last.getEnd() + 1 - first.getStart();
    }

    @Override
    public ExprValue getRawValue() {
        return last;
    }
}
