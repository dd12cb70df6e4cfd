package unnamed;

import java.awt.Color;

/** The background colours that mark a state (see BackgroundColors). */
public interface ColorPalette {
	Color backgroundBlue ();

	Color backgroundRed ();

	Color backgroundGreen ();
}
