package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Runs on the event dispatch thread: shows the splash window, which hands on to the
 * {@link Starter} when it closes.
 */
class StartupTask implements Runnable {

	final String startArg;

	StartupTask(String startArg) {
		this.startArg = startArg;
	}

	@Override
	public void run() {
		Starter starter = new Starter(startArg);
		if (ArgParser.isSkip()) {
			starter.launch();
			return;
		}
		ImageHolder splash = new ImageHolder(splashImage());
		splash.addWindowListener(new SplashWindowListener(splash, starter));
		splash.setVisible(true);
	}

	/** A blank placeholder: the program ships no splash art. */
	private static BufferedImage splashImage() {
		BufferedImage image = new BufferedImage(400, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 400, 240);
		g.setColor(Color.GRAY);
		g.drawRect(0, 0, 399, 239);
		g.dispose();
		return image;
	}
}
