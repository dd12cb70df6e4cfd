package unnamed;

/** An else-if (or, without condition, the else) of a ConditionalStep. */
class Branch {
    final CachedExpression condition;
    final ExcludingStep body;

    Branch(CachedExpression condition, ExcludingStep body) {
        this.condition = condition;
        this.body = body;
    }
}
