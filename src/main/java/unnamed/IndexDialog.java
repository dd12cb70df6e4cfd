package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

class IndexDialog
{
	private final ExpressionSource owner;
	private JDialog dialog;
	JTextField indexField;
	private String expression;
	final DesktopController controller;
	
	
	IndexDialog(DesktopController controller, ExpressionSource owner)
	{
		this.controller = controller;
		this.owner = owner;
	}
	
	
	public void dispose()
	{
		if (dialog != null)
			dialog.dispose();
		dialog = null;
	}
	
	
	public void updateTitle()
	{
		if (dialog == null)
			return;

		dialog.setTitle(
				labels[0]
				+ DesktopController.formatTarget(owner.getTarget()));
	}
	
	
	public void show(Component parent)
	{
		expression = owner.getIndexExpression();
		if (expression == null)
			expression = "";
		if (dialog != null && indexField != null) {
			indexField.setText(expression);
			updateTitle();
			dialog.setVisible(true);
			indexField.requestFocusInWindow();
			return;
		}
		
		dialog = SolsaVoDialog.createDialog(parent);
		dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		updateTitle();
		
		Container contentPane = dialog.getContentPane();
		FormPanel panel = new FormPanel();
		
		String labelText = labels[2];
		panel.addLabel(labelText, 1539);
		
		indexField = new LabelTextField(this, true, labelText);
		indexField.setText(expression);
		panel.add(indexField, 3);
		
		contentPane.add(panel);
		
		ActionListener listener = e -> {
			String command = e.getActionCommand();
			if (command.equals(labels[4])) {
				dialog.setVisible(false);
			}
			else if (command.equals(labels[6])) {
				indexField.setText(expression == null ? "" : expression);
			}
			else if (command.equals(labels[3]) || command.equals(labels[1])) {
				String text = indexField.getText().trim();
				if (text.isEmpty())
					text = null;
				
				owner.setIndexExpression(text);
				controller.refreshViews();
				
				if (command.equals(labels[3]))
					dialog.setVisible(false);
			}
		};
		panel.addButton(
			labels[5],
			labels[7],
			515, 
			listener);
		
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		indexField.requestFocusInWindow();
	}
	
	
	private static final String labels[] = new String[8];
	
	
	// Decodes the label table.
	static 
	{
		java.util.Arrays.fill(labels, "");
		int count = 0;
		String encoded = "";
		int length = "".length();
		char partLength = '\u001b';
		int pos = -1;
		outer:
		while (true)
		{
			int key = 78;
			pos++;
			String part = encoded.substring(Math.min(pos, length), Math.min(pos + partLength, length));
			int pass = -1;
			while (true)
			{
				String text = decryptString(key, decryptChars(part));
				if (pass == 0)
				{
					labels[count++] = text;
					if ((pos += partLength) < length)
					{
						partLength = encoded.charAt(pos);
					}
					else
					{
						break outer;
					}
				}
				else
				{
					labels[count++] = text;
					if ((pos += partLength) < length)
					{
						partLength = encoded.charAt(pos);
						continue outer;
					}
					encoded = "";
					length = "".length();
					partLength = '\u0005';
					pos = -1;
				}
				key = 7;
				pos++;
				part = encoded.substring(Math.min(pos, length), Math.min(pos + partLength, length));
				pass = 0;
			}
		}
	}
	
	
	private static char[] decryptChars(final String s)
	{
		final char[] toCharArray = s.toCharArray();
		if (toCharArray.length == 1) {
			toCharArray[0] ^= '.';
		}
		return toCharArray;
	}
	
	
	private static String decryptString(int xor, final char[] array)
	{
		char[] array2 = array;
		for (int idx = 0; idx < array2.length; idx++) {
			int key;
			switch (idx % 7) {
				case 0:
					key = 75;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 36;
					break;
				case 4:
					key = 40;
					break;
				case 5:
					key = 29;
					break;
				default:
					key = 46;
					break;
			}
			array2[idx] = (char)(array2[idx] ^ (xor ^ key));
		}
		return new String(array2).intern();
	}
}
