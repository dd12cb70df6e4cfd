/*
 * A separator that hides and disables itself when applyMask gets a payload sharing no bits with
 * its mask. With mask 0b0110, payload 0b0100 keeps it shown, while 0b1001 hides it.
 */
package unnamed;

import javax.swing.JSeparator;

public class ValueSeparator extends JSeparator implements FontSizedIcon {
	
	public ValueSeparator(int visibleValue) {
		value = visibleValue;
	}

	@Override
	public int getMask() {
		return value;
	}
	
	@Override
	public boolean isEnabled() {
		return !hidden && super.isEnabled();
	}
	
	@Override
	public boolean isVisible() {
		return !hidden && super.isVisible();
	}
	
	@Override
	public void setMask(int value) {
		this.value = value;
	}
	
	@Override
	public void applyMask(int payload) {
		hidden = (payload & value) == 0;
	}
	
	private boolean hidden;
	
	private int value;
}
