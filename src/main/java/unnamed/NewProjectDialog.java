package unnamed;

import java.awt.CardLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class NewProjectDialog extends SolsaVoDialog
{
	private static final NameCount[] fileSpecs;
	private static final ReportOptions[] projectTypes;
	private static final String[] strings;

	private ReportOptions type = projectTypes[0];

	private JLabel stepLabel;
	private FormPanel cardPanel;
	private CardLayout cardLayout;
	private JButton backButton;
	private JButton nextButton;
	private CustomFileChooser fileChooser;
	private JComboBox<ReportOptions> typeBox;
	private JTextField nameField;
	private JCheckBox subfolderBox;
	private JLabel[] fieldLabels;
	private JTextField[] fieldValues;
	private JCheckBox showAllBox;
	private JTextField locationField;
	private JTextField pathField;
	private JCheckBox openBox;
	private JCheckBox applyBox;
	
	private String[] cardNames;
	private String[] stepTexts;
	private int step;
	private final String title = strings[10];
	private File selectedFile;
	private boolean defaultSubfolder;

	public NewProjectDialog(Window parent, File dir, boolean importMode)
	{
		super(parent, strings[6], EnumSet.of(Flags.DOUBLE_PACK));
		init(dir, importMode, false, null);
	}

	public NewProjectDialog(Window parent, File dir, boolean importMode, boolean altReport, 
			boolean subfolder, String fileName)
	{
		super(parent, strings[40], EnumSet.of(Flags.DOUBLE_PACK));
		defaultSubfolder = subfolder;
		init(dir, importMode, altReport, fileName);
	}

	public File getFile()
	{
		return selectedFile;
	}

	public void reset(File dir, boolean importMode, String fileName)
	{
		step = 0;
		updateStep();
		fileChooser.setSelectedFile(dir);
		fileChooser.setCurrentDirectory(dir);
		nameField.setText(fileName != null ? fileName : "");
		subfolderBox.setSelected(defaultSubfolder);
		loadFields();
		showAllBox.setSelected(false);
		updateFieldVisibility();
		openBox.setSelected(importMode);
		applyBox.setSelected(false);
	}

	@Override public void setVisible(boolean vis)
	{
		if(vis)
		{
			nameField.requestFocusInWindow();
			if(!nameField.getText().isEmpty())
			{
				nameField.selectAll();
			}
		}
		super.setVisible(vis);
	}

	private FormPanel createTypePanel(boolean altReport)
	{
		FormPanel p = new FormPanel();

		p.addLabel(strings[36], 768);

		typeBox = new CompactComboBox<>(strings[22]);
		for(ReportOptions r : projectTypes)
		{
			typeBox.addItem(r);
		}
		type = altReport ? projectTypes[1] : projectTypes[0];
		typeBox.setSelectedItem(type);
		typeBox.addActionListener((ev) ->
		{
			ReportOptions choice = ComboUtil.getSelected(typeBox);
			if(choice.equals(type))
			{
				return;
			}
			type = choice;
			loadFields();
			updateFieldVisibility();
		});

		p.add(typeBox, 33283);

		String s = strings[37];
		p.addLabel(s, 33793);

		nameField = new InputField(s);
		p.add(nameField, 33819);

		subfolderBox = new JCheckBox(strings[3]);
		subfolderBox.setToolTipText(strings[29]);
		subfolderBox.setSelected(defaultSubfolder);
		p.add(subfolderBox, 32793);
		return p;
	}

	private boolean validateName()
	{
		fileChooser.approveSelection();
		File selectedFile = fileChooser.getSelectedFile();
		if(selectedFile == null)
		{
			MessageDialog.showWarning(this, strings[43]);
			return false;
		}
		String name = nameField.getText().trim();
		if(name.isEmpty())
		{
			MessageDialog.showWarning(this, strings[34]);
			return false;
		}
		if(!name.matches(strings[4]))
		{
			MessageDialog.showWarning(this, strings[25]);
			return false;
		}
		return true;
	}

	private boolean validateFields()
	{
		for(int i = 0; i < fileSpecs.length; i++)
		{
			String entry = fieldValues[i].getText();
			if(!entry.matches(strings[20]))
			{
				String s = fileSpecs[i].name;
				MessageDialog.showWarning(this, strings[39] + s + strings[44]);
				return false;
			}
		}
		return true;
	}

	private void clearFields()
	{
		for(int i = 0; i < fileSpecs.length; i++)
		{
			fieldValues[i].setText("");
		}
	}

	private FormPanel createOptionsPanel()
	{
		FormPanel p = new FormPanel();

		String s = strings[23];
		p.addLabel(s, 33793);

		locationField = new InputField(s);
		locationField.setEditable(false);
		p.add(locationField, 3);

		s = strings[1];
		p.addLabel(s, 33793);

		pathField = new InputField(s);
		pathField.setEditable(false);
		p.add(pathField, 3);

		openBox = new JCheckBox(strings[33]);
		p.add(openBox, 32769);

		applyBox = new JCheckBox(strings[16]);
		p.add(applyBox, 32769);

		p.addSpacer(97);
		p.finishLayout();
		return p;
	}

	private FormPanel createFieldsPanel()
	{
		FormPanel p = new FormPanel();

		showAllBox = new JCheckBox(strings[5]);
		showAllBox.addActionListener((ev) -> updateFieldVisibility());
		p.add(showAllBox, 32769);

		fieldLabels = new JLabel[fileSpecs.length];
		fieldValues = new InputField[fileSpecs.length];

		for(int i = 0; i < fileSpecs.length; i++)
		{
			NameCount s = fileSpecs[i];
			fieldLabels[i] = p.addLabel(s.name, 16640);
			fieldValues[i] = new InputField(s.name);
			p.add(fieldValues[i], 11);
		}

		p.addButton(strings[32], null, 515, (ActionListener) (ev) ->
		{
			String cmd = ev.getActionCommand();

			if(cmd.equals(strings[42]))
			{
				loadFields();
			}
			else if(cmd.equals(strings[19]))
			{
				clearFields();
			}
		});

		p.addSpacer(97);
		p.finishLayout();
		return p;
	}

	@SuppressWarnings("serial") private void init(File rootFolder, final boolean importMode,
			final boolean altReport, final String fileName)
	{
		FormPanel panel = new FormPanel();
		setContentPane(panel);

		cardPanel = new FormPanel();
		cardLayout = new CardLayout();
		cardPanel.setLayout(cardLayout);

		cardNames = new String[3];
		stepTexts = new String[3];

		FormPanel p = createLocationPanel(altReport);
		cardPanel.add(p, strings[12]);
		cardNames[0] = strings[18];
		stepTexts[0] = strings[38];

		p = createFieldsPanel();
		cardPanel.add(p, strings[31]);
		cardNames[1] = strings[7];
		stepTexts[1] = strings[2];

		p = createOptionsPanel();
		cardPanel.add(p, strings[48]);
		cardNames[2] = strings[30];
		stepTexts[2] = strings[9];

		stepLabel = new JLabel(stepTexts[0]);
		panel.add(stepLabel, 33281);
		panel.add(new JScrollPane(cardPanel), 31);

		SlotPanel buttons = panel.addButton(strings[27], null, 515,
				buttonListener);
		backButton = buttons.findButton(strings[45]);
		nextButton = buttons.findButton(strings[13]);

		backButton.setEnabled(false);
		getRootPane().setDefaultButton(nextButton);
		nextButton.requestFocusInWindow();
		reset(rootFolder, importMode, fileName);
	}

	@SuppressWarnings("serial") private FormPanel createLocationPanel(boolean altReport)
	{
		FormPanel panel = new FormPanel();

		fileChooser = new CustomFileChooser(ChooserMode.CHOOSE, null, strings[0], null);

		FormPanel p = createTypePanel(altReport);
		fileChooser.getOptionPanel().add(p, 1415);
		fileChooser.setControlButtonsAreShown(false);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.configure();
		panel.add(fileChooser.getDialog().getContentPane(), 31);
		return panel;
	}

	private final ActionListener buttonListener = (ev) ->
	{
		String cmd = ev.getActionCommand();

		if(cmd.equals(strings[13]))
		{
			if(step >= cardNames.length - 1)
			{
				return;
			}
			if(step == 0 && !validateName())
			{
				return;
			}
			if(step == 1 && !validateFields())
			{
				return;
			}
			if(step == 0 && type.enabled)
			{
				step++;
			}
			step++;
			updateStep();
		}
		else if(cmd.equals(strings[28]))
		{
			if(step < 1)
			{
				return;
			}
			if(step == 2 && type.enabled)
			{
				step--;
			}
			step--;
			updateStep();
			nextButton.requestFocusInWindow();
		}
		else if(cmd.equals(strings[8]))
		{
			setVisible(false);
		}
		else if(cmd.equals(title))
		{
			createProject();
		}
	};

	private void createProject()
	{
		FileSelection2 selection = buildResult();
		boolean result = FileUtils2.confirmCreate(selection.sourceFile, this, false, selection.entries);
		if(result)
		{
			selectedFile = selection.sourceFile;
			setVisible(false);
			FileCleaner.clean(selection.sourceFile);
			AppContext cxt = AppContext.current();
			cxt.open(selection.sourceFile, cxt, true, false, true, true, true);
			FileUtils2 file = FileUtils2.lookup(selection.sourceFile);
			if(file != null)
			{
				if(type.label != null)
				{
					file.getSettings().setOption(type.level, 41, type.label);
				}
				if(applyBox.isSelected())
				{
					file.applyOptions(true, true, true, false);
				}
				if(openBox.isSelected())
				{
					file.bindContext(cxt);
				}
			}
		}
	}

	private FileSelection2 buildResult()
	{
		FileSelection2 selection = new FileSelection2();
		selection.targetFile = fileChooser.getSelectedFile();
		String filename = nameField.getText().trim();
		String ext = FileUtils2.getExtension();
		if(filename.endsWith(ext) && filename.length() > ext.length())
		{
			filename = filename.substring(0, filename.length() - ext.length());
		}
		if(subfolderBox.isSelected())
		{
			selection.targetFile = new File(selection.targetFile, filename);
		}
		selection.sourceFile = new File(selection.targetFile, 
				filename + ext);
		selection.entries = new ArrayList<>();
		for(int i = 0; i < fileSpecs.length; i++)
		{
			String s = fieldValues[i].getText().trim();
			if(!s.isEmpty())
			{
				selection.entries.add(new IndexedLabel(fileSpecs[i].count, s));
			}
		}
		return selection;
	}

	private void loadFields()
	{
		for(int i = 0; i < fileSpecs.length; i++)
		{
			NameCount rec = fileSpecs[i];
			IndexedLabel entry = type.entries.get(rec.count);
			fieldValues[i].setText(entry != null ? entry.getLabel() : "");
		}
	}

	private void updateStep()
	{
		stepLabel.setText(stepTexts[step]);
		// The cards' names are blank text: the cards are shown by their order, one a step.
		cardLayout.first(cardPanel);
		for(int i = 0; i < step; i++)
		{
			cardLayout.next(cardPanel);
		}
		backButton.setEnabled(step != 0);
		if(step == cardNames.length - 1)
		{
			nextButton.setText(strings[26]);
			FileSelection2 selection = buildResult();
			locationField.setText(selection.targetFile.getAbsolutePath());
			pathField.setText(selection.sourceFile.getAbsolutePath());
		}
		else
		{
			nextButton.setText(strings[21]);
		}
	}

	private void updateFieldVisibility()
	{
		for(int i = 0; i < fileSpecs.length; i++)
		{
			boolean show = showAllBox.isSelected();
			if(!show)
			{
				NameCount rec = fileSpecs[i];
				IndexedLabel label = type.entries.get(rec.count);
				show = label != null;
			}
			fieldLabels[i].setVisible(show);
			fieldValues[i].setVisible(show);
		}
	}

	private static char[] prepareKey(String s)
	{
		char[] chars = s.toCharArray();
		if(chars.length == 1)
		{
			chars[0] ^= 0x29;
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars)
	{
		for(int i = 0; i < chars.length; i++)
		{
			int mask;
			switch(i % 7)
			{
			case 0:
				mask = 39;
				break;
			case 1:
				mask = 52;
				break;
			case 2:
				mask = 93;
				break;
			case 3:
				mask = 44;
				break;
			case 4:
				mask = 95;
				break;
			case 5:
				mask = 29;
				break;
			default:
				mask = 41;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	// Decodes the string table in two passes over length-prefixed chunks
	static
	{
		String[] strs = new String[49]; java.util.Arrays.fill(strs, "");
		int num = 0;
		String msg = "";
		int msgLength = "".length();
		char len = '\u0007';
		int pos = -1;
		outer: while(true)
		{
			int key = 56;
			pos++;
			String str = msg.substring(Math.min(pos, msgLength), Math.min(pos + len, msgLength));
			int stage = -1;
			while(true)
			{
				String decoded = decrypt(key, prepareKey(str));
				switch(stage)
				{
				case 0:
				{
					strs[num++] = decoded;
					if((pos += len) < msgLength)
					{
						len = msg.charAt(pos);
						break;
					}
					strings = strs;
					fileSpecs = new NameCount[]
					{
							new NameCount(strings[35], 0x5E), new NameCount(strings[41], 0x5F),
							new NameCount(strings[46], 0x60), new NameCount(strings[11], 0x61),
							new NameCount(strings[14], 0x62), new NameCount(strings[47], 0x63),
							new NameCount(strings[15], 0x64), new NameCount(strings[17], 0x65),
							new NameCount(strings[24], 0x66)
					};
					projectTypes = new ReportOptions[]
					{
							new FlagOptions(), new FormatOptions(), new LineOptions()
					};
					break outer;
				}
				default:
					strs[num++] = decoded;
					if((pos += len) < msgLength)
					{
						len = msg.charAt(pos);
						continue outer;
					}
					msg = "";
					msgLength = "".length();
					len = '\n';
					pos = -1;
					break;
				}
				key = 120;
				pos++;
				str = msg.substring(Math.min(pos, msgLength), Math.min(pos + len, msgLength));
				stage = 0;
			}
		}
	}
}
