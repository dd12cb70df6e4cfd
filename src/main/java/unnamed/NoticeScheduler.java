package unnamed;

import java.awt.AWTEvent;
import java.awt.Insets;
import java.awt.datatransfer.StringSelection;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EnumSet;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

import solsavo.Colors;
import solsavo.tool.SolsaVoDialog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class NoticeScheduler
{
	// @formatter:off
	private static final int DIALOG_DELAY_MS = 5000;

	private static final long ONE_HOUR_MS = 60 * 60 * 1000L;
	private static final long ONE_DAY_MS = 24 * ONE_HOUR_MS;
	private static final long ONE_YEAR_MS = 365 * ONE_DAY_MS;

	private static final int CONNECT_TIMEOUT_MS = 10000;
	private static final int READ_TIMEOUT_MS = 5000;
	private static final int SHOW_THRESHOLD = 5;
	private static final int RETRY_LIMIT = 10;

	private static int showCount;
	private static long lastShownTime = -1;
	private static long nextShowTime;
	private static boolean firstRun = true;
	private static int failureCount;
	private static long retryAfterTime;
	// @formatter:on

	private static final String[] strings;

	// Decodes the string table.
	static
	{
		String[] decoded = new String[23]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u000e';
		int index = -1;
		outer: while (true)
		{
			int key = 53;
			index++;
			String chunk = encoded.substring(Math.min(index, length), Math.min(index + chunkLength, length));
			int stage = -1;
			while (true)
			{
				String value = decode(key, unmask(chunk));
				switch (stage)
				{
				case 0:
					decoded[count++] = value;
					if ((index += chunkLength) < length)
					{
						chunkLength = encoded.charAt(index);
						break;
					}
					strings = decoded;
					break outer;
				default:
					decoded[count++] = value;
					if ((index += chunkLength) < length)
					{
						chunkLength = encoded.charAt(index);
						continue outer;
					}
					encoded = "";
					length = "".length();
					chunkLength = '\u0004';
					index = -1;
					break;
				}
				key = 35;
				index++;
				chunk = encoded.substring(Math.min(index, length), Math.min(index + chunkLength, length));
				stage = 0;
			}
		}
	}

	public static void checkShowSchedule()
	{
		boolean wasFirstRun = firstRun;
		firstRun = false;
		long now = System.currentTimeMillis();
		if (now < nextShowTime)
		{
			return;
		}
		if (wasFirstRun && lastShownTime == -1)
		{
			lastShownTime = now;
			showCount++;
		}
		else if ((now - lastShownTime) > 24 * 60 * 60 * 1000)
		{
			lastShownTime = now;
			showCount++;
		}
		else
		{
			return;
		}

		if (showCount > 5)
		{
			fetchRemoteNotice();
		}
	}

	public static void fetchRemoteNotice()
	{
		long now = System.currentTimeMillis();
		if (failureCount >= 10)
		{
			// Back off after repeated failures until the retry time passes.
			if (now > retryAfterTime)
			{
				failureCount = 0;
			}
			else
			{
				return;
			}
		}
		String url = strings[13];
		String userAgent = strings[3];
		String accept = strings[11];
		String body = HttpFetcher.httpRequest(url, userAgent, accept, 5000, null,
				0, 10000);
		if (body == null)
		{
			failureCount++;
			retryAfterTime = now + 3600 * 1000;
			return;
		}

		Node schedule = XmlUtil.parseString(body, new String[1]);
		if (schedule == null)
		{
			retryAfterTime = now + 86400 * 1000;
			return;
		}
		Document doc = (Document) schedule;

		String noticeTitle;
		String noticeShort;
		String noticeLong;
		int days;
		try
		{
			Element root = XmlUtil.getRootElement(doc, strings[22]);
			days = XmlUtil.getInteger(root, strings[17]);
			noticeTitle = XmlUtil.getText(root, strings[8]);
			noticeShort = XmlUtil.getText(root, strings[2]);
			noticeLong = XmlUtil.getText(root, strings[18]);
		}
		catch (ParseException3 e)
		{
			retryAfterTime = now + 86400 * 1000;
			return;
		}

		showCount = 0;
		nextShowTime = now + (days * 24L * 60 * 60 * 1000);
		Timer showDelayTimer = new Timer(5000, null);
		showDelayTimer.setRepeats(false);
		AWTEventListener activityListener = e ->
		{
			if (e.getID() != MouseEvent.MOUSE_MOVED)
			{
				showDelayTimer.restart();
			}
		};
		long eventMask = AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK;
		ComboUtil.addGlobalListener(activityListener, eventMask);
		showDelayTimer.addActionListener(e ->
		{
			ComboUtil.removeGlobalListener(activityListener);
			showNoticeDialog(noticeTitle, noticeShort, noticeLong, days);
		});
		showDelayTimer.start();
	}

	private static void showNoticeDialog(String noticeTitle, String noticeShort,
			String noticeLong, int days)
	{
		AppContext owner = AppContext.getCurrentWindow();
		SolsaVoDialog dialog = new SolsaVoDialog(owner, EnumSet
				.of(SolsaVoDialog.Flags.DOUBLE_PACK));
		dialog.setDefaultCloseOperation(SolsaVoDialog.DISPOSE_ON_CLOSE);
		dialog.setAlwaysOnTop(true);
		dialog.setTitle(strings[0]);
		FormPanel formPanel = new FormPanel();
		dialog.getContentPane().add(formPanel);

		formPanel.add(new WrappedTextPanel(noticeTitle), 543);

		JPanel noticeShortWrapper = new WrappedTextPanel(noticeShort);
		noticeShortWrapper.setVisible(false);
		formPanel.add(noticeShortWrapper, 543);

		JButton showDetailButton = new JButton(strings[4]);
		showDetailButton.setMargin(new Insets(0, 0, 0, 0));
		showDetailButton.setContentAreaFilled(false);
		showDetailButton.setBorderPainted(false);
		showDetailButton.setBorder(null);
		showDetailButton.setOpaque(false);
		showDetailButton
				.addActionListener(
						e ->
						{
							noticeShortWrapper.setVisible(true);
							showDetailButton.setVisible(false);
							dialog.pack();
						});
		showDetailButton.addMouseListener(
				new HoverListener(showDetailButton));
		showDetailButton.setForeground(ThemeManager.getInstance().getColor(Colors.BG_BLUE));
		formPanel.add(showDetailButton, 32793);

		int months = (days / 30);
		String ago;
		if (months > 2)
		{
			ago = (months + strings[16]);
		}
		else
		{
			int weeks = days / 7;
			if (weeks > 2)
			{
				ago = weeks + strings[6];
			}
			else
			{
				ago = days + strings[14];
			}
		}
		String message = noticeLong.replaceAll(strings[5], ago);

		formPanel.add(new WrappedTextPanel(message), 543);
		formPanel.addButton(strings[12], strings[20], 515,
				e ->
				{
					String command = ((JButton) e.getSource()).getText();
					if (command.startsWith(strings[21]))
					{
						UrlUtil.openUrl(strings[1], AppContext
								.getCurrentWindow());
					}
					dialog.setVisible(false);
				});

		formPanel.finishLayout();

		ActionListener copyListener = e ->
		{
			StringSelection selection = new StringSelection(noticeTitle
					+ strings[19] + noticeShort + strings[10] + noticeLong);
			ClipboardUtil.setContents(dialog.getToolkit().getSystemClipboard(),
					selection, selection, true, dialog);
		};
		KeyBinding.bind(dialog.getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW), KeyEvent.VK_C,
				ComboUtil.MENU_SHORTCUT_MASK, dialog.getRootPane().getActionMap(),
				strings[15], copyListener);
		dialog.validate();
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	public static String getStateSummary()
	{
		return showCount + strings[7] + lastShownTime + strings[9]
				+ nextShowTime + "\n";
	}

	public static void parseState(String state)
	{
		char type;
		int len = state.length();
		
		for (int i = 0; i < len; i++)
		{
			switch (state.charAt(i))
			{
			case 'a':
			case 'c':
			case 'd':
				type = state.charAt(i);
				ParsedValue value = ValueParser.parseAt(state, i + 1);
				if (value.isInvalid())
				{
					return;
				}
				i = value.getEnd();

				if (type == 'a')
				{
					showCount = value.getCount();
				}
				else if (type == 'c')
				{
					lastShownTime = value.getLong();
				}
				else
				{
					nextShowTime = value.getLong();
				}
				break;
			default:
			}

			if (i >= len)
			{
				break;
			}

			i = state.indexOf('\n', i);
			if (i == -1)
			{
				break;
			}
		}
	}

	private static char[] unmask(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x13;
		}
		return chars;
	}

	private static String decode(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
			case 0:
				mask = 40;
				break;
			case 1:
				mask = 85;
				break;
			case 2:
				mask = 23;
				break;
			case 3:
				mask = 77;
				break;
			case 4:
				mask = 1;
				break;
			case 5:
				mask = 82;
				break;
			default:
				mask = 19;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
