package solsavo.tool;

/** How {@link ActionContext} compares the dates of target files with their sources. */
public enum DateTestType {
	/** Targets older than their sources count as out of date. */
	SOURCES,
	/** Targets not newer than their sources count as out of date. */
	STRICT
}
