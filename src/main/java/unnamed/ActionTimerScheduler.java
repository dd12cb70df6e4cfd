package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The one thread behind all {@link ActionTimer}s: sleeps until the earliest
 * pending timer is due and fires it (the timer hands its action to the EDT).
 */
final class ActionTimerScheduler implements Runnable {
	private static ActionTimerScheduler instance;

	// each scheduled timer with the fire time it was last fired for
	private final Map<ActionTimer, Long> timers = new HashMap<>();

	private ActionTimerScheduler () {
		Thread thread = new Thread(this, "ActionTimerScheduler");
		thread.setDaemon(true);
		thread.start();
	}

	static synchronized ActionTimerScheduler getInstance () {
		if (instance == null)
			instance = new ActionTimerScheduler();
		return instance;
	}

	synchronized void add (ActionTimer timer) {
		timers.put(timer, null);
		notifyAll();
	}

	synchronized void remove (ActionTimer timer) {
		timers.remove(timer);
		notifyAll();
	}

	synchronized void reschedule () {
		notifyAll();
	}

	public synchronized void run () {
		while (true) {
			long now = System.nanoTime();
			long next = Long.MAX_VALUE;
			for (Map.Entry<ActionTimer, Long> entry : timers.entrySet()) {
				ActionTimer timer = entry.getKey();
				long fireTime = timer.getFireTime();
				if (!timer.isPending() || Long.valueOf(fireTime).equals(entry.getValue()))
					continue;
				if (fireTime - now <= 0) {
					entry.setValue(fireTime);
					timer.fire();
				} else if (fireTime < next) {
					next = fireTime;
				}
			}
			try {
				if (next == Long.MAX_VALUE)
					wait();
				else
					wait(Math.max(1, (next - now) / 1000000L));
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
