/*
 * Polls standard input on the thread that runs it, checking for a line about every 100 ms, and
 * turns each line into a call on the CommandListener. Three line prefixes map to reset, stop and
 * flush. Two other prefixes carry a payload, which is unescaped and passed to handleCommand. stop
 * sets a flag and interrupts the reading thread. setPaused stops reading, but the loop keeps
 * sleeping and checking the flag. Lines that match no known form are reported through ConsoleLog.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConsoleReader implements Runnable {
	private final CommandListener listener;
	private Thread thread;
	private boolean paused;
	private boolean stopRequested;
	
	public ConsoleReader(CommandListener listener) {
		this.listener = listener;
	}
	
	public void stop() {
		
		// The flag is set before the interrupt, so the loop sees it on its next check. The 50 ms
		// sleep gives the thread time to do so.
		stopRequested = true;
		if (thread != null) {
			thread.interrupt();
			ThreadUtil.sleep(50);
		}
		
		thread = null;
	}
	
	@Override
	public void run() {
		
		// If stop was called before the thread started, run returns without touching standard
		// input.
		if (stopRequested) {
			return;
		}
		
		thread = Thread.currentThread();
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, CharsetUtil.getPlatformCharset()));
		
		while (true) {
			
			if (stopRequested) {
				return;
			}
			
			if (!paused) {
				try {
					// Calling readLine only when ready reports input keeps the loop from waiting
					// on input while a stop is pending.
					if (reader.ready()) {
						String line = reader.readLine();
						if (line != null) {
							handleLine(line);
						}
					}
				} catch (IOException e) {}
			}
			
			ThreadUtil.sleep(100);
		}
	}
	
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	private static String unescape(String text) {
		
		// Each '%' followed by three more chars becomes one char: each of the three, minus 0x20,
		// supplies six bits. For example, "%!!!" gives (1<<12)+(1<<6)+1 = 4161. A '%' with fewer
		// than three chars after it is dropped, and the rest is copied as is.
		if (text.indexOf('%') < 0) {
			return text;
		}
		
		int count = text.length();
		StringBuilder buffer = new StringBuilder(count);
		
		for (int i = 0; i < count; ++i) {
			char c = text.charAt(i);
			if (c != '%') {
				buffer.append(c);
				continue;
			}
			// "%" is followed by three characters carrying 6 bits each, offset by 0x20
			if (i + 3 < count) {
				char c1 = text.charAt(i + 1);
				char c2 = text.charAt(i + 2);
				char c3 = text.charAt(i + 3);
				int value = ((c1 - 0x20) << 12) + ((c2 - 0x20) << 6) + c3 - 0x20;
				buffer.append((char) value);
				i += 3;
			}
		}
		
		return buffer.toString();
	}
	
	private static final String[] commandNames;
	
	private void handleLine(String line) {
		
		// Process command
		
		if (line.startsWith(commandNames[5])) {
			listener.reset();
			return;
		}
		
		if (line.startsWith(commandNames[1])) {
			listener.stop();
			return;
		}
		
		if (line.startsWith(commandNames[4])) {
			listener.flush();
			return;
		}
		
		char eventKey = ' ';
		int mouseButton = -1;
		String data = null;
		
		// The payload is everything after the first five characters.
		if (line.startsWith(commandNames[2]) && line.length() > 5) {
			data = line.substring(5);
		} else if (line.startsWith(commandNames[6]) && line.length() > 9) {
			// In this form, char 6 is the event key, the digits from index 7 up to the next ':'
			// are the mouse button, and the rest is the data. A line whose text from index 6 is
			// "x2:abc" gives 'x', 2 and "abc".
			eventKey = line.charAt(6);
			int separatorPos = line.indexOf(':', 7);
			// The data after ':' must not be empty. A button that is not a number also ends in the
			// error path below.
			if (separatorPos > 0 && separatorPos + 1 < line.length()) {
				String s = line.substring(7, separatorPos);
				try {
					mouseButton = Integer.parseInt(s);
					data = line.substring(separatorPos + 1);
				} catch (NumberFormatException e) {
					data = null;
				}
			}
		}
		
		if (data == null) {
			ConsoleLog.errorPrint(commandNames[3] + line + commandNames[0]);
			return;
		}
		
		data = unescape(data);
		
		listener.handleCommand(data, mouseButton, eventKey);
	}

	private static char[] toChars(String string) {
		
		char[] c = string.toCharArray();
		if (c.length == 1) {
			// Only single-char pieces are XORed with 0x33 before decode.
			c[0] ^= 0x33;
		}
		
		return c;
	}
	
	// Decodes a string constant with the given key
	private static String decode(int key, char[] data) {
		
		// Same in-place XOR as the other decoders, with key ^ mask and a mask cycle of seven
		// selected by index % 7.
		int length = data.length;
		int index = 0;
		
		while (length > index) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 93;
				break;
			case 1:
				mask = 118;
				break;
			case 2:
				mask = 104;
				break;
			case 3:
				mask = 12;
				break;
			case 4:
				mask = 69;
				break;
			case 5:
				mask = 77;
				break;
			default:
				mask = 51;
				break;
			}
			data[index] ^= key ^ mask;
			++index;
		}
		
		return new String(data).intern();
	}
	
	static {
		// Same piece scheme as ArchiveConfig: the first block starts with length 3 and key 52, and
		// the second with length 4 and key 119, filling up to seven slots.
		String[] strings = new String[7]; java.util.Arrays.fill(strings, "");
		String string = "";
		int stringCount = string.length();
		char keyChar = 3;
		int offset = -1;
		int key = 52;
		boolean secondPart = false;
		
		int stringIndex = 0;
		while (true) {
			offset += 1;
			String encoded = string.substring(Math.min(offset, stringCount), Math.min(offset + keyChar, stringCount));
			String decoded = decode(key, toChars(encoded));
			strings[stringIndex++] = decoded;
			offset += keyChar;
			if (offset < stringCount) {
				keyChar = string.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			// Continue with the second encoded block
			secondPart = true;
			string = "";
			stringCount = string.length();
			keyChar = 4;
			offset = -1;
			key = 119;
		}
		
		commandNames = strings;
	}
}
