package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.filechooser.FileFilter;

public class ChartWindow extends Display implements ActionListener {
	static final DecimalFormat decimalFormat;

	private static final FileFilter csvFilter;

	final JSlider scaleSlider;
	final JScrollBar scrollBar;
	private final JCheckBox linkCheckBox;
	JLabel statusLabel;
	JLabel infoLabel;
	private final JLabel hintLabel;
	ResultPanel graphPanel;
	private final FormPanel contentPanel;
	private final JPanel buttonPanel;
	private final IconToggleButton dockButton;
	private final IconToggleButton pinCheckBox;
	private MaskedCheckBoxMenuItem alwaysOnTopItem;

	Dataset data;
	double[][] values;
	final String baseTitle;
	final String sourcePath;
	List<? extends Series> series;
	boolean[] visibleSeries;
	int visibleCount = 1;

	ComponentRegistry owner;
	private boolean frozen;
	private ActionItem reloadItem;

	int selectedStart = -1;
	int selectedEnd = -1;
	int anchorStart = -1;
	int hoverIndex = -1;

	boolean[] flagged;

	private int[] startIndexByTime;
	private int[] endIndexByTime;
	int firstIndex = -2;
	int lastIndex;
	private int fallbackIndex;

	boolean followSelection;
	boolean showGrid = true;
	boolean showAxes = true;
	boolean showLegend = true;
	boolean vertical;

	private String fileName;
	private String filePath;
	private final ActionListener seriesToggleListener = e -> {
		String seriesName = e.getActionCommand();
		boolean visible = ((JCheckBoxMenuItem) e.getSource()).getState();
		for (int i = 0; i < series.size(); i++) {
			if (series.get(i).getName().equals(seriesName)) {
				visibleSeries[i] = visible;
				break;
			}
		}
		hoverIndex = -1;
		statusLabel.setText(" ");
		infoLabel.setText(" ");
		computeMaxValue();
		graphPanel.repaint();
	};

	double maxValue;
	int scrollOffset;
	int visibleWindow;
	int zoom = 5;
	boolean dataChanged;
	boolean normalized;
	private CharsetFileChooser saveDialog;
	private static final String[] strings;

	// Decodes the string table.
	static {
		String[] decoded = new String[64]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '\b';
		int index = -1;
		outer:
		while (true) {
			int key = 91;
			index++;
			String chunk = packed.substring(Math.min(index, length), Math.min(index + chunkLength, length));
			int stage = -1;
			while (true) {
				String value = decryptString(key, toCharArrayXor(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((index += chunkLength) < length) {
							chunkLength = packed.charAt(index);
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ((index += chunkLength) < length) {
							chunkLength = packed.charAt(index);
							continue outer;
						}
						packed = "";
						length = "".length();
						chunkLength = '\u0005';
						index = -1;
						break;
				}
				key = 7;
				index++;
				chunk = packed.substring(Math.min(index, length), Math.min(index + chunkLength, length));
				stage = 0;
			}
		}
		strings = decoded;
		decimalFormat = new DecimalFormat();
		decimalFormat.setMaximumFractionDigits(1);
		decimalFormat.setDecimalSeparatorAlwaysShown(false);
		csvFilter = new ExtensionFilter(strings[10], strings[43]);
	}

	public ChartWindow(
			Dataset entry,
			boolean normalized,
			String name,
			String fileName,
			List<? extends Series> series,
			ComponentRegistry owner,
			String path,
			boolean[] flags) {

		super(null, null, normalized ? 1 : 0, ViewMode.CPG, 1, -1);

		data = entry;
		baseTitle = name;
		sourcePath = fileName;
		this.series = series;
		this.owner = owner;
		updateTitle(path);

		visibleSeries = new boolean[this.series.size()];
		visibleSeries[this.series.size() - 1] = true;
		setValues(data.values, true);
		computeIndexTables();
		if (flags != null) {
			computeFlags(flags);
		}

		Container contentPane = getContentContainer();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPanel = new FormPanel();
		contentPane.add(contentPanel, strings[34]);
		statusLabel = new JLabel(" ");
		infoLabel = new JLabel(" ");
		buttonPanel = new JPanel(false);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		dockButton = ButtonFactory2.createEscapeButton(statusLabel);
		dockButton.addActionListener(this);
		dockButton.setSelected(floatingFrame == null);
		if (!isDockable()) {
			ComboUtil.setItemEnabled(dockButton, false);
		}
		buttonPanel.add(dockButton);
		pinCheckBox = ButtonFactory2.createAlwaysOnTopButton(statusLabel);
		pinCheckBox.setVisible(floatingFrame != null);
		pinCheckBox.addActionListener(this);
		buttonPanel.add(pinCheckBox);
		buttonPanel.add(statusLabel);
		contentPane.add(buttonPanel, strings[36]);
		updateVisibility();
		hintLabel = new JLabel(strings[54]);

		scaleSlider = new JSlider();
		scaleSlider.getAccessibleContext().setAccessibleName(strings[45]);
		scaleSlider.addChangeListener(e -> {
			zoom = scaleSlider.getValue();
			if (followSelection) {
				scrollOffset = fallbackIndex;
			}
			graphPanel.repaint();
		});
		linkCheckBox = new JCheckBox(strings[55], false);
		linkCheckBox.addActionListener(e -> {
			followSelection = linkCheckBox.isSelected();
			if (followSelection && scrollOffset != fallbackIndex) {
				scrollOffset = fallbackIndex;
				graphPanel.repaint();
			}
		});
		scrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
		scrollBar.addAdjustmentListener(e -> {
			if (scrollOffset == e.getValue()) {
				return;
			}
			scrollOffset = e.getValue();
			if (followSelection) {
				ChartWindow.this.owner.scrollToRow(data.startRows[scrollOffset], false);
				mapTimeIndices(ChartWindow.this.owner.getFirstVisibleRow(), ChartWindow.this.owner.getLastVisibleRow());
			}
			graphPanel.repaint();
		});
		graphPanel = new ResultPanel(this);

		layoutComponents();
		setMenus(createMenus());
		buildMenuBar();
		updateSize();
		placeWindow();
		getFrameComponent().validate();
		applyState(getSavedState());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		boolean state = e.getSource() instanceof AbstractButton
				&& ((AbstractButton) e.getSource()).isSelected();
		if (command.equals(strings[62])) {
			closeWindow();
		} else if (command.equals(strings[48])) {
			showSaveDialog();
		} else if (command.startsWith(strings[21])) {
			if (owner != null) {
				owner.detachChart();
			}
		} else if (command.equals(strings[33])) {
			showOptions();
		} else if (command.equals(strings[9])) {
			if (state == vertical) {
				return;
			}
			vertical = state;

			int oldW = graphPanel.getWidth();
			int oldH = graphPanel.getHeight();

			layoutComponents();

			hoverIndex = -1;
			statusLabel.setText(" ");
			infoLabel.setText(" ");

			graphPanel.setPreferredSize(new Dimension(oldH, oldW));
			contentPanel.validate();
			getFrameComponent().setSize(1, 1);
			fitToContent();
			graphPanel.setPreferredSize(null);
		} else if (command.equals(strings[38])) {
			showLegend = ((JCheckBoxMenuItem) e.getSource()).getState();
			graphPanel.repaint();
		} else if (command.equals(strings[51])) {
			showAxes = ((JCheckBoxMenuItem) e.getSource()).getState();
			graphPanel.repaint();
		} else if (command.equals(strings[59])) {
			showGrid = ((JCheckBoxMenuItem) e.getSource()).getState();
			graphPanel.repaint();
		} else if (command.equals(strings[14])) {
			if (floatingFrame == null || floatingFrame.isAlwaysOnTop() == state) {
				return;
			}
			floatingFrame.setKeepOnTop(state);
			if (pinCheckBox.isSelected() != state) {
				pinCheckBox.setSelected(state);
			}
			if (alwaysOnTopItem.isSelected() != state) {
				alwaysOnTopItem.setSelected(state);
			}
		} else if (command.equals(strings[25])) {
			if (dockHost != null) {
				undockWindow();
			}
		} else if (command.equals(strings[44])) {
			if (dockHost == null) {
				dockWindow();
			}
		} else {
			AppContext.getInstance().dispatch(e);
		}
	}

	public void detachData() {
		if (owner == null) {
			return;
		}
		owner = null;
		reloadItem.setEnabled(false);
		updateTitle(null);
		flagged = null;
		startIndexByTime = null;
		endIndexByTime = null;
		graphPanel.repaint();
	}

	@Override
	public void dockWindow() {
		if (dockHost != null) {
			return;
		}
		if (saveDialog != null) {
			saveDialog.getDialog().dispose();
			saveDialog = null;
		}
		if (pinCheckBox != null) {
			pinCheckBox.setVisible(false);
		}
		if (alwaysOnTopItem != null) {
			ComboUtil.setItemEnabled(alwaysOnTopItem, false);
		}
		if (dockButton != null) {
			dockButton.setSelected(true);
		}
		super.dockWindow();
	}

	@Override
	public void undockWindow() {
		if (floatingFrame != null) {
			return;
		}
		if (pinCheckBox != null) {
			pinCheckBox.setVisible(true);
		}
		if (alwaysOnTopItem != null) {
			ComboUtil.setItemEnabled(alwaysOnTopItem, true);
		}
		super.undockWindow();
		if (pinCheckBox != null) {
			pinCheckBox.setSelected(floatingFrame.isAlwaysOnTop());
		}
		if (alwaysOnTopItem != null) {
			alwaysOnTopItem.setSelected(floatingFrame.isAlwaysOnTop());
		}
		if (dockButton != null) {
			dockButton.setSelected(false);
		}
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	/**
	 * Selects the entries lying between the given start and end positions.
	 */
	public void highlightRange(int currentChannel, int time, int channelCount, int sampleCount) {
		if (frozen) {
			return;
		}
		if (currentChannel == -1) {
			if (selectedStart == -1) {
				return;
			}
			selectedStart = -1;
			graphPanel.repaint();
			return;
		}

		int len = startIndexByTime.length;

		int start = startIndexByTime[currentChannel >= len ? len - 1 : currentChannel];
		int end = endIndexByTime[channelCount >= len ? len - 1 : channelCount];
		while (start < values.length
				&& (data.endRows[start] < currentChannel
				|| (data.endRows[start] == currentChannel && data.endColumns[start] < time))) {
			start++;
		}
		if (start == values.length) {
			start--;
		}
		while (end >= 0
				&& (data.startRows[end] > channelCount
				|| (data.startRows[end] == channelCount && data.startColumns[end] > sampleCount))) {
			end--;
		}
		if (end == -1) {
			end++;
		}
		if (start > end) {
			if (selectedStart == -1) {
				return;
			}
			selectedStart = -1;
			graphPanel.repaint();
			return;
		}
		if (anchorStart != -1 && start == selectedStart && end == selectedEnd) {
			return;
		}
		anchorStart = start;
		selectedStart = start;
		selectedEnd = end;
		int offset = scrollOffset;
		if (selectedEnd > offset + visibleWindow - 1) {
			offset = selectedEnd - visibleWindow + 1;
		}
		if (selectedStart < offset) {
			offset = selectedStart;
		}
		if (offset != scrollOffset) {
			scrollBar.setValue(offset);
		} else {
			graphPanel.repaint();
		}
	}

	public void loadFile(String filePath) {
		updateTitle(filePath);
	}

	public void setFlags(boolean[] flags) {
		if (frozen) {
			return;
		}
		computeFlags(flags);
		graphPanel.repaint();
	}

	public void setFrozen(boolean isFrozen) {
		if (frozen == isFrozen) {
			return;
		}
		frozen = isFrozen;
		updateTitle(null);
		if (frozen) {
			linkCheckBox.setEnabled(false);
			firstIndex = -2;
			followSelection = false;
		} else {
			followSelection = linkCheckBox.isSelected();
			linkCheckBox.setEnabled(true);
			refreshIndices();
		}
		graphPanel.repaint();
	}

	/**
	 * Updates the indices of the entries in the owner's visible range.
	 */
	public void updateIndexRange(int currentChannel, int time) {
		if (frozen) {
			return;
		}
		int oldFirst = firstIndex;
		int oldLast = lastIndex;
		mapTimeIndices(currentChannel, time);
		if (oldFirst != firstIndex || oldLast != lastIndex) {
			if (followSelection && firstIndex >= 0) {
				scrollOffset = firstIndex;
			}
			graphPanel.repaint();
		}
	}

	public void setData(Dataset entry, boolean[] flags) {
		boolean wasFrozen = frozen;
		if (frozen) {
			frozen = false;
		}
		data = entry;
		setValues(data.values, false);
		computeIndexTables();
		if (flags != null) {
			computeFlags(flags);
		}
		anchorStart = -1;
		selectedStart = -1;
		selectedEnd = -1;
		hoverIndex = -1;
		statusLabel.setText(" ");
		infoLabel.setText(" ");
		graphPanel.repaint();
		if (wasFrozen) {
			updateTitle(null);
		}
	}

	@Override
	public void onVisibilityChanged(boolean becameVisible) {
		super.onVisibilityChanged(becameVisible);
		if (becameVisible) {
			AppContext.getInstance().registerWindow(getTitle(), this, getWindowKey());
		} else {
			AppContext.getInstance().unregisterWindow(this, getWindowKey());
		}
	}

	@Override
	public void onCloseRequest(boolean force) {
		closeWindow();
	}

	@Override
	public void updateVisibility() {
		buttonPanel.setVisible(isButtonBarShown());
	}

	private void computeIndexTables() {
		int maxSample = data.endRows[values.length - 1];
		startIndexByTime = new int[maxSample + 1];
		endIndexByTime = new int[maxSample + 1];
		int startPointer = 0;
		for (int c = 0; c <= maxSample; c++) {
			while (startPointer < values.length && data.endRows[startPointer] < c) {
				startPointer++;
			}
			startIndexByTime[c] = startPointer;
		}
		int endPointer = values.length - 1;
		for (int c = maxSample; c >= 0; c--) {
			while (endPointer >= 0 && data.startRows[endPointer] > c) {
				endPointer--;
			}
			endIndexByTime[c] = endPointer;
		}
		refreshIndices();
	}

	private String buildCsv() {
		StringBuilder sb = new StringBuilder();
		sb.append(strings[46]);
		for (Series s : series) {
			sb.append(" ");
			sb.append(s.getName());
		}
		sb.append("\n");
		sb.append(strings[8]);
		for (Series s : series) {
			sb.append(" ");
			sb.append(s.getScale());
		}
		sb.append("\n");
		for (int i = 0; i < values.length; i++) {
			sb.append(i + 1);
			sb.append(" ");
			sb.append(data.startPositions[i] + 1);
			sb.append(" ");
			sb.append(data.endPositions[i] + 1);
			for (int j = 0; j < values[0].length; j++) {
				sb.append(" ");
				sb.append(values[i][j]);
			}
			sb.append("\n");
		}
		return sb.toString();
	}

	private String getTitle() {
		String name = fileName;
		return strings[29] + name + "";
	}

	private void refreshIndices() {
		if (owner == null) {
			firstIndex = -2;
			return;
		}
		mapTimeIndices(owner.getFirstVisibleRow(), owner.getLastVisibleRow());
		if (followSelection) {
			scrollOffset = fallbackIndex;
		}
	}

	final void applySelection() {
		if (owner == null || frozen) {
			return;
		}
		owner.selectRange(data.startRows[selectedStart], data.startColumns[selectedStart],
				data.endRows[selectedEnd], data.endColumns[selectedEnd], false);
	}

	private void layoutComponents() {
		contentPanel.setVisible(false);
		contentPanel.removeAll();
		scrollBar.setOrientation(vertical ? JScrollBar.VERTICAL : JScrollBar.HORIZONTAL);
		if (vertical) {
			contentPanel.add(hintLabel, 34049);
			contentPanel.add(scaleSlider, 1035);
			contentPanel.add(linkCheckBox, 33793);
			contentPanel.add(graphPanel, 1438);
			contentPanel.add(scrollBar, 1413);
		} else {
			contentPanel.add(hintLabel, 1280);
			contentPanel.add(scaleSlider, 1034);
			contentPanel.add(linkCheckBox, 1025);
			contentPanel.add(graphPanel, 1439);
			contentPanel.add(scrollBar, 1419);
		}
		contentPanel.setVisible(true);
	}

	private List<JMenu> createMenus() {
		List menus = new ArrayList<>();
		reloadItem = new ActionItem(65535, strings[37],
				'D', null, 0, 0, null);
		ToolMenu fileMenu = createFileMenu();
		commonItems[0].removeActionListener(this);
		menus.add(fileMenu);
		menus.add(new ToolMenu(1,
				strings[6], 'E', null, false,
				new Object[]{strings[11]}, this));
		menus.add(AppContext.createWindowMenu());
		boolean onTop = floatingFrame != null && floatingFrame.isAlwaysOnTop();
		alwaysOnTopItem = new MaskedCheckBoxMenuItem(strings[2], 'w', onTop);
		ComboUtil.setItemEnabled(alwaysOnTopItem, floatingFrame != null);
		menus.add(new ToolMenu(65535,
				strings[20], 'V', null, false,
				new Object[]{
						new MaskedCheckBoxMenuItem(strings[31], false),
						null,
						new MaskedCheckBoxMenuItem(strings[24], true),
						new MaskedCheckBoxMenuItem(strings[1], true),
						new MaskedCheckBoxMenuItem(strings[61], true),
						new ValueSeparator(1),
						new MenuLabel(strings[4]),
						new MenuLabel(strings[22]),
						new MenuLabel(strings[63]),
						new MenuLabel(strings[60]),
						new MenuLabel(strings[53]),
						new MenuLabel(strings[35]),
						alwaysOnTopItem},
				this));
		ToolMenu seriesMenu = new ToolMenu(65535,
				strings[41], 'D', null, false);
		for (int i = 0; i < series.size(); i++) {
			seriesMenu.addItem(new JCheckBoxMenuItem(
							series.get(i).getName(),
							visibleSeries[i]),
					seriesToggleListener);
		}
		menus.add(seriesMenu);
		menus.add(new MenuLabel(strings[47]));
		menus.add(new MenuLabel(strings[5]));
		menus.add(new MenuLabel(strings[3]));
		menus.add(new MenuLabel(strings[52]));
		menus.add(new MenuLabel(strings[12]));
		menus.add(new MenuLabel(strings[39]));
		return menus;
	}

	private ToolMenu createFileMenu() {
		ToolMenu menu = new ToolMenu(
				1, strings[58],
				'l', null, false,
				AppContext.getToolItems(), this);

		return new ToolMenu(
				65535, strings[27],
				'F', null, false,
				new Object[]{
						new MenuLabel(strings[49]),
						new ActionItem(
								1,
								strings[32]),
						new ActionItem(
								1,
								strings[40]),
						new ActionItem(
								65535,
								strings[15],
								(char) 0,
								null,
								KeyEvent.VK_W,
								ComboUtil.MENU_SHORTCUT_MASK,
								null),
						menu, null,
						new ActionItem(
								65535,
								strings[26],
								'S',
								null,
								KeyEvent.VK_S,
								ComboUtil.MENU_SHORTCUT_MASK,
								null),
						new ActionItem(
								1,
								strings[0]),
						new ValueSeparator(1),
						new MenuLabel(strings[17]),
						new MenuLabel(strings[18]),
						null,
						reloadItem,
						commonItems[0],
						strings[7],
						new ActionItem(
								1,
								strings[42], (char) 0, null,
								KeyEvent.VK_Q,
								ComboUtil.MENU_SHORTCUT_MASK,
								null)},
				this);
	}

	private void computeMaxValue() {
		visibleCount = 0;
		for (boolean visible : visibleSeries) {
			if (visible) {
				visibleCount++;
			}
		}
		if (visibleCount < 1) {
			visibleCount = 1;
		}
		double max = 0;
		for (double[] row : values) {
			for (int j = 0; j < row.length; j++) {
				if (!visibleSeries[j]) {
					continue;
				}
				double val = row[j];
				if (visibleCount > 1) {
					val *= series.get(j).getScale();
				}
				if (val > max) {
					max = val;
				}
			}
		}
		if (max == 0) {
			max = 1;
		}
		maxValue = max;
	}

	private void showSaveDialog() {
		if (saveDialog == null) {
			saveDialog = new CharsetFileChooser(
					ChooserMode.SAVE,
					parentComponent,
					strings[56],
					null,
					null, null,
					EnumSet.of(ChooserOption.CHARSET_CHOICE),
					EnumSet.noneOf(ChooserFlag.class),
					filePath == null ? null : new File(filePath));
			saveDialog.addChoosableFileFilter(csvFilter);
			saveDialog.configure();
			saveDialog.setFileFilter(csvFilter);
			saveDialog.getDialog().pack();
			saveDialog.getDialog().setLocationRelativeTo(parentComponent);
			saveDialog.addActionListener(e -> {
				if (e.getActionCommand().equals(strings[13])) {
					File file = saveDialog.getSelectedFile();
					if (file == null) {
						return;
					}
					if (!FileWriteGuard.confirmOutsideWrite(saveDialog, file)) {
						return;
					}

					ProgressGuard.pushWaitCursor();
					if (saveFile(
							file,
							saveDialog.resolveCharset(null),
							saveDialog.isBomSelected(),
							saveDialog.getDialog())) {
						saveDialog.setDialogVisible(false);
					}
					ProgressGuard.popWaitCursor();
				}
			});
		}
		if (filePath != null) {
			saveDialog.setCurrentDirectory(new File(filePath));
			int dot = fileName.lastIndexOf('.');
			if (dot >= 0) {
				String name = fileName.substring(0, dot) + strings[50];
				saveDialog.setSelectedFile(new File(filePath, name));
			}
		}
		saveDialog.setDialogTitle(strings[57] + fileName + strings[16]);
		saveDialog.setDialogVisible(true);
	}

	private boolean saveFile(File file, Charset charset, boolean bom, Component parent) {
		if (file.exists() && !MessageDialog.confirmFileOverwrite(parent, file)) {
			return false;
		}
		String error = FileUtils.saveStringBom(file, charset, bom, buildCsv());
		if (error != null) {
			MessageDialog.showWarning(parent, error);
			return false;
		}
		return true;
	}

	private void computeFlags(boolean[] flags) {
		if (frozen) {
			return;
		}
		if (flagged == null || flagged.length < values.length) {
			flagged = new boolean[values.length];
		}
		for (int i = 0; i < values.length; i++) {
			int start = data.startRows[i];
			int end = data.endRows[i];
			int k = start;
			while (k <= end && !flags[k]) {
				k++;
			}
			flagged[i] = k <= end;
		}
	}

	final void mapTimeIndices(int currentChannel, int time) {
		firstIndex = currentChannel >= startIndexByTime.length
				? values.length : startIndexByTime[currentChannel];
		int len = startIndexByTime.length;
		lastIndex = endIndexByTime[time >= len ? len - 1 : time];
		fallbackIndex = firstIndex;
		if (fallbackIndex < 0) {
			fallbackIndex = 0;
		}
		if (fallbackIndex >= values.length) {
			fallbackIndex = values.length - 1;
		}
	}

	private void updateTitle(String path) {
		String title = strings[23];
		if (owner != null && path != null) {
			File file = new File(path);
			fileName = file.getName();
			this.filePath = FileUtils.getParentPath(file);
		}
		String status = "";
		if (owner == null) {
			status = strings[19];
		} else if (frozen) {
			status += strings[28];
		}
		String titleText = title + fileName + status;
		if (filePath != null) {
			String p = filePath;
			titleText += strings[30] + p;
		}
		setWindowTitle(titleText);
		AppContext.getInstance().updateWindow(getTitle(), this, getWindowKey());
	}

	private void setValues(
			double[][] newValues,
			boolean normalized) {
		values = newValues;
		dataChanged = true;
		computeMaxValue();
		this.normalized = normalized;
	}

	@Override
	protected void onOpen() {
		super.onOpen();
		closeWindow();
	}

	@Override
	protected void closeWindow() {
		if (dockHost != null && closeLocked) {
			return;
		}
		if (owner != null) {
			owner.detachChart();
		}
		if (saveDialog != null) {
			saveDialog.getDialog().dispose();
			saveDialog = null;
		}
		getFrameComponent().transferFocus();
		AppContext.getInstance().unregisterWindow(this, getWindowKey());
		super.closeWindow();
		ComboUtil.unregister(windowGroup, this);
		super.disposeWindow();
	}

	@Override
	protected JComponent getFocusComponent() {
		return infoLabel;
	}

	@Override
	public void updateSize() {
		Dimension old = getHostComponent().getSize();
		getFrameComponent().setSize(old.width * 3 / 4, old.height * 2 / 3);
	}

	private static char[] toCharArrayXor(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x7d;
		}
		return chars;
	}

	private static String decryptString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 88;
					break;
				case 3:
					mask = 2;
					break;
				case 4:
					mask = 38;
					break;
				case 5:
					mask = 109;
					break;
				default:
					mask = 125;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
