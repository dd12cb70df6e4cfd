package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

/*
 * Base dialog that edits a list of option values and a grid of per-row values,
 * keeping the widgets in step with the values stored in a RenderContext.
 * Subclasses build the layout and decide what happens on apply and after saving.
 */
abstract class SettingsDialog
extends SolsaVoDialog
implements ActionListener {
    final RenderContext context;

    public String[] buttonCommands;

    public CheckBoxCell[] widgets;

    public CheckBoxCell[][] gridWidgets;

    public boolean updating;

    public boolean dirty;

    private static final String[] strings;

    //*****************************
    // constructor/initialization
    //*****************************

    SettingsDialog(RenderContext context_, JFrame owner, EnumSet modal_) {
        // super func
        super(owner, modal_);
        // remember the renderer
        context = context_;
        // create button commands
        buttonCommands = new String[] {strings[24], strings[17], strings[12], strings[21]};
        // create value fields and buttons
        widgets = new CheckBoxCell[106];
        gridWidgets = new CheckBoxCell[RenderContext.gridRows][];
        for (int cnt = 0; cnt < RenderContext.gridRows; cnt++)
            gridWidgets[cnt] = new CheckBoxCell[64];
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new CloseListener(this, context_));
    }


    //*****************************
    // event handling
    //*****************************



    @Override
    public void actionPerformed(final ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals(strings[10])) {
            applySettings();
            return;
        }
        if (command.equals(strings[15])) {
            reloadAll(false);
            onShown();
        }
        if ((command.equals(strings[1]) || command.equals(strings[5])) && isModified()) {
            int oldCount = context.getChangeCount(84);
            saveValues();
            if (oldCount != context.getChangeCount(84) && command.equals(strings[25]))
                pack();
        }
        if (command.equals(strings[0]))
            setVisible(false);
        if (command.equals(strings[27]))
            confirmClose();
    }

    public void confirmClose() {
        if (isModified())
            if (!MessageDialog.confirmOkCancel(this, strings[6]))
                return;
        setVisible(false);
    }


    //*****************************
    // initializion methods
    //*****************************


    public void onInit() { }


    public void createLabel(int cnt) {
        CheckBoxValueField label;
        label = new CheckBoxValueField(RenderContext.options[cnt].caption);
        widgets[cnt] = new CheckBoxCell(label);
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        label.setMargin(new Insets(0, 0, 0, 0));
        widgets[cnt].setHorizontalTextPosition(SwingConstants.LEFT);
    }

    public void createToggle(int cnt) {
        NumberField toggle = null;
        if (RenderContext.options[cnt].kind == 1)
            toggle = new ButtonToggleField(4, RenderContext.options[cnt].caption);
        else if (RenderContext.options[cnt].kind == 0)
            toggle = new NumberField(4, RenderContext.options[cnt].caption);
        widgets[cnt] = new CheckBoxCell(toggle);
        widgets[cnt].setHorizontalTextPosition(SwingConstants.LEFT);
    }


    public void createEditor(int cnt)
    {
        ValueEditor editor = null;

        if      (RenderContext.options[cnt].kind == 1)
        {
            RangeDef range = (RangeDef)RenderContext.options[cnt];
            editor = new IntegerSlider(range.min, range.max, range.min);
        }
        else if (RenderContext.options[cnt].kind == 5)
        {
            editor = new ToggleGroupPanel(RenderContext.toggleValues, false);
        }
        else if (RenderContext.options[cnt].kind == 0)
            editor = new TextValueField(4, RenderContext.options[cnt].caption);
        else if (RenderContext.options[cnt].kind == 2)
            editor = new ActionField(this);
        else if (RenderContext.options[cnt].kind == 3)
            editor = new ColorComboBox(5, RenderContext.options[cnt].caption);
        else if (RenderContext.options[cnt].kind == 4)
            editor = new ColorComboBox(6, RenderContext.options[cnt].caption);
        else if (RenderContext.options[cnt].kind == 6)
        {
            IndexComboBoxValue combo = new IndexComboBoxValue(RenderContext.options[cnt].caption);
            combo.addItem(strings[9]);
            combo.addItem(strings[2]);
            combo.addItem(strings[3]);
            editor = combo;
        }
        else if (RenderContext.options[cnt].kind == 7)
        {
            IndexComboBoxValue combo = new IndexComboBoxValue(RenderContext.options[cnt].caption);
            combo.addItem(strings[8]);
            combo.addItem(strings[14]);
            combo.addItem(strings[19]);
            editor = combo;
        }

        widgets[cnt] = new CheckBoxCell(editor);
        widgets[cnt].setHorizontalTextPosition(SwingConstants.LEFT);

    }

    public void addRowRange(FormPanel panel, int start, int end, boolean columnMode, UnitComboBox unit) {
        for (int cnt = start; cnt < end; cnt++)
            addRow(panel, cnt - start, cnt, end - start, columnMode, unit);
    }


    public void addRowsFromArray(FormPanel panel, int[] list, boolean columnMode, UnitComboBox unit) {
        for (int cnt = 0; cnt < list.length; cnt++)
            addRow(panel, cnt, list[cnt], list.length, columnMode, unit);
    }


    public void addRow(FormPanel panel, int index, int optionIndex, int total, boolean columnMode, UnitComboBox unit) {

        // layout flags shared by all parts of the row
        int edge = 0;

        if (index < 2 && columnMode)
            edge |= 0x200;
        if (index < total + (total % 2) - 2)
            edge |= 0x400;
        boolean hasLabel = true;
        if (RenderContext.options[optionIndex] instanceof LabelDef) {
            createLabel(optionIndex);
            hasLabel = false;
        } else if (RenderContext.options[optionIndex] instanceof RangeDef)
            createEditor(optionIndex);
        else if (RenderContext.options[optionIndex] instanceof ToggleDef)
            createToggle(optionIndex);
        FormPanel rowPanel = new FormPanel();
        if (hasLabel)
            rowPanel.addLabel(RenderContext.options[optionIndex].caption, 0x4022 | edge).setHorizontalAlignment(SwingConstants.RIGHT);
        if (hasLabel) {
            rowPanel.add(
                widgets[optionIndex].getEditor(),
                0x418a | edge);
        } else
            rowPanel.addCell(
                    widgets[optionIndex].getEditor(),
                    0x4188 | edge,
                    2, 1);
        rowPanel.finishLayout();
        panel.add(rowPanel, 17800);
        widgets[optionIndex].setHorizontalTextPosition(SwingConstants.LEFT);
        panel.add(widgets[optionIndex],
            0x8080 | edge | (
                    (index & 1) != 1 && index != total - 1 ? 0 : 1));

        if (unit != null) {
            if (widgets[optionIndex].getEditor() instanceof ValueSource)
                unit.addSource((ValueSource) widgets[optionIndex].getEditor());
        }
    }

    public void createCharsetEditor(int cnt)
    {
        ValueEditor editor;

        if      (RenderContext.options[cnt].kind == 1)
            editor = new NumberField(RenderContext.options[cnt].caption);
        else if (RenderContext.options[cnt].kind == 4)
        {
            RenderContext.ensureLoaded();
            TextComboBoxValue combo = new TextComboBoxValue(RenderContext.options[cnt].caption);
            for (String choice : RenderContext.choices) {
                combo.addItem(choice);
            }
            editor = combo;
        }
        else if (RenderContext.options[cnt].kind == 5)
            editor = new TextAreaField(3, 10, RenderContext.options[cnt].caption);
        else if (RenderContext.options[cnt].kind == 9)
            editor = new FileListPanel(false, cnt == 93);
        else if (RenderContext.options[cnt].kind == 11)
            editor = new FileListPanel(true, false);
        else if (RenderContext.options[cnt].kind == 12 ||
                RenderContext.options[cnt].kind == 13 ||
                RenderContext.options[cnt].kind == 14)
        {
            TextComboBoxValue combo = new TextComboBoxValue(RenderContext.options[cnt].caption);

            Charset preferredCharset;
            if (RenderContext.options[cnt].kind == 13)
                preferredCharset = CharsetUtil.getPlatformCharset();
            else if (RenderContext.options[cnt].kind == 14)
                preferredCharset = StandardCharsets.UTF_8;
            else
                preferredCharset = Charset.defaultCharset();
            for (CharsetOption charsetOption : CharsetUtil.getCharsetOptions())
            {
                Charset charset = charsetOption.getCharset();
                if (charset == null)
                    combo.addItem(strings[7]);
                else {
                    String cur = charset.displayName();
                    if (cur.startsWith(CharsetUtil.getCachedPrefix()))
                        continue;

                    String charsetName = charset.name();

                    boolean preferred = charset.equals(preferredCharset);

                    String displayName = charsetName.equals(cur) ? cur : (cur + strings[22] + charsetName + "");
                    if (preferred)
                        displayName += strings[4];
                    combo.addItem(displayName);
                }
            }
            editor = combo;
        }
        else
            throw new InternalError(strings[13]);

        widgets[cnt] = new CheckBoxCell(editor);
        widgets[cnt].setHorizontalTextPosition(SwingConstants.LEFT);

        if ((RenderContext.options[cnt].flags & 2) != 0)
            editor.setEditable(true);
    }


    public void createCell(int gridX, int gridY)
    {
        createCell(gridX, gridY, 10);
    }



    public void createCell(int gridX, int gridY, int columns)
    {
        ValueEditor editor;

        if      (RenderContext.gridOptions[gridX].kind == 1)
            editor = new NumberField(columns, RenderContext.gridOptions[gridX].caption);
        else if (RenderContext.gridOptions[gridX].kind == 2)
        {
            TextComboBoxValue combo = new TextComboBoxValue(RenderContext.gridOptions[gridX].caption);
            combo.addItem(strings[23]);
            combo.addItem(strings[26]);
            combo.addItem(strings[11]);
            editor = combo;
        }
        else if (RenderContext.gridOptions[gridX].kind == 5)
            editor = new TextAreaField(3, 10, RenderContext.gridOptions[gridX].caption);
        else if (RenderContext.gridOptions[gridX].kind == 7)
            editor = new FilePathField(this, RenderContext.gridOptions[gridX].caption, false, strings[18]);
        else if (RenderContext.gridOptions[gridX].kind == 15)
            editor = new FilePathField(this, RenderContext.gridOptions[gridX].caption, true, strings[16]);
        else
            throw new InternalError(strings[20]);

        gridWidgets[gridY][gridX] = new CheckBoxCell(editor);

        if ((RenderContext.gridOptions[gridX].flags & 2) != 0)
            editor.setEditable(true);
    }


    //***************************
    // value handling
    //***************************

    public abstract void applySettings();


    public boolean isModified() {

        // try to find modified values
        for (int cnt1 = 0; cnt1 < RenderContext.gridRows; cnt1++) {
            for (int cnt2 = 0; cnt2 < 64; cnt2++) {
                if (gridWidgets[cnt1][cnt2] != null) {
                    if (!gridWidgets[cnt1][cnt2].getValue().equals(context.gridValues[cnt1][cnt2]))
                        return true;
                    if (gridWidgets[cnt1][cnt2].isSelected() != context.gridSelected[cnt1][cnt2])
                        return true;
                }
            }
        }
        for (int cntOpt = 0; cntOpt < 106; cntOpt++) {
            if (widgets[cntOpt] != null) {
                if (!widgets[cntOpt].getValue().equals(context.optionValues[cntOpt]))
                    return true;
                if (widgets[cntOpt].isSelected() != context.optionSelected[cntOpt])
                    return true;
            }
        }
        return false;
    }


    public void reloadAll(boolean plugins_) {
        loadValues(-1);
    }


    public void loadValues(int index) {
        updating = true;

        // load the stored grid values; a negative index loads every row
        for (int cnt1 = Math.max(index, 0); cnt1 < RenderContext.gridRows; cnt1++) {
            for (int cnt2 = 0; cnt2 < 64; cnt2++) {
                if (gridWidgets[cnt1][cnt2] != null) {
                    gridWidgets[cnt1][cnt2].setSelected(context.gridSelected[cnt1][cnt2]);
                    gridWidgets[cnt1][cnt2].setUnselectedValue(context.gridValues[cnt1][cnt2]);

                    Object value = RenderContext.gridOptions[cnt2].defaultValue;
                    if (context.overrides != null)
                        value = context.overrides.gridOverrides[cnt1][cnt2];
                    gridWidgets[cnt1][cnt2].setSelectedValue(value);
                }
            }
            if (index >= 0)
                break;
        }

        // load the stored option values
        for (int cntOpt = 0; cntOpt < 106; cntOpt++) {
            if (widgets[cntOpt] != null) {
                widgets[cntOpt].setUnselectedValue(context.optionValues[cntOpt]);
                widgets[cntOpt].setSelected(context.optionSelected[cntOpt]);

                Object value = RenderContext.options[cntOpt].defaultValue;
                if (context.overrides != null)
                    value = context.overrides.optionOverrides[cntOpt];
                widgets[cntOpt].setSelectedValue(value);
            }
        }
        updating = false;
    }


    public void saveValues() {
        // save the edited values
        for (int cnt1 = 0; cnt1 < RenderContext.gridRows; cnt1++) {
            for (int cnt2 = 0; cnt2 < 64; cnt2++) {
                if (gridWidgets[cnt1][cnt2] != null) {
                    context.gridValues[cnt1][cnt2] = gridWidgets[cnt1][cnt2].getValue();
                    context.gridSelected[cnt1][cnt2] = gridWidgets[cnt1][cnt2].isSelected();
                }
            }
        }
        for (int cntOpt = 0; cntOpt < 106; cntOpt++) {
            if (widgets[cntOpt] != null) {
                context.optionValues[cntOpt] = widgets[cntOpt].getValue();
                context.optionSelected[cntOpt] = widgets[cntOpt].isSelected();
            }
        }
        afterSave();
        if (context.isAppMode())
            AppContext.current().refresh();
        else {
            FileUtils2 fileUtils = FileUtils2.forContext(context);
            if (fileUtils != null)
                fileUtils.flush();
        }
    }

    public void onShown() { }

    public abstract void afterSave();

    //**********************************
    // display methods
    //********************************

    @Override
    public void setVisible(boolean condition) {
        if (condition) {
            if (!isVisible()) {
                pack();
                SwingUtilities.invokeLater(() -> pack());
            }
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(condition);
        if (condition) {
            reloadAll(true);
            onShown();
        } else if (context.presenter != null)
            context.presenter.setActive(false);
    }


    public void refreshValues()
    {
        for (int cntOpt = 0; cntOpt < 106; cntOpt++) {
            if (widgets[cntOpt] != null) {
                Object value = RenderContext.options[cntOpt].defaultValue;
                if (context.overrides != null)
                    value = context.overrides.optionOverrides[cntOpt];
                widgets[cntOpt].setSelectedValue(value);
            }
        }

        // try to load default values
        for (int cnt1 = 0; cnt1 < RenderContext.gridRows; cnt1++)
        {
            for (int cnt2 = 0; cnt2 < 64; cnt2++) {
                if (gridWidgets[cnt1][cnt2] != null) {

                    Object value = RenderContext.gridOptions[cnt2].defaultValue;
                    if (context.overrides != null)
                        value = context.overrides.gridOverrides[cnt1][cnt2];
                    gridWidgets[cnt1][cnt2].setSelectedValue(value);
                }
            }
        }
    }

    static {
        String[] stringTable = new String[28]; java.util.Arrays.fill(stringTable, "");
        int count = 0;
        String hardcodedCiphertext = "";
        int length = "".length();
        char segmentLength = '\u0002';
        int position = -1;
        block: while (true) {
            int key = 52;
            position++;
            String encryptedSeg = hardcodedCiphertext.substring(Math.min(position, length), Math.min(position + segmentLength, length));
            int branchIndex = -1;
            while (true) {
                String plaintextSeg = transformString(key, toCharArray(encryptedSeg));
                switch (branchIndex) {
                    case 0:
                        stringTable[count++] = plaintextSeg;
                        if ((position += segmentLength) < length) {
                            segmentLength = hardcodedCiphertext.charAt(position);
                            break;
                        }
                        break block;
                    default:
                        stringTable[count++] = plaintextSeg;
                        if ((position += segmentLength) < length) {
                            segmentLength = hardcodedCiphertext.charAt(position);
                            continue block;
                        }
                        hardcodedCiphertext = "";
                        length = "".length();
                        segmentLength = '\u0010';
                        position = -1;
                        break;
                }
                key = 20;
                position++;
                encryptedSeg = hardcodedCiphertext.substring(Math.min(position, length), Math.min(position + segmentLength, length));
                branchIndex = 0;
            }
        }
        strings = stringTable;
    }

    private static char[] toCharArray(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 0x1B;
        }
        return charArray;
    }

    private static String transformString(int n, char[] cArray) {
        int length = cArray.length;
        int index = 0;
        while (true) {
            if (length <= index) {
                return new String(cArray).intern();
            }
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 31;
                    break;
                case 4:
                    mask = 11;
                    break;
                case 5:
                    mask = 72;
                    break;
                default:
                    mask = 27;
                    break;
            }
            cArray[index] = (char)(cArray[index] ^ (n ^ mask));
            index++;
        }
    }
}
