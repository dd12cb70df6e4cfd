package unnamed;

/** Enum constants by name. */
final class EnumUtils {

	private EnumUtils() {
	}

	/** The constant of the given name, or the default where there is none. */
	static <E extends Enum<E>> E parse(Class<E> type, String name, E defaultValue) {
		try {
			return Enum.valueOf(type, name);
		}
		catch (IllegalArgumentException | NullPointerException e) {
			return defaultValue;
		}
	}
}
