package unnamed;

import java.util.EnumSet;

public class DiagnosticFormatter
{
	private static final String[] messages;

	// Decodes the message table in two passes with different keys.
	static
	{
		String[] result = new String[10]; java.util.Arrays.fill(result, "");
		int count = 0;
		String data = "";
		int length = "".length();
		char chunk = '\u0004';
		int index = -1;
		outer: while (true)
		{
			int key = 64;
			index++;
			String part = data.substring(Math.min(index, length), Math.min(index + chunk, length));
			int stage = -1;
			while (true)
			{
				String decoded = decode(key, toChars(part));
				switch (stage)
				{
					case 0:
						result[count++] = decoded;
						if ((index += chunk) < length)
						{
							chunk = data.charAt(index);
							break;
						}
						messages = result;
						break outer;
					default:
						result[count++] = decoded;
						if ((index += chunk) < length)
						{
							chunk = data.charAt(index);
							continue outer;
						}
						data = "";
						length = "".length();
						chunk = '\u0004';
						index = -1;
						break;
				}
				key = 92;
				index++;
				part = data.substring(Math.min(index, length), Math.min(index + chunk, length));
				stage = 0;
			}
		}
	}

	public static String formatMessage(String source, String message,
																		 char[] text, int textLength, int offset,
																		 int span, EnumSet<DiagnosticFlag> flags)
	{
		boolean singleLine = flags.contains(DiagnosticFlag.SINGLE_LINE);
		boolean atOrBefore = flags.contains(DiagnosticFlag.AT_OR_BEFORE);
		boolean noLocation = flags.contains(DiagnosticFlag.NO_LOCATION);
		if (span < 1)
			span = 1;
		String excerpt;
		if (offset + span > textLength)
		{
			excerpt = singleLine ? messages[7] : messages[1];
		}
		else
		{
			excerpt = new String(text, offset, Math.min(span, 20));
			int newline = excerpt.indexOf('\n');
			if (newline >= 0)
				excerpt = excerpt.substring(0, newline) + messages[6];
			else if (span > 20)
				excerpt = excerpt + messages[0];
			excerpt = "" + excerpt + "";
		}
		if (singleLine)
			return atOrBefore ? message + messages[4] + excerpt : message;

		int line = 1;
		int column = 1;

		int endLine = 1;
		int endColumn = 1;
		for (int n = 0; (n < offset + span - 1) && (n < textLength); n++)
		{
			endColumn++;
			if (n < offset)
				column++;
			if ((text[n] == '\n') || (text[n] == '\r'))
			{
				endLine++;
				endColumn = 1;
				if (n < offset)
				{
					line++;
					column = 1;
				}
				if ((text[n] == '\r') && (n + 1 < textLength) &&
						(text[(n + 1)] == '\n'))
				{
					n++;
				}
			}
		}
		String caret = caretLine(text, textLength, offset);
		String body = message + (atOrBefore ? messages[2] + excerpt : "") + "\n" + caret +
				"\n";
		if (noLocation)
			return body;
		return source + "" + line + "" + column + "" + endLine + "" + endColumn + messages[3] +
				body;
	}

	public static String caretLine(char[] text, int textLength,
																 int offset)
	{
		offset = Math.min(offset, textLength);
		int lineStart = offset;
		while ((lineStart > 0) && (text[(lineStart - 1)] != '\n') &&
				(text[(lineStart - 1)] != '\r'))
			lineStart--;
		int lineEnd = offset;
		while ((lineEnd < textLength) && (text[lineEnd] != '\n') && (text[lineEnd] != '\r'))
			lineEnd++;
		StringBuilder builder = new StringBuilder();
		int truncated = 0;
		if (lineStart < offset - 76)
		{
			lineStart = offset - 76;
			builder.append(messages[5]);
			truncated = 1;
		}
		int width = lineEnd - lineStart;
		if (width > 120)
			width = 120;
		builder.append(new String(text, lineStart, width));
		if (lineEnd >= textLength)
			builder.append(messages[9]);
		builder.append('\n');
		if (truncated != 0)
			builder.append(messages[8]);
		for (int n = lineStart; n < offset; n++)
			builder.append(text[n] == '\t' ? '\t' : ' ');
		builder.append('^');
		return builder.toString();
	}

	public static int countLines(int offset, char[] text,
															 int textLength)
	{
		int limit = offset;
		if (limit >= textLength)
			limit = textLength - 1;
		int count = 0;
		for (int k = 0; k < limit; k++)
			if ((text[k] == '\n') || (text[k] == '\r'))
			{
				count++;
				if ((text[k] == '\r') && (k + 1 < textLength) &&
						(text[(k + 1)] == '\n'))
					k++;
			}
		return count;
	}

	public static String[] splitLines(String text)
	{
		int length = text.length();
		char c;
		int count = 0;
		int hasText = 0;
		for (int m = 0; m < length; m++)
		{
			c = text.charAt(m);
			if (c > ' ')
				hasText = 1;
			if ((c == '\n') || (m == length - 1))
			{
				if (hasText != 0)
					count++;
				hasText = 0;
			}
		}
		if (count == 0)
			return new String[0];
		String[] lines = new String[count];
		hasText = 0;
		int lineStart = 0;
		int out = 0;
		for (int m = 0; m < length; m++)
		{
			c = text.charAt(m);
			if (c > ' ')
				hasText = 1;
			if ((c == '\n') || (m == length - 1))
			{
				if (c != '\n')
					m++;
				if (hasText != 0)
					lines[(out++)] = text.substring(lineStart, m).trim();
				hasText = 0;
				lineStart = m + 1;
			}
		}
		return lines;
	}

	private static char[] toChars(String text)
	{
		char[] chars = text.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x3d;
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
					mask = 91;
					break;
				case 1:
					mask = 61;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 34;
					break;
				case 4:
					mask = 25;
					break;
				case 5:
					mask = 58;
					break;
				default:
					mask = 61;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
