package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A file chooser shown in its own dialog, with a description line above it, an option panel
 * below it and, with {@link ChooserFlag#SHOW_MESSAGE_BAR}, a message line that clears itself
 * when the mouse moves after a while. Approving leaves the dialog open for the listener to
 * close; cancelling closes it.
 */
public class BaseFileChooser extends JFileChooser {
	private final Component parent;
	private final ChooserMode mode;
	private final EnumSet<ChooserFlag> flags;
	private final FormPanel optionPanel = new FormPanel();
	private final JLabel descriptionLabel = new JLabel();
	final JLabel statusLabel = new JLabel(" ");
	long idleStart;
	private JDialog dialog;

	public BaseFileChooser(Component parent, ChooserMode mode, String title, EnumSet<ChooserFlag> flags, String description,
			String toolTip, char mnemonic, String approveText, String approveTip, boolean multi, File selectedFile) {
		super(selectedFile == null || selectedFile.isDirectory() ? selectedFile : selectedFile.getParentFile());
		this.parent = parent;
		this.mode = mode;
		this.flags = flags == null ? EnumSet.noneOf(ChooserFlag.class) : EnumSet.copyOf(flags);
		setDialogType(mode == ChooserMode.SAVE ? SAVE_DIALOG : OPEN_DIALOG);
		setDialogTitle(title);
		setDescription(description);
		setToolTipText(toolTip);
		if (mnemonic != 0)
			setApproveButtonMnemonic(mnemonic);
		if (approveText != null)
			setApproveButtonText(approveText);
		if (approveTip != null)
			setApproveButtonToolTipText(approveTip);
		setMultiSelectionEnabled(multi);
		if (selectedFile != null && !selectedFile.isDirectory())
			setSelectedFile(selectedFile);
		addMouseMotionListener(new IdleMouseListener(this));
		addActionListener(e -> {
			if (CANCEL_SELECTION.equals(e.getActionCommand()) && dialog != null)
				dialog.setVisible(false);
		});
	}

	public BaseFileChooser(ChooserMode mode, Component parent, String title, File selectedFile) {
		this(parent, mode, title, null, null, null, '\0', null, null, false, selectedFile);
	}

	public BaseFileChooser(ChooserMode mode, Component parent, String title, EnumSet<ChooserFlag> flags, String approveTip,
			File selectedFile) {
		this(parent, mode, title, flags, null, null, '\0', null, approveTip, false, selectedFile);
	}

	/** The panel below the file list where choosers add their options. */
	public FormPanel getOptionPanel() {
		return optionPanel;
	}

	/** Sets the line shown above the file list; none when empty. */
	public void setDescription(String text) {
		descriptionLabel.setText(text);
		descriptionLabel.setVisible(text != null && !text.isEmpty());
	}

	/** The size of the file icons. */
	public int getIconSettings() {
		Icon icon = UIManager.getIcon("FileView.fileIcon");
		return icon == null ? 16 : icon.getIconHeight();
	}

	public void addFilter(FileFilter filter) {
		addChoosableFileFilter(filter);
	}

	/**
	 * Ends the set-up after the filters and options were added: moves the all-files filter to
	 * the end of the filter list and builds the dialog.
	 */
	public void configure() {
		FileFilter all = getAcceptAllFileFilter();
		FileFilter selected = getFileFilter();
		if (all != null && removeChoosableFileFilter(all)) {
			addChoosableFileFilter(all);
			setFileFilter(selected);
		}
		getDialog();
	}

	/** The dialog holding the chooser, made on first use. */
	public JDialog getDialog() {
		if (dialog == null) {
			Window owner = parent == null ? null
				: parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
			dialog = new JDialog(owner, getDialogTitle());
			JPanel content = new JPanel(new BorderLayout());
			content.add(descriptionLabel, BorderLayout.NORTH);
			content.add(this, BorderLayout.CENTER);
			JPanel south = new JPanel(new BorderLayout());
			south.add(optionPanel, BorderLayout.CENTER);
			if (flags.contains(ChooserFlag.SHOW_MESSAGE_BAR))
				south.add(statusLabel, BorderLayout.SOUTH);
			content.add(south, BorderLayout.SOUTH);
			dialog.setContentPane(content);
			dialog.pack();
			dialog.setLocationRelativeTo(parent);
		}
		return dialog;
	}

	public void setDialogVisible(boolean visible) {
		if (visible) {
			getDialog().setTitle(getDialogTitle());
			rescanCurrentDirectory();
		}
		onShown(visible);
		getDialog().setVisible(visible);
	}

	/** Called as the dialog is shown or hidden. */
	public void onShown(boolean shown) {
	}

	/** In a save chooser a name without extension gets the default extension of the filter. */
	@Override
	public void approveSelection() {
		File file = getSelectedFile();
		if (mode == ChooserMode.SAVE && file != null && file.getName().indexOf('.') < 0) {
			List<String> extensions = getFilterExtensions(getFileFilter());
			String ext = extensions.isEmpty() ? "" : extensions.get(extensions.size() - 1);
			if (!ext.isEmpty())
				setSelectedFile(new File(file.getPath() + (ext.startsWith(".") ? ext : "." + ext)));
		}
		super.approveSelection();
	}

	/** The extensions a filter takes, the default one last. */
	protected List<String> getFilterExtensions(FileFilter filter) {
		List<String> result = new ArrayList<>();
		if (filter instanceof FileNameExtensionFilter) {
			for (String s : ((FileNameExtensionFilter) filter).getExtensions())
				result.add(s);
			if (!result.isEmpty())
				result.add(result.get(0));
		}
		return result;
	}
}
