package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import solsavo.tool.SolsaVoFrame;

public class SettingsDialog2 {
    private final JFrame frame;
    private final FilePickerPanel inputPathField;
    private FileFilter selectedFilter;
    private final JComboBox<CharsetOption> charsetBox;
    private final JCheckBox defaultCheckBox;
    private final JCheckBox optionCheckBox;
    private final FilePickerPanel outputPathField;
    private final FilePickerPanel extraPathField;
    private final FilePickerPanel baseDirField;
    private final HistoryComboBox limitField;
    private final HistoryComboBox fontSizeField;
    private final JTextField rangeField;
    private final HistoryComboBox patternField;
    private final PatternFileFilter customFilter;

    public SettingsDialog2(Component parent, ActionListener actionListener) {
        customFilter = new PatternFileFilter("");
        frame = new SolsaVoFrame(SettingsDialog2.DLG.s[27], new ErrorIconData(this), parent.getGraphicsConfiguration());
        frame.setTitle(SettingsDialog2.DLG.s[23]);
        
        var mainPanel = new FormPanel();
        frame.getContentPane().add(mainPanel, SettingsDialog2.DLG.s[28].isEmpty() ? null : SettingsDialog2.DLG.s[28]);

        var label = SettingsDialog2.DLG.s[32];
        mainPanel.addLabel(label, 34329);
        
        inputPathField = new FilePickerPanel(label, 1);
        mainPanel.add(inputPathField, 32795);

        var defaultFilter = new CompactComboBox<FileFilter>(SettingsDialog2.DLG.s[11]);
        defaultFilter.setEditable(true);
        defaultFilter.addItem(FileTypeFilter.getFilter(-1));
        defaultFilter.addItem(FileTypeFilter.getFilter(-2));
        
        for (int i = 0; i < CharMapper.getKindCount(); i++) {
            if (i != 10)
                defaultFilter.addItem(FileTypeFilter.getFilter(i));
        }
        
        defaultFilter.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        selectedFilter = defaultFilter.getItemAt(0);
        defaultFilter.addItemListener((ItemEvent event) -> {
            if (event.getStateChange() != ItemEvent.SELECTED)
                return;
            var source = (JComboBox<?>) event.getSource();
            var selectedItem = ComboUtil.getSelected(source);
            
            if (selectedFilter != null)
                if (selectedFilter.toString().equals(selectedItem.toString()))
                    return;
            
            if (selectedItem instanceof FileFilter f) {
                selectedFilter = f;
            } else {
                var filterName = (String) selectedItem;
                var matched = false;
                var itemCount = defaultFilter.getItemCount();
                
                for (int i = 0; i < itemCount; i++) {
                    var filterAt = defaultFilter.getItemAt(i);
                    
                    if (filterAt.toString().equals(filterName)) {
                        selectedFilter = filterAt;
                        matched = true;
                        break;
                    }
                }
                
                if (!matched) {
                    customFilter.setPatterns(filterName);
                    selectedFilter = customFilter;
                }
            }
        });

        var inputRow = new FormPanel();
        inputRow.addLabel(SettingsDialog2.DLG.s[4], 33024);
        inputRow.add(defaultFilter, 32792);
        
        var charsetLabel = SettingsDialog2.DLG.s[17];
        inputRow.addLabel(charsetLabel, 33024);
        charsetBox = new CompactComboBox<>(charsetLabel);
        
        for (var opt : CharsetUtil.getCharsetOptions())
            charsetBox.addItem(opt);
        
        inputRow.add(charsetBox, 32793);
        inputRow.finishLayout();
        mainPanel.add(inputRow, 34201);

        var optionsRow = new FormPanel();
        defaultCheckBox = new JCheckBox(SettingsDialog2.DLG.s[6], true);
        optionsRow.add(defaultCheckBox, 33792);
        optionCheckBox = new JCheckBox(SettingsDialog2.DLG.s[18], false);
        optionsRow.add(optionCheckBox, 33817);
        optionsRow.finishLayout();
        mainPanel.add(optionsRow, 34201);

        mainPanel.addLabel(DLG.s[42], 33817);
        outputPathField = new FilePickerPanel(SettingsDialog2.DLG.s[38]);
        mainPanel.add(outputPathField, 32795);
        mainPanel.addLabel(DLG.s[13], 33817);
        extraPathField = new FilePickerPanel(SettingsDialog2.DLG.s[2]);
        mainPanel.add(extraPathField, 32795);
        mainPanel.addLabel(DLG.s[21], 33817);
        baseDirField = new FilePickerPanel(SettingsDialog2.DLG.s[10]);
        mainPanel.add(baseDirField, 32795);

        var parameterRow = new FormPanel();
        parameterRow.addLabel(DLG.s[9], 33024);
        
        limitField = new HistoryComboBox(10, 10, false,
            new String[] { "", "", SettingsDialog2.DLG.s[39], SettingsDialog2.DLG.s[34], SettingsDialog2.DLG.s[44] },
            SettingsDialog2.DLG.s[26]);
        
        limitField.setValue(SettingsDialog2.DLG.s[37]);
        parameterRow.add(limitField, 32792);
        
        var fontSizeLabel = SettingsDialog2.DLG.s[8];
        parameterRow.addLabel(fontSizeLabel, 33024);
        
        fontSizeField = new HistoryComboBox(10, 10, false,
            new String[] { "", SettingsDialog2.DLG.s[22], SettingsDialog2.DLG.s[40], SettingsDialog2.DLG.s[16] },
            fontSizeLabel);
        
        fontSizeField.setValue(SettingsDialog2.DLG.s[24]);
        parameterRow.add(fontSizeField, 32793);
        parameterRow.finishLayout();
        mainPanel.add(parameterRow, 34201);

        var rangeRow = new FormPanel();
        var rangeLabel = SettingsDialog2.DLG.s[15];
        rangeRow.addLabel(rangeLabel, 33024);
        rangeField = new InputField(rangeLabel);
        rangeField.setText(SettingsDialog2.DLG.s[1]);
        rangeRow.add(rangeField, 32794);
        rangeRow.finishLayout();
        mainPanel.add(rangeRow, 34203);

        label = SettingsDialog2.DLG.s[31];
        mainPanel.addLabel(label, 33817);
        patternField = new HistoryComboBox(10, 10, false, new String[] { "" }, label);
        patternField.setValue("");
        mainPanel.add(patternField, 32795);
        
        mainPanel.addSpacer(97);
        mainPanel.addButton(SettingsDialog2.DLG.s[25], SettingsDialog2.DLG.s[36], 515,
            event -> {
                if (event.getActionCommand().equals(SettingsDialog2.DLG.s[33]))
                    actionListener.actionPerformed(event);
                else
                    setVisible(false);
            });
        mainPanel.finishLayout();
    }
    
    public Charset getCharset() {
        return ComboUtil.getSelected(charsetBox).orDefault(null);
    }
    
    public File getInputFile() {
        var text = inputPathField.getFieldText().trim();
        
        if (text.isEmpty()) {
            MessageDialog.showWarning(frame, SettingsDialog2.DLG.s[20]);
            return null;
        }
        
        return new File(text);
    }

    public FileFilter getFilter() {
        return selectedFilter;
    }

    public File getBaseDir() {
        var text = baseDirField.getFieldText().trim();
        return text.isEmpty() ? null : new File(text);
    }
    
    public JFrame getFrame() {
        return frame;
    }

    public List<Integer> parsePages() {
        var tokens = rangeField.getText().split(SettingsDialog2.DLG.s[30]);
        var pages = new ArrayList<Integer>();
        
        for (var token : tokens) {
            Integer page;
            
            if (token.equals("") || token.equals("")) {
                page = Integer.MAX_VALUE;
            } else {
                try {
                    page = Integer.parseInt(token);
                } catch (NumberFormatException e) {
                    page = 0;
                }
                
                if (page < 1 || page > 100) {
                    MessageDialog.showWarning(frame, SettingsDialog2.DLG.s[45] + token + SettingsDialog2.DLG.s[14]);
                    return null;
                }
            }
            
            if (pages.contains(page)) {
                MessageDialog.showWarning(frame, SettingsDialog2.DLG.s[12] + token + SettingsDialog2.DLG.s[35]);
                return null;
            }
            
            pages.add(page);
        }
        
        return pages;
    }

    public int getLimit() {
        var text = limitField.getValue();
        int limit;
        
        try {
            limit = Integer.parseInt(text);
            
            if (limit < 0 || limit > 99) {
                MessageDialog.showWarning(frame, SettingsDialog2.DLG.s[7] + text + SettingsDialog2.DLG.s[0]);
                return -1;
            }
        } catch (NumberFormatException e) {
            MessageDialog.showWarning(frame, SettingsDialog2.DLG.s[29] + text + SettingsDialog2.DLG.s[43]);
            return -1;
        }
        
        return limit;
    }
    
    public File getExtraFile() {
        var text = extraPathField.getFieldText().trim();
        return text.isEmpty() ? null : new File(text);
    }

    public String getPattern() {
        var text = patternField.getValue();
        return text.isEmpty() ? null : text;
    }
    
    public File getOutputFile() {
        var text = outputPathField.getFieldText().trim();
        return text.isEmpty() ? null : new File(text);
    }
    
    public int getFontSize() {
        var text = fontSizeField.getValue();
        int fontSize;
        
        try {
            fontSize = Integer.parseInt(text);
            
            if (fontSize < 8 || fontSize > 24) {
                MessageDialog.showWarning(frame, SettingsDialog2.DLG.s[41] + text + SettingsDialog2.DLG.s[19]);
                return -1;
            }
        } catch (NumberFormatException e) {
            MessageDialog.showWarning(frame, SettingsDialog2.DLG.s[5] + text + SettingsDialog2.DLG.s[3]);
            return -1;
        }
        
        return fontSize;
    }
    
    public boolean isDefaultChecked() {
        return defaultCheckBox.isSelected();
    }
    
    public boolean isOptionChecked() {
        return optionCheckBox.isSelected();
    }

    public void setVisible(boolean visible) {
        frame.setVisible(visible);
    }
    
    public void reset() {
        limitField.addToHistory();
        fontSizeField.addToHistory();
        patternField.addToHistory();
    }
    
    /**
     * 해당 클래스에서 사용되는 문자열을 갖습니다.
     */
    private static final class DLG {
        /** 문자열을 담는 배열입니다. */
        static final String[] s;
        
        static {
            // 두 구간에 나뉘어 저장된 문자열 표를 복호화합니다.
            var decoded = new String[46]; java.util.Arrays.fill(decoded, "");
            var count = 0;
            var data = "";
            var dataLength = "".length();
            char segmentLength = '\u001a';
            var pos = -1;
            
            decoding:
            while (true) {
                var key = 100;
                pos++;
                var segment = data.substring(Math.min(pos, dataLength), Math.min(pos + segmentLength, dataLength));
                var pass = -1;
                
                while (true) {
                    var text = decode(key, toChars(segment));
                    
                    switch (pass) {
                    case 0:
                        decoded[count++] = text;
                        
                        if ((pos += segmentLength) < dataLength) {
                            segmentLength = data.charAt(pos);
                            break;
                        }
                        
                        break decoding;
                    default:
                        decoded[count++] = text;
                        
                        if ((pos += segmentLength) < dataLength) {
                            segmentLength = data.charAt(pos);
                            continue decoding;
                        }
                        
                        data = "";
                        dataLength = "".length();
                        segmentLength = '\u0002';
                        pos = -1;
                        break;
                    }
                    
                    key = 5;
                    pos++;
                    segment = data.substring(Math.min(pos, dataLength), Math.min(pos + segmentLength, dataLength));
                    pass = 0;
                }
            }
            
            s = decoded;
        }
        
        private static char[] toChars(String segment) {
            var chars = segment.toCharArray();
            
            if (chars.length == 1)
                chars[0] ^= 0x45;
            
            return chars;
        }
        
        private static String decode(int key, char[] chars) {
            for (var j = 0; j < chars.length; j++) {
                char xor;
                
                switch (j % 7) {
                case 0:
                    xor = 'z';
                    break;
                case 1:
                    xor = '^';
                    break;
                case 2:
                    xor = 14;
                    break;
                case 3:
                    xor = 'z';
                    break;
                case 4:
                    xor = 'Z';
                    break;
                case 5:
                    xor = '5';
                    break;
                default:
                    xor = 'E';
                    break;
                }
                
                chars[j] = (char) (chars[j] ^ (key ^ xor));
            }
            
            return new String(chars).intern();
        }
    }
}
