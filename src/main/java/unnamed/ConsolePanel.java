package unnamed;

import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.KeyStroke;

public class ConsolePanel extends ConsoleBase {
    public static final int FLAG_CONTINUED = 1;
    public static final int FLAG_APPEND_NEWLINE = 4;
    private static final int MAX_LINE_LENGTH = 100;
    private static final String ELLIPSIS_MARK;
    OutputPane output;
    private JButton sendButton;
    private ActionItem toolbarEntry;
    private boolean enabled;
    private int maxLines = 2000;
    private int trimTarget = 1000;
    private int topLine;
    private PathCallback outputListener;
    private final String title;
    final String helpText;
    private final StringBuilder pendingText = new StringBuilder();
    private boolean pendingContinuation;
    private boolean lastCharWasCr;
    private boolean suppressScroll;
    JButton tooltipButton;
    private static final String[] labels;

    public ConsolePanel(String title, String helpText) {
        this.title = title;
        this.helpText = helpText;
        this.buildUi();
    }

    public ConsolePanel(int maxLines, int trimTarget, String title, String helpText) {
        this.title = title;
        this.maxLines = maxLines;
        this.trimTarget = trimTarget;
        this.helpText = helpText;
        this.buildUi();
    }

    public void appendChars(char[] chars, int start, int count, Charset charset, int flags) {
        if (this.outputListener != null) {
            this.outputListener.onSelectedWith(new String(chars, start, count), LogLevel.OUTPUT);
        }

        int pos = start;
        if (this.lastCharWasCr && count > 0 && chars[pos] == 10) {
            ++pos;
        } else if ((flags & 0x10) != 0 && count > 0 && chars[pos] == 10 && this.pendingText.length() == 0) {
            ++pos;
        }

        boolean appendedAny = false;
        if ((flags & FLAG_CONTINUED) != 0) {
            this.pendingContinuation = true;
        }

        while (true) {
            int end = -1;
            for (int i = pos; i < count; ++i) {
                if (chars[i] < ' ' && (chars[i] == '\n' || chars[i] == '\r')) {
                    end = i;
                    break;
                }
            }

            if (end < 0) {
                if (appendedAny && !this.output.isBusy()) {
                    this.flushPending();
                    if ((flags & FLAG_CONTINUED) != 0) {
                        this.output.scrollToBottom();
                    }
                }
                this.pendingText.append(chars, pos, count - pos);
                return;
            }

            this.pendingText.append(chars, pos, end - pos);
            pos = end + 1;
            this.lastCharWasCr = false;
            if (chars[end] == '\r') {
                if (chars.length > pos) {
                    if (chars[pos] == '\n') {
                        ++pos;
                    }
                } else {
                    this.lastCharWasCr = true;
                }
            }

            int lineFlags = this.pendingContinuation ? FLAG_CONTINUED : 0;
            if ((flags & FLAG_APPEND_NEWLINE) != 0) {
                boolean lastLine = true;
                for (int i = pos; i < count; ++i) {
                    if (chars[i] == '\n') {
                        lastLine = false;
                        break;
                    }
                }
                if (lastLine) {
                    lineFlags += FLAG_APPEND_NEWLINE;
                }
            }

            this.appendLine(this.pendingText.toString(), charset, lineFlags);
            appendedAny = true;
            this.pendingContinuation = false;
            this.pendingText.setLength(0);
        }
    }

    public void appendText(String text, Charset charset, int flags) {
        if (this.outputListener != null) {
            this.outputListener.onSelectedWith(text, LogLevel.OUTPUT);
        }

        int pos = 0;
        if (this.lastCharWasCr && !text.isEmpty() && text.charAt(0) == '\n') {
            ++pos;
        } else if ((flags & 0x10) != 0 && !text.isEmpty() && text.charAt(0) == '\n' && this.pendingText.length() == 0) {
            ++pos;
        }

        boolean appendedAny = false;
        if ((flags & FLAG_CONTINUED) != 0) {
            this.pendingContinuation = true;
        }

        while (true) {
            int end = text.indexOf(10, pos);
            int crEnd = text.indexOf(13, pos);
            if (end < 0 || crEnd >= 0 && crEnd < end) {
                end = crEnd;
            }

            if (end < 0) {
                if (appendedAny && !this.output.isBusy()) {
                    this.flushPending();
                    if ((flags & FLAG_CONTINUED) != 0) {
                        this.output.scrollToBottom();
                    }
                }
                this.pendingText.append(text.substring(pos));
                return;
            }

            appendedAny = true;
            this.pendingText.append(text, pos, end);
            pos = end + 1;
            this.lastCharWasCr = false;
            if (text.charAt(end) == '\r') {
                if (text.length() > pos) {
                    if (text.charAt(pos) == '\n') {
                        ++pos;
                    }
                } else {
                    this.lastCharWasCr = true;
                }
            }

            int lineFlags = this.pendingContinuation ? FLAG_CONTINUED : 0;
            if ((flags & FLAG_APPEND_NEWLINE) != 0 && text.indexOf(10, pos) == -1) {
                lineFlags += FLAG_APPEND_NEWLINE;
            }

            this.appendLine(this.pendingText.toString(), charset, lineFlags);
            this.pendingContinuation = false;
            this.pendingText.setLength(0);
        }
    }

    public void restoreScroll() {
        this.scrollToLine(this.topLine);
    }

    @Override
    public void clear() {
        this.topLine = 0;
        this.output.clearContents();
    }

    @Override
    public void pause() {
        this.output.pauseOutput();
    }

    @Override
    public void stop() {
        this.output.stopOutput();
        this.output.release();
    }

    public void applyFormatting(EnumSet<FormatFlag> flags) {
        this.output.applyFormatting(flags);
    }

    public void highlightMatches(String pattern) {
        int count = this.output.getLineCount();
        int matchStart = -1;
        List ranges = new ArrayList();

        for (int i = this.topLine; i <= count; ++i) {
            boolean matched = false;
            if (i < count) {
                String line = this.output.getLine(i);

                try {
                    matched = line.matches(pattern);
                } catch (StackOverflowError ignored) {
                    // a pattern too deep for the regex engine counts as no match
                }
            }

            if (matched) {
                if (matchStart == -1) {
                    matchStart = i;
                }
            } else if (matchStart != -1) {
                ranges.add(matchStart);
                ranges.add(i - 1);
                matchStart = -1;
            }
        }

        this.output.setSelections(ranges);
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public OutputView getView() {
        return this.output;
    }

    @Override
    public void requestFocus() {
        this.output.focusEditor();
    }

    public void flushPending() {
        this.output.flushPending();
    }

    public void setControlsEnabled(boolean enabled) {
        this.enabled = enabled;
        this.sendButton.setEnabled(this.enabled);
        this.toolbarEntry.setEnabled(this.enabled);
        if (this.enabled) {
            this.output.enableControls();
        }
    }

    public void setAutoScroll(boolean autoscroll) {
        this.output.setAutoScrollEnabled(!autoscroll);
    }

    public void startLogging(File logDir, String filename, FileUtils2 fileUtils, File site, PathCallback listener) {
        this.output.startLogging(logDir, filename, fileUtils, site);
        this.outputListener = listener;
    }

    public void saveLog() {
        this.output.writeLog();
    }

    private void buildUi() {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        ActionListener listener =  e -> {
            String cmd = e.getActionCommand();
            if (cmd.equals(labels[9])) {
                this.pause();
            } else if (cmd.equals(labels[29])) {
                this.applyFormatting(EnumSet.of(FormatFlag.CSD_TO_SPACE, FormatFlag.STRIP_INDENT));
            } else if (cmd.equals(labels[4])) {
                this.applyFormatting(EnumSet.of(FormatFlag.BLACK_TEXT));
            } else if (cmd.equals(labels[23])) {
                this.applyFormatting(EnumSet.of(FormatFlag.CSD_TO_SPACE, FormatFlag.STRIP_INDENT, FormatFlag.BLACK_TEXT));
            } else if (cmd.equals(labels[42])) {
                this.output.setOptions(false, false);
            } else if (cmd.equals(labels[34])) {
                this.output.setShowTimestamps(false);
            } else if (cmd.equals(labels[10])) {
                this.output.toggleSelection();
            } else if (cmd.equals(labels[2])) {
                this.output.setWordWrap(false);
            } else if (cmd.equals(labels[22])) {
                this.output.setWordWrap(true);
            } else if (cmd.equals(labels[37])) {
                this.clear();
            } else if (cmd.equals(labels[31]) && this.enabled) {
                Dialogs.getInstance().setVisible(false);
            }  else if (cmd.equals(labels[43])) {
                AppContext.getInstance().refresh();
            } else if (cmd.equals(labels[17])) {
                this.stop();
            } else {
                AppContext.getInstance().dispatch(e);
            }

        };
        FormPanel header = new FormPanel();
        this.sendButton = header.addButton(labels[36], 515, listener);
        this.sendButton.setDefaultCapable(false);
        this.sendButton.setEnabled(false);
        JButton stopButton = header.addButton(labels[32], 3, listener);
        stopButton.setDefaultCapable(false);
        JButton copyButton = header.addButton(labels[39], 3, listener);
        copyButton.setDefaultCapable(false);
        this.tooltipButton = ButtonFactory.create(ctx ->
            this.output.handleAction(ctx.getSelection()), false);
        header.add(this.tooltipButton, 37120);
        EnableConsoleAction enableAction = new EnableConsoleAction(this, false);
        JButton enableButton = new IconButton(enableAction);
        enableButton.setMargin(new Insets(0, 0, 0, 0));
        header.add(enableButton, 37248);
        DisableConsoleAction disableAction = new DisableConsoleAction(this, true);
        JButton disableButton = new IconButton(disableAction);
        disableButton.setMargin(new Insets(0, 0, 0, 0));
        header.add(disableButton, 37017);
        header.finishLayout();
        this.add(header, labels[27].isEmpty() ? null : labels[27]);
        this.output = new OutputPane(new ProjectViewAdapter(this), this.title);
        ComponentRegistry.register(this.output);
        this.add(this.output, labels[20].isEmpty() ? null : labels[20]);
        this.tooltipButton.setToolTipText(labels[1] + this.output.getLimit() + "");
        CharsetDefaults.getInstance().register(new ToolTipRefresher(this));
        InputMap inputMap = this.getInputMap(1);
        ActionMap actionMap = this.getActionMap();

        for (Action action : this.output.getActions()) {
            actionMap.put(action.getValue(labels[15]), action);
            inputMap.put((KeyStroke) action.getValue(labels[28]), action.getValue(labels[26]));
        }

        KeyBinding.bind(inputMap, 67, ComboUtil.MENU_SHORTCUT_MASK, actionMap, labels[39], listener);
        KeyBinding.bind(inputMap, 67, ComboUtil.MENU_SHORTCUT_MASK | 64, actionMap, labels[16], listener);
        KeyBinding.bind(inputMap, 114, 0, actionMap, labels[13], listener);
        KeyBinding.bind(inputMap, 115, 0, actionMap, labels[21], listener);
        KeyBinding.bind(inputMap, 115, 64, actionMap, labels[40], listener);
        KeyBinding.bind(inputMap, 120, 0, actionMap, labels[41], listener);
        KeyBinding.bind(inputMap, 120, 64, actionMap, labels[0], listener);
        KeyBinding.bind(inputMap, Platform.isMac() ? 75 : 81, ComboUtil.MENU_SHORTCUT_MASK, actionMap, labels[36], listener);
        KeyBinding.bind(inputMap, 80, ComboUtil.MENU_SHORTCUT_MASK, actionMap, labels[24], listener);
        ToolMenu subMenu = new ToolMenu(labels[5]);
        if (Platform.isJavaAtLeast51()) {
            subMenu.addItem(labels[12], listener);
        }

        subMenu.addItem(labels[3], listener);
        this.toolbarEntry = new ActionItem(65535, labels[36], '\u0000', null, Platform.isMac() ? 75 : 81, ComboUtil.MENU_SHORTCUT_MASK, null);
        this.output.setPopupMenu(new ActionPopupMenu(new Object[]{"", labels[32], labels[11], null, labels[30], new ToolMenu(
                65535, labels[6], '\u0000', null, false, labels[7], listener), labels[18], new ToolMenu(
                65535, labels[13], '\u0000', null, false, labels[14], listener), this.output.getSearchItem(), null, new ToolMenu(
                65535, labels[33], '\u0000', null, false, labels[25], listener), subMenu, null, new ToolMenu(
                65535, labels[8], '\u0000', null, false, labels[38], listener), enableAction, disableAction, null, this.toolbarEntry}, listener));
        this.output.setOwner(this);
        this.setControlsEnabled(false);
    }

    private void trimOldLines() {
        int count = this.output.getLineCount();
        int dropped = 0;
        if (count > this.trimTarget - 1) {
            dropped = count - this.trimTarget / 2 + 1;
            if (this.topLine >= 0 && dropped > this.topLine) {
                dropped = this.topLine;
            }
        }

        if (count > this.maxLines - 1) {
            dropped = count - this.maxLines / 2 + 1;
        }

        if (dropped > 0) {
            this.output.dropLines(dropped - 1);
        }

        this.topLine -= dropped;
        if (this.topLine < 0) {
            this.topLine = 0;
        }
    }

    private void appendLine(String line, Charset charset, int flags) {
        this.trimOldLines();
        int count = this.output.getLineCount();
        this.output.writeText(line, flags, charset);
        boolean continued = (flags & FLAG_CONTINUED) != 0;
        if (continued) {
            this.suppressScroll = true;
        }

        if (continued || !this.suppressScroll) {
            this.topLine = count;
        }

        if ((flags & FLAG_APPEND_NEWLINE) != 0) {
            this.suppressScroll = false;
        }

        if (this.outputListener != null) {
            this.outputListener.onSelected(line);
        }
    }

    public String getRecentText() {
        int count = this.output.getLineCount();
        StringBuilder sb = new StringBuilder();

        for (int i = this.topLine; i < count && i < this.topLine + 10; ++i) {
            String line = this.output.getLine(i);
            if (line.length() < 100) {
                sb.append(line);
            } else {
                sb.append(line, 0, MAX_LINE_LENGTH - labels[19].length());
                sb.append(labels[35]);
            }

            sb.append('\n');
        }

        String text = sb.toString();
        if (text.trim().isEmpty()) {
            return "";
        }
        return text;
    }

    private static StackOverflowError unwrapError(StackOverflowError e) {
        return e;
    }

    private static char[] toXorChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'W';
        }
        return chars;
    }

    private static String cipherChars(int seed, char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 9;
                    break;
                case 4:
                    mask = 7;
                    break;
                case 5:
                    mask = 19;
                    break;
                case 6:
                default:
                    mask = 87;
            }

            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }

        return (new String(chars)).intern();
    }

    // Decodes the label table from length-prefixed encoded chunks.
    static {
        String[] decoded = new String[44]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\b';
        int offset = -1;
        outer:
        while (true) {
            int seed = 120;
            offset++;
            String chunk = encoded.substring(Math.min(offset, length), Math.min(offset + chunkLength, length));
            int stage = -1;
            while (true) {
                String value = cipherChars(seed, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }
                        labels = decoded;
                        ELLIPSIS_MARK = labels[35];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0004';
                        offset = -1;
                        break;
                }
                seed = 63;
                offset++;
                chunk = encoded.substring(Math.min(offset, length), Math.min(offset + chunkLength, length));
                stage = 0;
            }
        }
    }
}
