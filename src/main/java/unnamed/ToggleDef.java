package unnamed;

/** A number option beside its caption: a length in the dialog's unit (kind 0, a Double) or a whole number (kind 1, an Integer). */
class ToggleDef extends OptionDef {
	ToggleDef(String caption, int kind, Object defaultValue) {
		super(caption, kind, 0, defaultValue);
	}
}
