/*
 * Formats the application context's bounds as x:y:width:height, or returns null on a dry run. For
 * example, an 800 by 600 rectangle at 10,20 gives "10:20:800:600".
 */
package unnamed;

import java.awt.Rectangle;

class WindowBoundsResolver
extends ArgResolver
{
    WindowBoundsResolver(String key)
    {
        super(key);
    }

    @Override
    public String resolve(boolean dryRun, RunState runState, RunOptions2 runOptions2) {
        if (dryRun) {
            return null;
        }
        Rectangle rectangle = AppContext.getInstance().getBounds();
        return rectangle.x + ":" + rectangle.y + ":" + rectangle.width + ":" + rectangle.height;
    }
}
