package unnamed;

import java.util.EventListener;

/**
 * Listens for change events.
 */
public interface ChangeListener extends EventListener
{

    /**
     * Called when a change occurs.
     *
     * @param changeSet the change event
     */
    void onChange(ChangeSetEvent changeSet);

}
