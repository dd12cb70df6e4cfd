/*
 * Window listener that unregisters a given dialog manager listener from a browser once the watched
 * window has closed.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter
{
    final Browser browser;

    final DialogManagerListener dialogManagerListener;

    DialogCloseListener(Browser browser0,
			DialogManagerListener dialogManagerListener0)
    {
	super();
	browser = browser0;
	dialogManagerListener = dialogManagerListener0;
    }
    
    /**
     * Runs after the window is disposed, not while it is only closing.
     */
    public void windowClosed(WindowEvent e)
    {
	browser.removeDialogManagerListener(dialogManagerListener);
    }
}
