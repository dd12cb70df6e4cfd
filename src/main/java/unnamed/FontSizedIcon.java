package unnamed;

/**
 * A menu part shown only for some dialogs: it is visible where the dialog's
 * mask and its own mask share a bit (0xFFFF: always).
 */
public interface FontSizedIcon {
	int getMask ();

	void setMask (int mask);

	void applyMask (int dialogMask);
}
