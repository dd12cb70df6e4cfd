package unnamed;

/** What a value row offers its menu: views, watches, calls, creation, value changes. */
public enum CreateCategory {
    /** The row shows a value (its name and value items apply). */
    VALUE_VIEW,
    /** The row shows a type (its static calls and creation apply). */
    TYPE_VIEW,
    /** An array whose element range can be chosen. */
    CATEGORY_ARRAY,
    /** A collection whose shown size can be chosen. */
    CATEGORY_ARBITRARY_SIZE,
    /** More elements than shown: the shown range can scroll. */
    SCROLL_ARRAY,
    /** A field: watchpoints can be set on it. */
    CATEGORY_WATCHABLE,
    WATCH_MODIFICATION,
    WATCH_ACCESS,
    WATCH_ALL_MODIFICATION,
    WATCH_ALL_ACCESS,
    /** Methods can be called or objects created from the row. */
    CATEGORY_CREATE_INVOKE,
    INVOKE,
    CREATE,
    CREATE_ARRAY,
    /** The value can be changed. */
    CHANGE_VALUE,
    /** The row has a name that can be copied. */
    NAMED,
    /** The value has a text that can be copied. */
    VALUE_STRING
}
