/*
 * Writes messages through Settings.append behind a one-char code from CharMapper.getFlags, mapping
 * ' ' to 'T' and '?' to 'M'. Only log checks Settings.isEnabled and transforms the text first.
 */
package unnamed;

public class Log {
	public static void log(String message, int failureCount) {
		
		if (! Settings.isEnabled()) {
			return;
		}
		
		write(Transformer2.transform(message), failureCount);
	}
	
	public static void logPrefixed(String message, int failureCount) {
		write("-" + message, failureCount);
	}
	
	private static int write(String message, int failureCount) {
		
		char c = CharMapper.getFlags(failureCount);
		if (c == ' ') {
			c = 'T';
		} else if (c == '?') {
			c = 'M';
		}
		
		return Settings.append(c + message);
	}
}
