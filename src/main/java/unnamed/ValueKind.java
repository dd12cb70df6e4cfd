package unnamed;

/** Whether a row holds a primitive or an object, or neither (NA). */
public enum ValueKind {
    NA,
    PRIMITIVE,
    OBJECT
}
