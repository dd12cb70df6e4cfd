/*
 * Window listener that waits for the splash window to open, then starts a timer whose action hides
 * and disposes the splash before launching the starter.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SplashWindowListener extends WindowAdapter {

    final ImageHolder splashScreen;
    final Starter starter;

    SplashWindowListener(ImageHolder splashScreen_,
                         Starter starter_) {
        this.splashScreen = splashScreen_;
        this.starter = starter_;
    }

    public void windowOpened(WindowEvent evt) {
        final ActionTimer timer = new ActionTimer(3000000000L,
                                                  e -> {
                                                      // Hiding and disposing run before launch, so the
                                                      // splash is gone when the starter runs.
                                                      splashScreen.setVisible(false);
                                                      splashScreen.dispose();
                                                      starter.launch();
                                                  }, true);
        timer.start();
        // The listener detaches itself, so a later open event on the same window cannot start a
        // second timer.
        splashScreen.removeWindowListener(this);
    }
}
