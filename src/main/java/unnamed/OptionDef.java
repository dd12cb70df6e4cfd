package unnamed;

/** The definition of a numbered option of the settings: its caption, the kind of field that edits it, flags (2: the field stays editable) and default. */
abstract class OptionDef {
	final String caption;
	final int kind;
	final int flags;
	final Object defaultValue;

	OptionDef(String caption, int kind, int flags, Object defaultValue) {
		this.caption = caption;
		this.kind = kind;
		this.flags = flags;
		this.defaultValue = defaultValue;
	}
}
