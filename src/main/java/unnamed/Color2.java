package unnamed;

/** Which background colour of a ColorPalette a ContrastLabel's foreground is blended against. */
public enum Color2
{
	BLUE, RED, GREEN
}
