/*
 * Toggle button with two tooltips taken from a static table filled at class load: entry 1 when
 * selected and entry 0 otherwise. The table holds length-prefixed segments of a stored string,
 * each passed through decodeChars and then decodeString with key 30.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import solsavo.ResizableIcon;

/** A toggle button whose tooltip depends on whether it is selected. */
class EditorTooltipButton extends IconToggleButton
{
    final Ids abstractSubtitleEditor;

    EditorTooltipButton(Ids abstractSubtitleEditor0,
		    ResizableIcon selectedIcon,
		    ResizableIcon unselectedIcon, String startToolTipText,
		    String stopToolTipText, Component source)
    {
	super(selectedIcon, unselectedIcon, startToolTipText,
	      stopToolTipText, source);
	abstractSubtitleEditor = abstractSubtitleEditor0;
    }

    // Methods ----

    /** Return its current tooltip. */
    public String getToolTipText(MouseEvent e)
    {
	if (isSelected()) return tooltips[1];
	else return tooltips[0];
    }

    private static final String[] tooltips;
    
    /**
     * XORs the lone character of a one-character input with a fixed value; longer or empty input
     * is left unchanged.
     */
    private static char[] decodeChars(String st)
    {
	char[] buf = st.toCharArray();
	if (buf.length == 1) {
	    buf[0] ^= 0xE;
	}
	return buf;
    }
    
    /**
     * Changes the array in place, XORing each char with the key and with the value its index mod 7
     * selects; index 8, for example, uses the second value.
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
		op = 122;
		break;
		
	    case 1:
		op = 51;
		break;
		
	    case 2:
		op = 0x79;
		break;
		
	    case 3:
		op = 56;
		break;
		
	    case 4:
		op = 0x24;
		break;
		
	    case 5:
		op = 0x27;
		break;
		
	    default:
		op = 14;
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
	// Walks length-prefixed segments until p passes the end. A third segment would not fit in the
	// two-slot array.
	for (int p = -1; ; ) {
	    p++;
	    String data = decodeString(30, decodeChars(ds.substring(Math.min(p, dsLen), Math.min(p + deltaChar, dsLen))));
	    ta[tan++] = data;
	    p += deltaChar;
	    if (p >= dsLen) break;
	    deltaChar = ds.charAt(p);
	}
	tooltips = ta;
    }
}
