/*
 * Holds a one-shot or repeating delayed action tied to the single ActionTimerScheduler instance.
 * start or startAt sets an absolute System.nanoTime deadline and marks the timer pending. It then
 * registers the timer on the first start, or asks the scheduler to reschedule on later starts.
 * fire, which is package-private, posts a task to the Swing event thread that clears pending and
 * passes the listener an ActionEvent whose source is this timer. cancel only clears pending, so
 * the timer stays registered; unschedule removes it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class ActionTimer {
	private long delayNanos;
	/**
	 * Long.MAX_VALUE until first started; after that it is an absolute System.nanoTime value.
	 */
	private long fireTime;
	private boolean pending;
	/**
	 * Records registration, so add runs once and repeated starts only trigger reschedule.
	 */
	private boolean scheduled;
	private ActionListener listener;
	private boolean repeats;

	public ActionTimer (long delay, ActionListener listener) {
		this(delay, listener, false);
	}

	public ActionTimer (long delay, ActionListener listener, boolean repeats) {
		delayNanos = delay;
		fireTime = Long.MAX_VALUE;
		this.listener = listener;
		this.repeats = repeats;
	}

	public void unschedule () {
		if (scheduled)
			ActionTimerScheduler.getInstance().remove(this);
		scheduled = false;
	}

	public long getDelay () {
		return delayNanos;
	}

	public long getFireTime () {
		return fireTime;
	}

	public boolean isPending () {
		return pending;
	}

	public void setDelay (long delay) {
		this.delayNanos = delay;
		if (scheduled) {
			ActionTimerScheduler.getInstance().reschedule();
		}
	}

	public void start () {
		pending = true;
		// The deadline is relative to now, e.g. delay 500000000 puts it half a second after the
		// current nanoTime.
		fireTime = System.nanoTime() + delayNanos;
		if (!scheduled) {
			scheduled = true;
			ActionTimerScheduler.getInstance().add(this);
		}
		else ActionTimerScheduler.getInstance().reschedule();
	}

	/**
	 * Unlike start, takes an absolute nanoTime deadline instead of a delay.
	 */
	public void startAt (long nanoTime) {
		pending = true;
		fireTime = nanoTime;
		if (!scheduled) {
			scheduled = true;
			ActionTimerScheduler.getInstance().add(this);
		}
		else ActionTimerScheduler.getInstance().reschedule();
	}

	public void cancel () {
		pending = false;
	}

	private static final String ACTION_COMMAND = decodeString(78, toXorChars(""));

	private final Runnable notifyTask = () -> {
		// Checked again on the event thread because cancel may run after fire posted this task.
		if (!pending) return;
		pending = false;
		ActionEvent e = new ActionEvent(ActionTimer.this, ActionEvent.ACTION_PERFORMED, ACTION_COMMAND);
		listener.actionPerformed(e);
		if (repeats) {
			unschedule();
		}
	};

	private static char[] toXorChars (String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) chars[0] ^= 3;
		return chars;
	}

	/**
	 * XORs each char in place with k combined with a seven-entry key chosen by i % 7, then interns
	 * the result.
	 */
	private static String decodeString (int k, char[] t) {
		for (int i = 0, l = t.length; l > i; i++)
			t[i] ^= (k ^ (i % 7 == 0 ? 126 : i % 7 == 1 ? 84 : i % 7 == 2 ? 28 : i % 7 == 3 ? 2 : i % 7 == 4 ? 68 : i % 7 == 5 ? 50 : 3));
		return new String(t).intern();
	}

	synchronized void fire () {
		if (!pending) return;
		SwingUtilities.invokeLater(notifyTask);
	}

}
