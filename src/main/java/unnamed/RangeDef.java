package unnamed;

/** An option edited by a field of its kind; a slider (kind 1) goes from min to max. */
class RangeDef extends OptionDef {
	final int min;
	final int max;

	RangeDef(String caption, int kind, int flags, int min, int max, Object defaultValue) {
		super(caption, kind, flags, defaultValue);
		this.min = min;
		this.max = max;
	}
}
