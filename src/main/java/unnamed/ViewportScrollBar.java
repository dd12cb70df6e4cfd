/*
 * Scroll bar that takes its increments from the scroll pane's current viewport view and can be
 * pinned hidden. Increments come from the view when it implements Scrollable, and otherwise from
 * the viewport extent or the base bar. forceVisible sets visibility and decides whether later
 * setVisible calls take effect.
 */
package unnamed;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/** A scroll bar that takes its increments from the scroll pane's viewport
    view. */
class ViewportScrollBar extends JScrollBar
{
    private boolean visibleAllowed;

    private final JScrollPane scrollPane;

    ViewportScrollBar(int orientation0, JScrollPane scrollPane0)
    {
	super(orientation0);
	visibleAllowed = true;
	scrollPane = scrollPane0;
	// Tags the bar with a client property whose key is built once at class load.
	putClientProperty(clientPropertyKey, Boolean.TRUE);
    }

    public int getBlockIncrement(int direction)
    {
	JViewport vp = scrollPane.getViewport();
	if (vp == null) {
	    return super.getBlockIncrement(direction);
	} else {
	    if (vp.getView() instanceof Scrollable) {
		// The view is asked for increments in the bar's orientation.
		return ((Scrollable)vp.getView()).
		    getScrollableBlockIncrement(vp.getViewRect(),
						getOrientation(),
						direction);
	    } else if (getOrientation() == SwingConstants.VERTICAL) {
		// A non-Scrollable view scrolls by one full visible page: the extent height for a vertical
		// bar and the width otherwise.
		return vp.getExtentSize().height;
	    } else {
		return vp.getExtentSize().width;
	    }
	}
    }

    public int getUnitIncrement(int direction)
    {
	JViewport vp = scrollPane.getViewport();
	if (vp != null && vp.getView() instanceof Scrollable) {
	    // The view is asked for increments in the bar's orientation.
	    return ((Scrollable)vp.getView()).
		getScrollableUnitIncrement(vp.getViewRect(),
					   getOrientation(), direction);
	} else {
	    return super.getUnitIncrement(direction);
	}
    }

    public void setVisible(boolean isVisible)
    {
	// After forceVisible(false), every call is dropped until forceVisible(true) is called.
	if (!visibleAllowed) return;

	super.setVisible(isVisible);
    }

    /**
     * Unlocks, applies the state, then locks only when hiding: forceVisible(false) hides the bar
     * and pins it hidden, while forceVisible(true) shows it and restores normal setVisible.
     */
    public void forceVisible(boolean isVisible)
    {
	visibleAllowed = true;
	setVisible(isVisible);
	visibleAllowed = isVisible;
    }
    
    private static final String clientPropertyKey =
	decodeString(0x66,
		     decodeChars(""));
    
    private static char[] decodeChars(String st)
    {
	char[] buf = st.toCharArray();
	if (buf.length == 1) {
	    buf[0] ^= 0x7C;
	}
	return buf;
    }
    
    private static String decodeString(int nibbleOp, char[] buf)
    {
	int sz = buf.length;
	char[] buf2 = buf;
	int key = nibbleOp;
	for (int i = 0; sz > i; ) {
	    int op;
	    switch(i % 7) {
	    case 0:
		op = 0x36;
		break;
		
	    case 1:
		op = 0x3C;
		break;
		
	    case 2:
		op = 0x11;
		break;
		
	    case 3:
		op = 0x27;
		break;
		
	    case 4:
		op = 0x13;
		break;
		
	    case 5:
		op = 0x70;
		break;
		
	    default:
		op = 0x7C;
		break;
	    }
	    
	    char[] op2 = buf2;
	    int op3 = i;
	    buf2[op3] = (char) (op2[op3] ^ (op ^ key));
	    i += 1;
	}
	return new String(buf).intern();
    }
}
