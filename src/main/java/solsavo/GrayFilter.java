package solsavo;

/** Greys out the image of a disabled icon (the Swing filter, brightened by half). */
class GrayFilter extends javax.swing.GrayFilter {
	GrayFilter () {
		super(true, 50);
	}
}
