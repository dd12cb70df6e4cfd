package unnamed;

/**
 * What the span of a SpanEvent refers to; no code reads more of it.
 */
public interface Range {
}
