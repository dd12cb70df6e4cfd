package unnamed;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import solsavo.tool.SolsaVoDialog;

public class WelcomeWizard
{
    private static final int LONG_WAIT = 10000;
    private static final int SHORT_WAIT = 5000;
    static JButton previousButton;
    static JButton nextButton;
    static int currentPage;
    static Collection<JComponent> pages;
    static EditorPanel editor;
    static LookAndFeelItem selectedLookAndFeel;
    static boolean updatingLookAndFeel;

    private static final String[] strings;
    // Decodes the string table and sets up the page list.
    static
    {
        final String[] decoded = new String[25]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char partLength = '\t';
        int pos = -1;
        outer:
        while (true)
        {
            int key = 60;
            pos++;
            String part = encoded.substring(Math.min(pos, length), Math.min(pos + partLength, length));
            int stage = -1;
            while (true)
            {
                final String value = decrypt(key, decodeChars(part));
                switch (stage)
                {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < length)
                        {
                            partLength = encoded.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        pages = new ArrayList<>();
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < length)
                        {
                            partLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        partLength = '\u0004';
                        pos = -1;
                        break;
                }
                key = 16;
                pos++;
                part = encoded.substring(Math.min(pos, length), Math.min(pos + partLength, length));
                stage = 0;
            }
        }
    }

    public static StatsOptions showWizard(Component parent, EnumSet<WizardPage> wizardPages, String uuid)
    {
        final SolsaVoDialog dlg;
        String[] localStrings;

        dlg = SolsaVoDialog.createDialog(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL, SolsaVoDialog.Flags.DOUBLE_PACK));
        localStrings = strings;
        dlg.setTitle(localStrings[4] + uuid);

        final CardLayout layout = new CardLayout();
        final FormPanel form = new FormPanel();
        dlg.setContentPane(form);

        final JPanel panel = new JPanel();
        panel.setLayout(layout);

        final StatsOptions opt = new StatsOptions();
        pages.clear(); currentPage = 0;

        if (wizardPages.contains(WizardPage.THEME))
        {
            final JComponent component = createThemePanel(parent);
            panel.add(component, localStrings[6]);
            pages.add(component);
        }

        if (wizardPages.contains(WizardPage.STATS_REPORT))
        {
            final JComponent component = createStatsPanel(opt);
            panel.add(component, localStrings[1]);
            pages.add(component);
        }

        if (wizardPages.contains(WizardPage.ANNOUNCEMENT))
        {
            final JComponent component = createAnnouncementPanel();
            if (component != null)
            {
                panel.add(component, localStrings[5]);
                pages.add(component);
            }
        }

        layout.first(panel);
        form.add(panel, 103);

        final SlotPanel slotPanel = form.addButton(pages.size() == 1 ? localStrings[13] : localStrings[0], null, 515, (ActionListener) e ->
        {
            if (e.getActionCommand().equals(localStrings[23]))
            {
                layout.previous(panel);
                dlg.getRootPane().setDefaultButton(nextButton);
                nextButton.requestFocusInWindow();
                currentPage--;
                updateButtons();
            }
            else if (e.getActionCommand().equals(localStrings[13]))
            {
                layout.next(panel);
                currentPage++;
                updateButtons();
            }
            else
            {
                dlg.setVisible(false);
            }
        });

        if (pages.size() != 1)
        {
            previousButton = slotPanel.findButton(localStrings[18]);
        }
        nextButton = slotPanel.findButton(localStrings[13]);

        updateButtons();
        dlg.setAlwaysOnTop(true);
        dlg.pack();
        dlg.setLocationRelativeTo(parent);
        dlg.setVisible(true);
        return opt;
    }

    private static void updateButtons()
    {
        if (previousButton != null)
        {
            previousButton.setEnabled(currentPage > 0);
        }
        nextButton.setText(
                currentPage < pages.size() - 1 ? strings[17]:
                        pages.size() == 1 ? strings[7]: strings[21]);
    }

    private static JComponent createThemePanel(Component parent)
    {
        final FormPanel form = new FormPanel();
        final RenderContext config = createEditorConfig();
        final DialogHostCallbacks callbacks = new NoOpEditorCallbacks();
        editor = new EditorPanel(config, callbacks, false, true, strings[22]);
        editor.setGraphicsConfig(parent.getGraphicsConfiguration());
        char[] text;
        text = strings[15].toCharArray();
        editor.transform(text, new char[text.length], text.length, null, false, false);
        form.add(editor, 547);

        final WrappedTextPanel infoLabel = new WrappedTextPanel(strings[2]);
        form.add(infoLabel, 8803);

        final JComboBox<LookAndFeelItem> look = new CompactComboBox<>(true, strings[12]);
        final String lookUuid = AppContext.getInstance().getCurrentLookAndFeel();
        LookAndFeelItem selectedItem = null;

        for (final UIManager.LookAndFeelInfo info : AppContext.getLookAndFeels())
        {
            final LookAndFeelItem item = new LookAndFeelItem(info.getName(), info.getClassName());
            look.addItem(item);
            if (item.className.equals(lookUuid))
            {
                selectedItem = item;
            }
        }

        if (selectedItem != null)
        {
            look.setSelectedItem(selectedItem);
        }
        selectedLookAndFeel = selectedItem;
        if ((selectedLookAndFeel == null) && (look.getItemCount() > 0))
        {
            selectedLookAndFeel = look.getItemAt(0);
        }

        look.addItemListener(e ->
        {
            if (updatingLookAndFeel)
            {
                return;
            }
            if (e.getStateChange() != ItemEvent.SELECTED)
            {
                return;
            }
            final LookAndFeelItem lookAndFeelItem = (LookAndFeelItem) e.getItem();
            SwingUtilities.invokeLater(() ->
            {
                if (AppContext.getInstance().apply(lookAndFeelItem.className, lookAndFeelItem.name, form) == null)
                {
                    if (selectedLookAndFeel != null)
                    {
                        updatingLookAndFeel = true;
                        look.setSelectedItem(selectedLookAndFeel);
                        updatingLookAndFeel = false;
                    }
                    return;
                }
                selectedLookAndFeel = lookAndFeelItem;
                editor.refresh();
                editor.redraw();
            });
        });

        form.add(look, 1);

        return form;
    }

    private static RenderContext createEditorConfig()
    {
        final RenderContext config = new RenderContext(4);
        config.setPriority(3);
        config.setBackend(RenderContext.createDefaultBackend());
        config.setCompletionCallback(new EditorRefresher());
        return config;
    }

    private static JComponent createStatsPanel(StatsOptions opt)
    {
        final FormPanel form = new FormPanel();
        String[] localStrings;
        localStrings = strings;
        final WrappedTextPanel textPanel = new WrappedTextPanel(
                Settings.get(localStrings[9], localStrings[3], localStrings[10], localStrings[24]) +
                        localStrings[8]);
        addBorderedPanel(textPanel, form);

        final JCheckBox statsOptOut = new JCheckBox(localStrings[16]);
        statsOptOut.setSelected(opt.statsEnabled);
        statsOptOut.addActionListener(e ->
        {
            opt.statsEnabled = statsOptOut.isSelected();
        });
        form.add(statsOptOut, 1);

        return form;
    }

    private static void addBorderedPanel(Component component, FormPanel form)
    {
        final FormPanel bordered = new FormPanel();
        bordered.add(component, 615);
        bordered.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        form.add(bordered, 615);
    }

    public static JComponent createAnnouncementPanel()
    {
        final String content;
        String[] localStrings;
        localStrings = strings;
        content = HttpFetcher.httpRequest(localStrings[20], localStrings[19], localStrings[11], SHORT_WAIT, null, 0, LONG_WAIT);
        if ((content == null) || content.isEmpty())
        {
            return null;
        }
        final String[] lines = content.split(localStrings[14]);
        if ((lines.length == 0) || lines[0].isEmpty())
        {
            return null;
        }
        final FormPanel form = new FormPanel();

        final WrappedTextPanel textPanel = new WrappedTextPanel(lines[0]);
        addBorderedPanel(textPanel, form);

        if (UrlUtil.isAvailable() && (lines.length >= 3) && !lines[1].isEmpty() && !lines[2].isEmpty())
        {
            final JButton linkButton = new JButton(lines[1]);
            linkButton.addActionListener(e ->
            {
                UrlUtil.openLink(lines[2], form);
            });
            form.add(linkButton, 1);
        }

        return form;
    }

    private static char[] decodeChars(final String str)
    {
        final char[] charArray = str.toCharArray();
        if (charArray.length == 1)
        {
            charArray[0] ^= 15;
        }
        return charArray;
    }

    private static String decrypt(final int key, final char[] charArray)
    {
        for (int i = 0; i < charArray.length; i++)
        {
            final int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 106;
                    break;
                case 4:
                    mask = 41;
                    break;
                case 5:
                    mask = 84;
                    break;
                default:
                    mask = 15;
                    break;
            }
            charArray[i] = (char) (charArray[i] ^ (key ^ mask));
        }
        return new String(charArray).intern();
    }
}
