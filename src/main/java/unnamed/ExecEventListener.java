package unnamed;

import java.util.EventListener;

/**
 * Listener for exec events.
 */
public interface ExecEventListener extends EventListener {
	public void onEvent(FlagEvent event);
}
