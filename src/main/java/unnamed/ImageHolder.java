package unnamed;

import java.awt.Image;

import javax.swing.JWindow;

/** The splash window: it shows its image until the main window opens. */
class ImageHolder extends JWindow {

	final Image image;

	ImageHolder(Image image) {
		this.image = image;
		setContentPane(new ImagePanel(this, true));
		setSize(image.getWidth(null), image.getHeight(null));
		setLocationRelativeTo(null);
	}
}
