package unnamed;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;

class PrinterSelection {

	String printerName;

	PrinterSelection(final PrintService printService) {
		this.printerName = printService.getName();
	}

	PrinterSelection(final String serialized) {
		final String[] split = StringUtils.decode(serialized, 0, serialized.length()).split("\n");
		for (int i = 0; i < split.length - 1; ++i) {
			final String key = split[i];
			final String value = split[i + 1];
			if (key.equals(PrinterSelection.labels[0])) {
				this.printerName = value;
			}
		}
	}

	public String serialize() {
		final StringBuilder sb = new StringBuilder();
		if (this.printerName != null) {
			sb.append(PrinterSelection.labels[1]);
			sb.append(this.printerName);
			sb.append('\n');
		}
		return StringUtils.encode(sb.toString(), true);
	}

	public void applyPrinter(final PrinterJob printerJob) {
		if (this.printerName != null) {
			final PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
			for (final PrintService printService : lookupPrintServices) {
				if (this.printerName.equals(printService.getName())) {
					try {
						printerJob.setPrintService(printService);
						return;
					} catch (PrinterException ex) {
						return;
					}
				}
			}
		}
	}

	private static char[] unmask(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x16;
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 29;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 114;
					break;
				case 3:
					mask = 98;
					break;
				case 4:
					mask = 124;
					break;
				case 5:
					mask = 86;
					break;
				default:
					mask = 22;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	private static final String[] labels;
	static {
		String[] decoded = new String[2]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int length = "".length();
		char partLength = '\u0007';
		int offset = -1;
		while (true) {
			offset++;
			String part = decrypt(52, unmask(packed.substring(Math.min(offset, length), Math.min(offset + partLength, length))));
			decoded[count++] = part;
			if ((offset += partLength) >= length) {
				break;
			}
			partLength = packed.charAt(offset);
		}
		labels = decoded;
	}

}
