/*
 * Toggle button whose tooltip and action command follow its selected state. Both come from a
 * static four-entry table built once at class load: entries 0 and 1 are the selected and
 * unselected tooltips, and entries 2 and 3 are the selected and unselected commands.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import solsavo.ResizableIcon;

/** A toggle button that maintains different tooltips and action commands in
    its two states. */
class ActionCommandToggleButton extends IconToggleButton
{
    ActionCommandToggleButton(ResizableIcon selectedIcon,
                  ResizableIcon normalIcon,
                  String selectedActionCommand, String normalActionCommand,
			      Component source)
    {
	super(selectedIcon, normalIcon, selectedActionCommand,
		  normalActionCommand, source);
    }

    public String getActionCommand()
    {
        String ac = null;
	if (isSelected()) ac = tooltips[2];
        else ac = tooltips[3];
	return ac;
    }
    
    /** Return a tooltip based on its current state. */
    public String getToolTipText(MouseEvent e)
    {
	if (isSelected()) return tooltips[0];
	else return tooltips[1];
    }


    
    private static final String[] tooltips;
    
    /**
     * Only a one-character input has its character XORed with a fixed value; input of any other
     * length passes through unchanged.
     */
    private static char[] decodeChars(String st)
    {
	char[] buf = st.toCharArray();
	if (buf.length == 1) {
	    buf[0] ^= 4;
	}
	return buf;
    }
    
    /**
     * XORs each char in place with the key and with one of seven values chosen by index mod 7, so
     * index 9 takes the third value; the result is interned.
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
		op = 0x1C;
		break;
		
	    case 1:
		op = 0x45;
		break;
		
	    case 2:
		op = 0x12;
		break;
		
	    case 3:
		op = 0x7F;
		break;
		
	    case 4:
		op = 0x36;
		break;
		
	    case 5:
		op = 98;
		break;
		
	    default:
		op = 4;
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
	String[] ta = new String[4]; java.util.Arrays.fill(ta, "");
	int tan = 0;
	String ds = "";
	int dsLen = "".length();
	char deltaChar = '+';
	int key = 0x6B;
	boolean secondPart = false;
	// Each pass takes deltaChar chars after p, then leaves p on the next length char. Math.min
	// clamps both ends, so a short string yields a shorter segment. The four slots cap the total
	// number of segments.
	for (int p = -1; ; ) {
	    p++;
	    String data = decodeString(key, decodeChars(ds.substring(Math.min(p, dsLen), Math.min(p + deltaChar, dsLen))));
	    ta[tan++] = data;
	    p += deltaChar;
	    if (p < dsLen) {
		deltaChar = ds.charAt(p);
		continue;
	    }
	    if (secondPart) break;
	    // The remaining entries come from a second string with another key.
	    secondPart = true;
	    ds = "";
	    dsLen = "".length();
	    deltaChar = '\r';
	    p = -1;
	    key = 0x23;
	}
	tooltips = ta;
    }
}
