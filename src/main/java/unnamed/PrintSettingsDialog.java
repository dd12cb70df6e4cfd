/*
 * Builds a print-settings dialog out of nested form panels and a tabbed pane, with one unit
 * selector shared by most option rows. It also keeps four font preview labels in step with the
 * editor of widget 88. The constructor assembles every tab up front. reloadAll and refreshValues
 * call refreshFontPreviews after the base class has updated the widgets, and the add flag stops
 * previews from being rebuilt while a reload is still running. Captions come from a string table
 * that the static initializer fills before any instance exists.
 */
package unnamed;

import java.awt.Font;
import java.awt.ItemSelectable;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import solsavo.tool.SolsaVoDialog;

class PrintSettingsDialog extends SettingsDialog 
{
    /**
     * Unit selector passed to addRowRange and addRowsFromArray for every row group except the
     * first range of the CSD panel, so those rows share one unit choice.
     */
    private final UnitComboBox allocate;
    private final JTabbedPane startShutdown;
    /**
     * Scroll pane around the CSD panel; selectCsdTab selects it and refreshFontPreviews
     * revalidates it after fonts change.
     */
    private final JComponent writeExcel;
    /**
     * Assigned only when legacy or extended mode adds the third tab; in any other mode it stays
     * null.
     */
    private JComponent getEditor;
    /**
     * Four previews, indexed so that bit 0 of the index adds bold and bit 1 adds italic.
     */
    private final FontPreviewLabel[] contentPane;
    /**
     * True only while reloadAll runs, so calls to refreshFontPreviews made during the base reload
     * do nothing; reloadAll then refreshes once at the end.
     */
    private boolean add;
    final CharsetDefaults predicate;
    private static final String[] valueAnchor;
    
    PrintSettingsDialog(final CharsetDefaults predicate, final JFrame frame) {
        super(predicate, frame, EnumSet.noneOf(SolsaVoDialog.Flags.class));
        this.predicate = predicate;
        // Allocated before buildCSDPrintPanel fills it, which the constructor triggers further
        // down.
        this.contentPane = new FontPreviewLabel[4];
        final FormPanel formPanel = new FormPanel();
        final FormPanel formPanel2 = new FormPanel();
        formPanel2.add(new CheckBoxCell(true), 33536);
        final String[] contentPane = PrintSettingsDialog.valueAnchor;
        formPanel2.addLabel(contentPane[0], 33280);
        formPanel2.add(new CheckBoxCell(false), 33536);
        formPanel2.addLabel(contentPane[15], 33291);
        formPanel.add(formPanel2, 34201);
        formPanel.addLabel(contentPane[5], 32784);
        // Created before any tab panel is built, because the panel builders pass it into their
        // rows.
        this.allocate = new UnitComboBox(CharsetDefaults.defaultUnit, contentPane[19]);
        formPanel.add(this.allocate, 32921);
        this.startShutdown = new JTabbedPane();
        this.startShutdown.addTab(contentPane[7], this.generalPrintPanel());
        this.writeExcel = new JScrollPane(this.buildCSDPrintPanel());
        this.writeExcel.setBorder(null);
        // The second tab's caption depends on the mode: one entry for legacy or extended mode,
        // another when csdFirst is set, and a third otherwise.
        if (predicate.isLegacyMode() || predicate.isExtendedMode()) {
            this.startShutdown.addTab(PrintSettingsDialog.valueAnchor[11], this.writeExcel);
        }
        else if (predicate.csdFirst) {
            this.startShutdown.addTab(PrintSettingsDialog.valueAnchor[6], this.writeExcel);
        }
        else {
            this.startShutdown.addTab(PrintSettingsDialog.valueAnchor[9], this.writeExcel);
        }
        if (predicate.isLegacyMode() || predicate.isExtendedMode()) {
            this.getEditor = this.buildOptionsPanel();
            this.startShutdown.addTab(PrintSettingsDialog.valueAnchor[16], this.getEditor);
        }
        formPanel.add(this.startShutdown, 1127);
        // An empty table entry becomes a null layout constraint rather than an empty string.
        this.getContentPane().add(formPanel, contentPane[12].isEmpty() ? null : contentPane[12]);
        formPanel.addButton(contentPane[18], contentPane[4], 515, this);
        formPanel.finishLayout();
        this.validate();
    }
    
    public JPanel buildCSDPrintPanel() {
        final FormPanel formPanel = new FormPanel();
        // Only this first range gets no unit selector; the later row groups all use allocate.
        this.addRowRange(formPanel, 11, 18, true, null);
        this.addRowRange(formPanel, 27, 32, false, this.allocate);
        this.addRowsFromArray(formPanel, new int[] { 32, 41 }, false, this.allocate);
        this.addRowsFromArray(formPanel, new int[] { 33 }, false, this.allocate);
        final FormPanel formPanel2 = new FormPanel();
        // Builds a label, an editor and a widget for options 87 and 88; only option 88 adds 1024
        // to each of its layout constraints.
        for (int i = 87; i < 89; ++i) {
            final int n = (i == 88) ? 1024 : 0;
            formPanel2.addLabel(CharsetDefaults.options[i].caption, 0x4000 | n);
            this.createCharsetEditor(i);
            formPanel2.add(widgets[i].getEditor(), 0x418A | n);
            formPanel2.add(widgets[i], 0x81 | n);
        }
        final FormPanel formPanel3 = new FormPanel();
        formPanel3.addLabel(PrintSettingsDialog.valueAnchor[13], 1536);
        // Only the last preview adds 1 to its constraint flags.
        for (int j = 0; j < 4; ++j) {
            this.contentPane[j] = (FontPreviewLabel) formPanel3.add(new FontPreviewLabel(buttonCommands[j], buttonCommands[j]), ((j == 3) ? 1 : 0) | 0x8 | 0x2 | 0x400 | 0x80 | 0x200);
        }
        formPanel3.finishLayout();
        formPanel2.add(formPanel3, 387);
        ((ItemSelectable)widgets[88].getEditor()).addItemListener(e -> {
            if (e.getSource() instanceof JCheckBox || e.getStateChange() == 1) {
                this.refreshFontPreviews();
            }
        });
        formPanel2.finishLayout();
        formPanel.add(formPanel2, 1923);
        formPanel.add(new JPanel(false), 1439);
        formPanel.finishLayout();
        return formPanel;
    }
    
    public JPanel generalPrintPanel() {
        final FormPanel formPanel = new FormPanel();
        final JMenuBar menuBar = new JMenuBar();
        menuBar.setBorder(ThemeManager.getInstance().getBorder());
        final String[] array = PrintSettingsDialog.valueAnchor;
        // Both menu actions first clear the selection of widgets 23 and 24, then set them to one
        // of two fixed number pairs: 8.5 and 11.0 when the command matches array[3], otherwise the
        // other pair.
        menuBar.add(new ToolMenu(65535, array[1], 'S', null, false, new JMenuItem[] { new ActionItem(65535, array[10], 'L', null, 0, 0, null), new ActionItem(65535, array[2], 'A', null, 0, 0, null) }, e -> {
            widgets[23].setSelected(false);
            widgets[24].setSelected(false);
            if (e.getActionCommand().equals(array[3])) {
                widgets[23].setNumericValue(8.5);
                widgets[24].setNumericValue(11.0);
            }
            else {
                widgets[23].setNumericValue(8.2677165);
                widgets[24].setNumericValue(11.69291336);
            }
        }));
        // Pinning the minimum size to the preferred size keeps the layout from shrinking the menu
        // bar below its items.
        menuBar.setMinimumSize(menuBar.getPreferredSize());
        formPanel.add(menuBar, 33289);
        this.addRowRange(formPanel, 23, 27, false, this.allocate);
        formPanel.add(new JPanel(false), 1055);
        formPanel.finishLayout();
        return formPanel;
    }
    
    @Override
    public void applySettings() {
        // Hands a table string and this dialog to AppContext.showHelp with true; no widget values
        // are written here.
        AppContext.showHelp(PrintSettingsDialog.valueAnchor[8], this, true);
    }
    
    @Override
    public void reloadAll(final boolean b) {
        // Set before and cleared after the base reload, so the single refresh below sees the final
        // values.
        this.add = true;
        super.reloadAll(b);
        this.add = false;
        this.refreshFontPreviews();
    }
    
    @Override
    public void afterSave() {
        // After a save, tells the shared defaults object to select page 2.
        this.predicate.selectPage(2);
    }
    
    public void selectCsdTab() {
        this.startShutdown.setSelectedComponent(this.writeExcel);
    }
    
    public void selectExtraTab() {
        this.startShutdown.setSelectedComponent(this.getEditor);
    }
    
    public void refreshFontPreviews() {
        // Does nothing during reloadAll or before widget 88 exists. Example: i = 3 sets both bits,
        // so the style is 1 | 2, Font.BOLD | Font.ITALIC; i = 0 gives Font.PLAIN. Each label keeps
        // its current point size.
        if (!this.add && widgets[88] != null) {
            final String s = (String)((ValueEditor)widgets[88].getEditor()).getValueObject();
            for (int i = 0; i < 4; ++i) {
                this.contentPane[i].setFont(new Font(s, (((i & 0x1) != 0x0) ? 1 : 0) | ((((i & 0x2) != 0x0) ? 1 : 0) << 1), this.contentPane[i].getFont().getSize()));
                this.contentPane[i].repaint();
            }
            this.writeExcel.revalidate();
        }
    }
    
    public JPanel buildOptionsPanel() {
        final FormPanel formPanel = new FormPanel();
        this.addRowsFromArray(formPanel, new int[] { 34, 35, 21 }, true, this.allocate);
        final String[] array = PrintSettingsDialog.valueAnchor;
        formPanel.addLabel(array[14], 33801);
        this.addRowRange(formPanel, 36, 38, false, this.allocate);
        formPanel.addLabel(array[17], 33801);
        this.addRowRange(formPanel, 85, 87, false, this.allocate);
        formPanel.add(new JPanel(false), 1439);
        formPanel.finishLayout();
        return formPanel;
    }
    
    @Override
    public void refreshValues() {
        // The base refresh runs first so the preview reads the updated font name.
        super.refreshValues();
        this.refreshFontPreviews();
    }
    
    /**
     * Only a one-character string has its single char flipped by a fixed constant; longer strings
     * come back unchanged as a fresh array.
     */
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= '\f';
        }
        return charArray;
    }
    
    /**
     * XORs each char with the key combined with a mask chosen by position modulo 7, so the pattern
     * repeats every seven chars; the result is interned.
     */
    private static String decodeString(final int n, final char[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 12;
                    break;
                case 4:
                    mask = 68;
                    break;
                case 5:
                    mask = 125;
                    break;
                default:
                    mask = 12;
                    break;
            }
            array[i] ^= (char)(n ^ mask);
        }
        return new String(array).intern();
    }
    
    // Decodes the obfuscated string table in two groups of length-prefixed chunks.
    static {
        // Every slot starts as an empty string, so slots the loop never reaches are never null.
        final String[] decoded = new String[20]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0013';
        int index = -1;
        // Each pass takes the chunk after index, decodes it, and reads the next length char just
        // past the chunk. When the first source runs out, the loop switches to the second source,
        // key and starting length, and stops once that source runs out too.
        outer:
        while (true) {
            int key = 71;
            ++index;
            String chunk = encoded.substring(Math.min(index, length), Math.min(index + chunkLength, length));
            int pass = -1;
            while (true) {
                final String value = decodeString(key, toXorChars(chunk));
                if (pass == 0) {
                    decoded[count++] = value;
                    if ((index += chunkLength) < length) {
                        chunkLength = encoded.charAt(index);
                    }
                    else {
                        break outer;
                    }
                }
                else {
                    decoded[count++] = value;
                    if ((index += chunkLength) < length) {
                        chunkLength = encoded.charAt(index);
                        continue outer;
                    }
                    encoded = "";
                    length = "".length();
                    chunkLength = '\u001a';
                    index = -1;
                }
                key = 82;
                ++index;
                chunk = encoded.substring(Math.min(index, length), Math.min(index + chunkLength, length));
                pass = 0;
            }
        }
        valueAnchor = decoded;
    }
}
