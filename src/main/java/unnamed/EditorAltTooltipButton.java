/*
 * Toggle button showing one of two tooltips from a static table built once at class load: entry 1
 * while selected and entry 0 otherwise. Each entry is a length-prefixed segment of a stored
 * string, run through decodeChars and then decodeString with key 2.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import solsavo.ResizableIcon;

/** A toggle button whose tooltip depends on whether it is selected. */
class EditorAltTooltipButton extends IconToggleButton
{
    final Ids abstractSubtitleEditor;

    EditorAltTooltipButton(Ids abstractSubtitleEditor0,
		       ResizableIcon selectedIcon,
		       ResizableIcon unselectedIcon,
		       String startToolTipText, String stopToolTipText,
		       Component source)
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
     * Only a one-character input is flipped by XOR with a fixed value; any other length is
     * returned as is.
     */
    private static char[] decodeChars(String st)
    {
	char[] buf = st.toCharArray();
	if (buf.length == 1) {
	    buf[0] ^= 0x32;
	}
	return buf;
    }
    
    /**
     * Works in place: each char is XORed with the key and with one of seven values picked by index
     * mod 7, so index 7 reuses the first value.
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
		op = 109;
		break;
		
	    case 1:
		op = 46;
		break;
		
	    case 2:
		op = 4;
		break;
		
	    case 3:
		op = 0x77;
		break;
		
	    case 4:
		op = 74;
		break;
		
	    case 5:
		op = 7;
		break;
		
	    default:
		op = 50;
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
	// Segments follow their length chars. More than two segments would overflow the two-slot array
	// and throw.
	for (int p = -1; ; ) {
	    p++;
	    String data = decodeString(2, decodeChars(ds.substring(Math.min(p, dsLen), Math.min(p + deltaChar, dsLen))));
	    ta[tan++] = data;
	    p += deltaChar;
	    if (p >= dsLen) break;
	    deltaChar = ds.charAt(p);
	}
	tooltips = ta;
    }
}
