package solsavo.tool;

import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import solsavo.GIconData;

import unnamed.BaseFrame;
import unnamed.ButtonFactory2;
import unnamed.ButtonInfo;
import unnamed.ComponentUtils;
import unnamed.FrameButtonInfo;
import unnamed.IconToggleButton;
import unnamed.IconVariant;
import unnamed.WindowCloseAction;
import unnamed.WindowIcons;

/**
 *  Top level window for solsaVo with an always-on-top toggle button and a message label.
 *  External code can be notified of visibility changes.
 */
public class SolsaVoFrame extends BaseFrame {
	
	/**
	 *  Allows external clients to track visibility status of frames.
	 */
	public interface VisibilityHandler {
		
	   /**
	    *  @param visible New state.
	    *  @param name
	    *  @param frame 
	    *  @param info ButtonInfo that was registered for the window.
	    */
	   public void visibilityChanged(boolean visible, String name, SolsaVoFrame frame, ButtonInfo info);
	}

	private static VisibilityHandler visibilityHandler;
	
	//  Adds a button for toggling AAT and a label for showing text messages.	
	
	private boolean aat; 
	
	private final IconToggleButton aatCheckBox;
	
	private final JLabel messageLabel;
	
	private final String name;
	
	private transient final ButtonInfo frameInfo;
	            
	private static final String[] lookupStrings;

	//  Decodes the lookup strings.
	static {
		String[] decoded = new String[5]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0006';
		int offset = -1;
		outer: while (true) {
			int key = 83;
			offset++;
			String chunk = packed.substring(Math.min(offset, packedLength), Math.min(offset + chunkLength, packedLength));
			int phase = -1;
			while (true) {
				String value = decrypt(key, prepare(chunk));
				switch (phase) {
					case 0:
						decoded[count++] = value;
						if ((offset += chunkLength) < packedLength) {
							chunkLength = packed.charAt(offset);
							break;
						}
						lookupStrings = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((offset += chunkLength) < packedLength) {
							chunkLength = packed.charAt(offset);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\u0006';
						offset = -1;
						break;
				}
				key = 123;
				offset++;
				chunk = packed.substring(Math.min(offset, packedLength), Math.min(offset + chunkLength, packedLength));
				phase = 0;
			}
		}
	}
			
	public SolsaVoFrame(String name, GIconData data, GraphicsConfiguration configuration) {
		super(configuration, null, data);

		this.name = name;
		
		//  Create frame button info.
		
		frameInfo = new FrameButtonInfo(this, "" + this.name + "", data);

		if(data != null) {
			WindowIcons.apply(this, data);
		} else {
			WindowIcons.apply(this, IconVariant.DEFAULT_ICON_DATA);
		}
				
		//  Add special panel.
		
		JPanel aatPanel = new JPanel(false); //  Not double buffered.
		
		aatPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		
		//  Create AAT check box.
		
		messageLabel = new JLabel(" ");
		
		aatCheckBox = ButtonFactory2.createAlwaysOnTopButton(messageLabel);
			
		aatCheckBox.addActionListener((ActionEvent e) ->
			setAat(aatCheckBox.isSelected())
		);
		
		aatPanel.add(aatCheckBox);
		
		//  Create message label.
				
		aatPanel.add(messageLabel);
		
		getContentPane().add(aatPanel, lookupStrings[1].isEmpty() ? null : lookupStrings[1]);
		
		//   Key bindings.
		
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
			ComponentUtils.getKeyStroke(KeyEvent.VK_W),
	 		lookupStrings[2]
		);
		
		getRootPane().getActionMap().put(lookupStrings[3], 
			new WindowCloseAction(this)
		);

		
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0),
            lookupStrings[4]
        );
		
        getRootPane().getActionMap().put(lookupStrings[0], 
			new F11KeyAction(this)
		);	
	}
			
    /**
     *  @param handler Notified of visibility changes of all frames.
     */
	public static void setVisibilityHandler(VisibilityHandler handler) {
		visibilityHandler = handler;
	}	
		
	public void setAat(boolean state) {					
		if(aat == state) {
			return;			
		}	

		aat = state;
		
		applyAat(state);

		if(aatCheckBox.isSelected() != state) {
			aatCheckBox.setSelected(state);		
		}
	}
			
	public void setMessageText(String message) {	
		messageLabel.setText(message);
	}
	
	public void setTmpAat(boolean immediate) {
		if(immediate && !aat) {
			// Make sure it's actually true.

			applyAat(true);
		} else if(!immediate) {
			// Reapply correct state.

			applyAat(aat);
		}
	}
			
	@Override
	public void setVisible(boolean value) {
		super.setVisible(value);			
					
		if(visibilityHandler == null) {
			return;
		}
		
		//  Notify code interested in all frames.
		
		visibilityHandler.visibilityChanged(value, "" + name + "", this, frameInfo);
	}		

	//  First step of decoding a stored string.
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x72;
		}
		return chars;
	}

	//  Second step of decoding a stored string.
	private static String decrypt(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 21;
					break;
				case 1:
					mask = 20;
					break;
				case 2:
					mask = 54;
					break;
				case 3:
					mask = 82;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 53;
					break;
				default:
					mask = 114;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
