package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public abstract class TextEditorPanel extends ConsoleBase {
  public static final int MODE_ONE = 0x1;
  public static final int MODE_FOUR = 0x4;
  private static final int MAX_LINE_LENGTH = 100;
  private static final String TITLE_TEXT;
  protected OutputPane textArea;
  private String fileName;
  private ActionItem undoMenuItem;
  private ActionItem redoMenuItem;
  protected JButton toolButton;
  protected Action primaryAction;
  protected Action secondaryAction;
  protected PathCallback outputSink;
  final String title;
  private static final String[] STRINGS;

  // decodes the string table
  static {
    String[] strings = new String[70]; java.util.Arrays.fill(strings, "");
    int count = 0;
    String data = "";
    int length = "".length();
    char chunkLength = '\u000e';
    int offset = -1;
    outer:
    while (true) {
      int key = 98;
      offset++;
      String chunk = data.substring(Math.min(offset, length), Math.min(offset + chunkLength, length));
      int stage = -1;
      while (true) {
        String decoded = decryptString(key, toCharArray(chunk));
        switch (stage) {
          case 0:
            strings[count++] = decoded;
            if ((offset += chunkLength) < length) {
              chunkLength = data.charAt(offset);
              break;
            }
            STRINGS = strings;
            TITLE_TEXT = STRINGS[42];
            break outer;
          default:
            strings[count++] = decoded;
            if ((offset += chunkLength) < length) {
              chunkLength = data.charAt(offset);
              continue outer;
            }
            data = "";
            length = "".length();
            chunkLength = '\u0015';
            offset = -1;
            break;
        }
        key = 50;
        offset++;
        chunk = data.substring(Math.min(offset, length), Math.min(offset + chunkLength, length));
        stage = 0;
      }
    }
  }

  public TextEditorPanel(String title) {
    this.title = title;
  }

  public void applyStyle(TextStyle style) {
    this.textArea.applyStyle(style);
  }

  public void appendChars(char[] chars, int length, int type) {
    this.textArea.appendChars(chars, length, type);
    if (this.outputSink != null) {
      writeToSink(this.outputSink, new String(chars, 0, length), type);
    }
  }

  public void appendText(String text, int type) {
    char[] chars = text.toCharArray();
    this.textArea.appendChars(chars, chars.length, type);
    if (this.outputSink != null) {
      writeToSink(this.outputSink, text, type);
    }
  }

  protected void writeToSink(PathCallback sink, String text, int type) {
    this.outputSink.onSelectedWith(text, LogLevel.OUTPUT);
  }

  public void initComponents(String fileName, boolean option1, boolean option2, boolean option3, boolean option4) {
    this.fileName = fileName;
    ActionListener listener = e -> {
      this.handleAction(e);
    };
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    this.toolButton = ButtonFactory.create(state -> this.textArea.handleAction(state.getSelection()), false);
    this.primaryAction = new EnableTextEditorAction(this, false);
    this.secondaryAction = new DisableTextEditorAction(this, true);
    JPanel toolPanel = this.createToolPanel();
    this.add(toolPanel, STRINGS[65]);
    this.textArea = new OutputPane(new ProjectViewAdapter(this), option1, option2, option3, option4, this.fileName);
    ComponentRegistry.register(this.textArea);
    this.add(this.textArea, STRINGS[37]);
    this.toolButton.setToolTipText(STRINGS[66] + this.textArea.getLimit() + "");
    CharsetDefaults.getInstance().register(new TextPanelListener(this));
    InputMap inputMap = this.getInputMap(1);
    ActionMap actionMap = this.getActionMap();

    for (Action action : this.textArea.getActions()) {
      actionMap.put(action.getValue(STRINGS[57]), action);
      inputMap.put((KeyStroke) action.getValue(STRINGS[36]), action.getValue(STRINGS[25]));
    }

    KeyBinding.bind(inputMap, 67, ComboUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[38], listener);
    KeyBinding.bind(inputMap, 67, ComboUtil.MENU_SHORTCUT_MASK | 64, actionMap, STRINGS[18], listener);
    KeyBinding.bind(inputMap, 88, ComboUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[4], listener);
    KeyBinding.bind(inputMap, 86, ComboUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[13], listener);
    KeyBinding.bind(inputMap, 90, ComboUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[26], listener);
    KeyBinding.bind(inputMap, 89, ComboUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[19], listener);
    KeyBinding.bind(inputMap, 114, 0, actionMap, STRINGS[0], listener);
    KeyBinding.bind(inputMap, 114, 64, actionMap, STRINGS[54], listener);
    KeyBinding.bind(inputMap, 115, 0, actionMap, STRINGS[8], listener);
    KeyBinding.bind(inputMap, 115, 64, actionMap, STRINGS[27], listener);
    KeyBinding.bind(inputMap, 115, 64, actionMap, STRINGS[5], listener);
    KeyBinding.bind(inputMap, 80, ComboUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[43], listener);
    KeyBinding.bind(inputMap, 120, 0, actionMap, STRINGS[47], listener);
    KeyBinding.bind(inputMap, 120, 64, actionMap, STRINGS[40], listener);
    KeyBinding.bind(inputMap, 69, ComboUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[39], listener);
    KeyBinding.bind(inputMap, 73, ComboUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[22], listener);
    KeyBinding.bind(inputMap, 65, ComboUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[32], listener);
    KeyBinding.bind(inputMap, 113, 0, actionMap, STRINGS[24], listener);
    KeyBinding.bind(inputMap, 113, 64, actionMap, STRINGS[44], listener);
    ToolMenu printMenu = new ToolMenu(STRINGS[16]);
    if (Platform.isJavaAtLeast51()) {
      printMenu.addItem(STRINGS[11], listener);
    }

    printMenu.addItem(STRINGS[53], listener);
    this.undoMenuItem = new ActionItem(STRINGS[52]);
    this.redoMenuItem = new ActionItem(STRINGS[6]);
    ToolMenu subMenu = new ToolMenu(65535, STRINGS[63], 'l', null, false, STRINGS[69], listener);
    ActionPopupMenu popupMenu = new ActionPopupMenu(new Object[]{"", STRINGS[12], STRINGS[23], null, STRINGS[55], subMenu, STRINGS[56], this.undoMenuItem, this.redoMenuItem}, listener);
    this.undoMenuItem.setEnabled(false);
    this.redoMenuItem.setEnabled(false);
    this.undoMenuItem.setActionCommand(STRINGS[52]);
    this.redoMenuItem.setActionCommand(STRINGS[6]);
    List<JMenuItem> extraItems = this.getExtraMenuItems();
    if (extraItems != null && !extraItems.isEmpty()) {
      for (JMenuItem item : extraItems) {
        popupMenu.add(item);
      }
    }

    ToolMenu.populate(popupMenu, new Object[]{STRINGS[29], new ToolMenu(65535, STRINGS[31], '\u0000', null, false, STRINGS[45], listener), this.textArea.getSearchItem(), null, new ToolMenu(65535, STRINGS[33], '\u0000', null, false, STRINGS[35], listener), printMenu, null, new ToolMenu(65535, STRINGS[58], '\u0000', null, false, STRINGS[28], listener), this.primaryAction, this.secondaryAction}, listener);
    List<JMenuItem> optionalItems = this.getOptionalMenuItems();
    if (optionalItems != null && !optionalItems.isEmpty()) {
      popupMenu.addSeparator();

      for (JMenuItem item : optionalItems) {
        if (item == null) {
          popupMenu.addSeparator();
        } else {
          popupMenu.add(item);
        }
      }
    }

    this.textArea.setPopupMenu(popupMenu);
    this.textArea.addUndoStateListener((UndoStateListener) state -> {
      this.undoMenuItem.setEnabled(state.canUndo());
      this.undoMenuItem.setText(STRINGS[15] + state.getUndoName());
      this.redoMenuItem.setEnabled(state.canRedo());
      this.redoMenuItem.setText(STRINGS[64] + state.getRedoName());
    });
    this.textArea.setPanel(this);
  }

  public abstract JPanel createToolPanel();

  public void restoreSelection() {
    this.highlightMatchingLines(this.textArea.getFilterRegex());
  }

  @Override
  public void saveAll() {
    this.textArea.writeLog();
  }

  @Override
  public void copySelection() {
    this.textArea.refresh();
  }

  @Override
  public void cutSelection() {
    this.textArea.clearContents();
    this.textArea.refresh();
  }

  public void applyFormatting(EnumSet<FormatFlag> formatFlags) {
    this.textArea.applyFormatting(formatFlags);
  }

  public void setViewOptions(int value, boolean option1, boolean option2, boolean option3) {
    this.textArea.setViewOptions(value, option1, option2, option3);
  }

  public void highlightMatchingLines(String regex) {
    int lineCount = this.textArea.getLineCount();
    int firstLine = this.textArea.getFirstLine();
    int rangeStart = -1;
    ArrayList ranges = new ArrayList();

    for (int index = firstLine; index <= lineCount; index++) {
      boolean matches = false;
      if (index >= lineCount) {
        matches = false;
      } else {
        String line = this.textArea.getLine(index);
        try {
          matches = line.matches(regex);
        } catch (StackOverflowError ignored) {
          // complex patterns may exhaust the stack; treat the line as not matching
        }
      }

      if (matches) {
        if (rangeStart == -1) {
          rangeStart = index;
        }
      } else if (rangeStart != -1) {
        ranges.add(rangeStart);
        ranges.add(index - 1);
        rangeStart = -1;
      }
    }

    this.textArea.setSelections(ranges);
  }

  public List<JMenuItem> getExtraMenuItems() {
    return null;
  }

  @Override
  public String getFileName() {
    return this.fileName;
  }

  public OutputPane getTextArea() {
    return this.textArea;
  }

  public List<JMenuItem> getOptionalMenuItems() {
    return null;
  }

  public void undo() {
    this.textArea.undo();
  }

  public void redo() {
    this.textArea.redo();
  }

  @Override
  public void requestFocus() {
    this.textArea.focusEditor();
  }

  public void appendLine(String line) {
    this.textArea.appendText(line + "\n");
    if (this.isAsyncEnabled()) {
      SwingUtilities.invokeLater(() -> this.textArea.showLine(line));
    }
  }

  public void setWordWrap(boolean enabled) {
    this.textArea.setWordWrap(enabled);
  }

  public void saveToStream(OutputStream stream, Charset charset) {
    this.textArea.saveTo(stream, charset);
  }

  public void selectAll() {
    this.textArea.selectAll();
  }

  public void setLineNumbers(boolean enabled) {
    this.textArea.setLineNumbers(enabled);
  }

  public void setDocumentOptions(RenderContext options) {
    this.textArea.setDocumentOptions(options);
  }

  public void setReadOnly(boolean readOnly) {
    this.textArea.setEditable(!readOnly);
  }

  public void onLineChanged(int line) {
  }

  public void openFile(File file, String name, FileUtils2 fileUtils, File baseDir, PathCallback sink) {
    this.outputSink = sink;
    this.textArea.openFile(file, name, fileUtils, baseDir, sink);
  }

  protected boolean handleAction(ActionEvent event) {
    String command = event.getActionCommand();
    if (command.equals(STRINGS[1])) {
      this.copySelection();
    } else if (command.equals(STRINGS[17])) {
      this.applyFormatting(EnumSet.of(FormatFlag.CSD_TO_SPACE, FormatFlag.STRIP_INDENT));
    } else if (command.equals(STRINGS[68])) {
      this.applyFormatting(EnumSet.of(FormatFlag.BLACK_TEXT));
    } else if (command.equals(STRINGS[14])) {
      this.applyFormatting(EnumSet.of(FormatFlag.CSD_TO_SPACE, FormatFlag.STRIP_INDENT, FormatFlag.BLACK_TEXT));
    } else if (command.equals(STRINGS[21])) {
      this.textArea.clearContents();
    } else if (command.equals(STRINGS[7])) {
      this.textArea.typeChar('\u0004', false);
    } else if (command.equals(STRINGS[49])) {
      this.textArea.showSearch();
    } else if (command.equals(STRINGS[30])) {
      this.textArea.showGoTo();
    } else if (command.equals(STRINGS[52])) {
      this.textArea.undo();
    } else if (command.equals(STRINGS[6])) {
      this.textArea.redo();
    } else if (command.equals(STRINGS[50])) {
      this.textArea.search(true);
    } else if (command.equals(STRINGS[31])) {
      this.textArea.search(false);
    } else if (command.equals(STRINGS[2])) {
      this.textArea.scrollToEdge(false);
    } else if (command.equals(STRINGS[59])) {
      this.textArea.scrollToEdge(true);
    } else if (command.equals(STRINGS[60])) {
      this.textArea.clearHighlights();
    } else if (command.equals(STRINGS[41])) {
      this.saveAll();
    } else if (command.equals(STRINGS[20])) {
      AppContext.getInstance().showPrintSettings();
    } else if (command.equals(STRINGS[61])) {
      this.cutSelection();
    } else if (command.equals(STRINGS[51])) {
      AppContext.getInstance().print(this, Callback.PRINT_PS_FILE);
    } else if (command.equals(STRINGS[34])) {
      AppContext.getInstance().print(this, Callback.PRINT_POSTSCRIPT);
    } else if (command.equals(STRINGS[3])) {
      AppContext.getInstance().print(this, Callback.PRINT_RTF);
    } else {
      if (!command.startsWith(STRINGS[48]) && !command.equals(STRINGS[67])) {
        if (command.equals(STRINGS[46])) {
          AppContext.getInstance().print(this, Callback.PRINT_JAVA);
        } else if (command.equals(STRINGS[62])) {
          this.textArea.setFilterMode(false);
        } else {
          if (!command.equals(STRINGS[10])) {
            return false;
          }

          this.textArea.setFilterMode(true);
        }

        return true;
      }

      AppContext.getInstance().print(this, Callback.PRINT_NATIVE);
    }

    return true;
  }

  public boolean isAsyncEnabled() {
    return true;
  }

  public String getVisibleText() {
    int lineCount = this.textArea.getLineCount();
    int firstLine = this.textArea.getFirstLine();
    StringBuilder builder = new StringBuilder();

    for (int index = firstLine; index < lineCount && index < firstLine + 10; index++) {
      String line = this.textArea.getLine(index);
      if (line.length() < 100) {
        builder.append(line);
      } else {
        builder.append(line, 0, 100 - STRINGS[9].length());
        builder.append(STRINGS[42]);
      }

      builder.append('\n');
    }

    String text = builder.toString();
    return text.trim().isEmpty() ? "" : text;
  }

  @Override
  public OutputView getView() {
    return this.getTextArea();
  }

  private static StackOverflowError wrapError(StackOverflowError error) {
    return error;
  }

  private static char[] toCharArray(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 42);
    }

    return chars;
  }

  private static String decryptString(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      chars[index] = (char)(chars[index] ^ key ^ (switch (index % 7) {
        case 0 -> 85;
        case 1 -> 77;
        case 2 -> 121;
        case 3 -> 98;
        case 4 -> 27;
        case 5 -> 68;
        default -> 42;
      }));
    }

    return new String(chars).intern();
  }
}
