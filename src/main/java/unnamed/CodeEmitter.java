package unnamed;

/** Told the structure a parser finds, as offsets into the source text. */
public interface CodeEmitter
{
	void emitRange(int start, int end);

	void emitOffset(int start, int end);

	/** A block with an optional middle part (middle < 0: none). */
	void emitBranch(int start, int middle, int middleEnd, int end);

	void emitFlagged(int start, int end, boolean flagged);

	void emitSingle(int position);

	void emitCount(int start, int end);

	void emitEmpty(int start, int end);

	void emitMarker(int position);

	void emitIgnored(int start, int end);
}
