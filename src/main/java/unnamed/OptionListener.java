package unnamed;

import java.util.EventListener;

/**
 * Hears a session's automatic stepping go on and off.
 */
public interface OptionListener extends EventListener {

    void onOptionChanged(ActivatedEvent event);
}
