/*
 * Keeps one on/off value and tells each listener, in the order added, each time it is set.
 * Listeners cannot be removed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An on/off setting that tells its listeners when it changes. */
class BooleanSetting {
	private boolean enabled;
	private final List<SettingListener> listeners = new ArrayList<>();

	BooleanSetting(boolean enabled) {
		this.enabled = enabled;
	}

	boolean isEnabled() {
		return enabled;
	}

	void setEnabled(boolean enabled) {
		// Listeners hear about every set, even one that leaves the value unchanged.
		this.enabled = enabled;
		for (SettingListener listener : listeners)
			listener.updateSelection();
	}

	void addListener(SettingListener listener) {
		listeners.add(listener);
	}
}
