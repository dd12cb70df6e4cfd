/*
 * An immutable on/off value whose equality and hash depend only on its value.
 */
package unnamed;

/** The value of an on/off option. */
final class BooleanValue {
	private final boolean value;

	BooleanValue(boolean value) {
		this.value = value;
	}

	boolean getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BooleanValue && ((BooleanValue) o).value == value;
	}

	@Override
	public int hashCode() {
		// Uses the same hash as Boolean, so equal values always hash alike.
		return Boolean.hashCode(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
