package solsavo.tool;

import java.awt.event.ActionListener;

import unnamed.ActionTimer;

/**
 *  Timer wrapper for firing an action after a delay.
 */
public class OneShotTimer {	
		
	private final ActionTimer timer;
	
	/**
	 *  @param delay
	 *  @param handler
	 */
	public OneShotTimer(long delay, ActionListener handler) {
		timer = new ActionTimer(delay, handler); 		
	}
		
	/**
	 *  @param delay
	 *  @param handler
	 */
	public OneShotTimer(long delay, ActionListener handler, boolean repeats) {
		timer = new ActionTimer(delay, handler, repeats); 		
		
	}
	
	/**
	 *  @see ActionTimer#unschedule()
	 */
	public void clean() {
		timer.unschedule();
	}
	
	/**
	 *  @return
	 *  @see ActionTimer#getFireTime()
	 */
	public long getExpirationTime() {
		return timer.getFireTime();
	}

	/**
	 *  @return
	 *  @see ActionTimer#isPending()
	 */
	public boolean isRunning() {
		return timer.isPending();
	}

	/**
	 *  @param duration
	 *  @see ActionTimer#setDelay(long)
	 */
	public void setDelay(long duration) {
		timer.setDelay(duration);
	}

	/**
	 *  @see ActionTimer#start()
	 */
	public void start() {
		timer.start();
	}

}
