package unnamed;

/** An on/off option: a check box that carries its caption. */
class LabelDef extends OptionDef {
	LabelDef(String caption, BooleanValue defaultValue) {
		super(caption, 0, 0, defaultValue);
	}
}
