package unnamed;

import java.awt.Color;

public final class PdfFormatter {
	private PdfFormatter () {}
	
	public static String formatColor (Color c) {
		return
			formatFraction(c.getRed() / 255.0) + " " +
			formatFraction(c.getGreen() / 255.0) + " " +
			formatFraction(c.getBlue() / 255.0) +
			strings[0];
	}
	
	public static StringBuilder escapeBytes (char[] bytes, int index, int total) {
		StringBuilder append = new StringBuilder(total * 2);
		append.append('(');
		
		int column = 0;
		for (int strI = index; strI < index + total; strI++) {
			char c = bytes[strI];
			
			if (column + 5 > 70) {
				append.append(strings[1]);
				column = 0;
			}
			
			if (c == '(' || c == ')' || c == '\\') {
				append.append('\\');
				column++;
			}
			
			if ((c < ' ' || c >= 128) && c <= 0xFF) {
				append.append("");
				append.append(c >> 6 & 7);
				append.append(c >> 3 & 7);
				append.append(c & 7);
				column += 4;
			} else {
				append.append(c);
				column++;
			}
		}
		
		append.append(')');
		return append;
	}
	
	public static StringBuilder escapeString (String s) {
		char[] bytes = s.toCharArray();
		return escapeBytes(bytes, 0, bytes.length);
	}
	
	private static String formatFraction (double val) {
		if (val >= 1.0)
			// no designator
			return "";
		else if (val < .001)
			// number too small
			return "";
		else
		{
			return "" + (Integer.toString((int) (1000.0 + val * 1000.0))).substring(1);
		}
	}
	
	private static char[] unmask (String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x63;
		return chars;
	}
	
	private static String decode (int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 69;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 50;
					break;
				case 3:
					mask = 68;
					break;
				case 4:
					mask = 13;
					break;
				case 5:
					mask = 55;
					break;
				default:
					mask = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	//// constants ////
	
	private static final String[] strings;
	
	static {
		// decode the packed strings
		String[] decoded = new String[2]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0002';
		int index = -1;
		while (true) {
			index++;
			decoded[count++] = decode(70, unmask(packed.substring(Math.min(index, packedLength), Math.min(index + partLength, packedLength))));
			if ((index += partLength) >= packedLength)
				break;
			partLength = packed.charAt(index);
		}
		strings = decoded;
	}
}
