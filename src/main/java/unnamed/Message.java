package unnamed;

/** A font size step sent to a window: larger, smaller, back to the default. */
public enum Message
{
	UP, DOWN, ZERO
}
