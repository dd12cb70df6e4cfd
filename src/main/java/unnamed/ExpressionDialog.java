package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.jgrdi.Scope;

class ExpressionDialog
{
	private final ExpressionSource owner;
	private JDialog dialog;
	private JTextField expressionField;
	private JTextField indexFields[];
	JButton useButton;
	final DesktopController controller;
	
	
	ExpressionDialog(DesktopController controller, ExpressionSource owner)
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
	
	
	public void apply(String name, Scope scope)
	{
		controller.openViewer(name, scope, null);
	}
	
	
	public void show(Component parent)
	{
		if (dialog != null && expressionField != null) {
			if (owner != null) {
				expressionField.setText(owner.getExpression());
				fillFields(owner.getScope());
			}
			dialog.setVisible(true);
			expressionField.requestFocusInWindow();
			return;
		}
		
		dialog = SolsaVoDialog.createDialog(parent);
		dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		dialog.setTitle(
			owner == null 
			? labels[12]
			: labels[3]);
		
		Container contentPane = dialog.getContentPane();
		FormPanel panel = new FormPanel();
		
		PinToggleButton pinButton = new PinToggleButton(
			labels[1],
			labels[10],
			IconLoader.load(IconKind.PIN), 
			IconLoader.load(IconKind.PIN_OFF), 
			labels[6],
			false);
		pinButton.setMargin(new Insets(0, 0, 0, 0));
		panel.add(pinButton, 33281);
		
		String exprText = labels[15];
		panel.addLabel(exprText, 1027);
		expressionField = new ExpressionTextField(true, exprText);
		if (owner != null)
			expressionField.setText(owner.getExpression());
		panel.add(expressionField, 3);
		
		panel.addLabel(
			owner == null 
			? labels[2]
			: labels[13],
			1035);
		
		FormPanel indexFieldPanel = new FormPanel();
		indexFieldPanel.setBorder(BorderFactory.createEtchedBorder());
		panel.add(
			indexFieldPanel, 
			3);
		
		if (owner == null) {
			useButton = indexFieldPanel.addButton(
				labels[9],
				513, 
				e -> useCurrentScope());
			useButton.setEnabled(controller.provider != null);
		}
		
		List<String> argumentNames = controller.scopeFactory.getArgumentNames();
		indexFields = new InputField[argumentNames.size()];
		for (int i = 0; i < indexFields.length; i++) {
			int flags = owner != null && i == 0 
				? 512 
				: 0;
			String label = labels[0];
			if (indexFields.length > 1) {
				label = argumentNames.get(i);
				indexFieldPanel.addLabel(label, 0x4000 | flags);
			}
			indexFields[i] = new InputField(30, label);
			indexFieldPanel.add(indexFields[i], 0xb | flags);
		}
		indexFieldPanel.finishLayout();
		
		if (owner != null)
			fillFields(owner.getScope());
		
		contentPane.add(panel);
		ActionListener listener = e -> {
			String command = e.getActionCommand();
			if (command.equals(labels[5])) {
				dialog.setVisible(false);
			}
			else if (command.equals(labels[14])) {
				if (owner != null) {
					expressionField.setText(owner.getExpression());
					fillFields(owner.getScope());
				}
			}
			else if (command.equals(labels[16])) {
				String text = expressionField.getText();
				if (text == null)
					return;
				
				List<String> args = new ArrayList<>();
				boolean hasText = false;
				for (JTextField field : indexFields) {
					String fieldText = field.getText().trim();
					hasText |= !fieldText.isEmpty();
					args.add(fieldText);
				}
				
				Scope scope = null;
				if (hasText) {
					try { scope = controller.scopeFactory.fromArguments(args); }
					catch (ExpressionException ex) {
						String msg = ExceptionFormatter.format(ex);
						MessageDialog.showError(controller, null, labels[17] + msg);
						return;
					}
				}
				
				if (owner == null)
					apply(text, scope);
				else {
					owner.setExpression(text, scope);
					controller.refreshViews();
				}
				
				// A pinned dialog stays open and shows the applied scope.
				if (!pinButton.isPinned()) {
					dialog.setVisible(false);
					return;
				}
				fillFields(scope);
			}
		};
		panel.addButton(
			owner == null 
			? labels[7]
			: labels[4],
			labels[8],
			515, 
			listener);
		
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		expressionField.requestFocusInWindow();
	}
	
	
	private void fillFields(Scope scope)
	{
		if (indexFields == null)
			return;
		if (scope == null) {
			for (JTextField field : indexFields)
				field.setText("");
		}
		else {
			List<String> values = scope.getTextDescription();
			for (int i = 0; i < indexFields.length; i++)
				indexFields[i].setText(values.get(i));
		}
	}
	
	
	private void useCurrentScope()
	{
		ScopeProvider sp = controller.provider;
		if (sp == null)
			return;
		
		sp.runWhenReady(() -> {
			Scope scope = sp.currentScope();
			SwingUtilities.invokeLater(() -> {
				if (scope == null) {
					MessageDialog.showError(controller, null, labels[11]);
					return;
				}
				fillFields(scope);
			});
		});
	}
	
	
	private static final String labels[] = new String[18];
	
	
	// Decodes the label table.
	static 
	{
		java.util.Arrays.fill(labels, "");
		int count = 0;
		String encoded = "";
		int length = "".length();
		char partLength = '\u0005';
		int pos = -1;
		outer:
		while (true)
		{
			int key = 51;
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
					partLength = '\u0002';
					pos = -1;
				}
				key = 30;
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
			toCharArray[0] ^= 'i';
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
					key = 115;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 115;
					break;
				case 4:
					key = 19;
					break;
				case 5:
					key = 12;
					break;
				default:
					key = 105;
					break;
			}
			array2[idx] = (char)(array2[idx] ^ (xor ^ key));
		}
		return new String(array2).intern();
	}
}
