/*
 * Holds a class, name and signature, and compares by identity only.
 */
package unnamed;

final class ReferenceKey {
	final Class<?> type;
	final String name;
	final String signature;

	ReferenceKey(Class<?> type, String name, String signature) {
		this.type = type;
		this.name = name;
		this.signature = signature;
	}

}
