package solsavo;

import javax.swing.Icon;

/** An icon that paints itself at any size its component gives it. */
public interface ResizableIcon extends Icon {
	void setup(int width, int height);
}
