package unnamed;

/** The kinds of release a {@link VersionInfo} names, earliest first (the order versions compare in). */
public enum ReleaseType {
	ALPHA, BETA, RC, FINAL
}
