package unnamed;

/** A parsed piece of code that knows where it stands in the source. */
interface Expression2 {
    int getIndex();

    ExprValue getValue();

    int getCount();

    ExprValue getRawValue();
}
