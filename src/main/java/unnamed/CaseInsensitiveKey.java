package unnamed;

import java.util.Locale;

/**
 * A map key (an environment variable name) that matches other keys regardless of case.
 */
final class CaseInsensitiveKey {
	private final String name;

	CaseInsensitiveKey(String name) {
		this.name = name.toUpperCase(Locale.ROOT);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CaseInsensitiveKey k && k.name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
