package unnamed;

/** A unit of length: a value in the base unit shows as value * factor - offset. */
class UnitDefinition {
	final String name;
	final double factor;
	final double offset;

	UnitDefinition(String name, double factor, double offset) {
		this.name = name;
		this.factor = factor;
		this.offset = offset;
	}
}
