/*
 * Toggle button whose tooltip is read from a static two-entry table: entry 0 while selected and
 * entry 1 otherwise. The table is built at class load from length-prefixed segments of a stored
 * string, decoded by decodeChars and then decodeString with key 1.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import solsavo.ResizableIcon;

/** A button with different tooltips associated with each of two states. */
class TooltipToggleButton extends IconToggleButton
{
    TooltipToggleButton(ResizableIcon selectedIcon,
			ResizableIcon normalIcon,
			String selectedToolTipText, String normalToolTipText,
			Component source)
    {
	super(selectedIcon, normalIcon, selectedToolTipText,
	      normalToolTipText, source);
    }

    // Methods ----

    /** Return its current tool tip, which depends on its current state. */
    public String getToolTipText(MouseEvent e)
    {
	if (isSelected()) return tooltips[0];
	else return tooltips[1];
    }

    private static final String[] tooltips;
    
    /**
     * Only when the input is one character long is that character XORed with a fixed value.
     */
    private static char[] decodeChars(String st)
    {
	char[] buf = st.toCharArray();
	if (buf.length == 1) {
	    buf[0] ^= 0x76;
	}
	return buf;
    }
    
    /**
     * XORs each char in place with the key and with a value from a seven-step cycle indexed by
     * position mod 7; index 13 uses the seventh value.
     */
    private static String decodeString(int nibbleOp, char[] buf)
    {
	int sz = buf.length;
	char[] buf2 = buf;
	int key = nibbleOp;
	for (int i = 0; sz > i; ) {
	    int op;
	    switch(i % 7) {
	    case 0:
		op = 58;
		break;
		
	    case 1:
		op = 34;
		break;
		
	    case 2:
		op = 0x6F;
		break;
		
	    case 3:
		op = 38;
		break;
		
	    case 4:
		op = 79;
		break;
		
	    case 5:
		op = 8;
		break;
		
	    default:
		op = 0x76;
		break;
	    }
	    
	    char[] op2 = buf2;
	    int op3 = i;
	    buf2[op3] = (char) (op2[op3] ^ (op ^ key));
	    i += 1;
	}
	return new String(buf).intern();
    }

    static {
	String[] ta = new String[2]; java.util.Arrays.fill(ta, "");
	int tan = 0;
	String ds = "";
	int dsLen = "".length();
	char deltaChar = '&';
	// Stops once p passes the string's end. A third segment would overflow the two slots.
	for (int p = -1; ; ) {
	    p++;
	    String data = decodeString(1, decodeChars(ds.substring(Math.min(p, dsLen), Math.min(p + deltaChar, dsLen))));
	    ta[tan++] = data;
	    p += deltaChar;
	    if (p >= dsLen) break;
	    deltaChar = ds.charAt(p);
	}
	tooltips = ta;
    }
}
