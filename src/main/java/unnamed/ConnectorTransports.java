/*
 * Picks the name of a JDI attaching-connector transport for a key and remembers the answer per
 * key. findTransport checks the static cache first, then chooses a preferred and a fallback name
 * from the decoded strings table and scans the connectors reported by the JDI virtual machine
 * manager. Both strings and cache are assigned only at the end of the static initializer, so that
 * block must finish before findTransport can run.
 */
package unnamed;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.connect.Connector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConnectorTransports {
	private static final Map<String, String> cache;
	private static final String[] strings;

	private ConnectorTransports() {}

	public static String findTransport(String key) {
		String transport = cache.get(key);
		if (transport != null) {
			return transport;
		}

		// Pick the preferred transport name and the one to fall back to.
		String val1, val2;
		// A null key takes the first branch only on an unknown platform, and equals on strings[3]
		// is null-safe.
		if ((key == null && Platform.isUnknownPlatform()) || strings[3].equals(key)) {
			val1 = strings[0];
			val2 = strings[2];
		} else {
			val1 = strings[1];
			val2 = strings[0];
		}

		// Scan for a transport that matches our criteria.
		List<? extends Connector> connectors = Bootstrap.virtualMachineManager().attachingConnectors();
		if (connectors != null) {
			for (Connector connector : connectors) {
				String name = connector.transport().name();
				// An exact match on val1 ends the scan. Otherwise the first connector seen is
				// kept, and a later one named val2 replaces it: names A, val2, B end with val2.
				if (name.equals(val1)) {
					transport = name;
					break;
				}
				if (transport == null || name.equals(val2)) {
					transport = name;
				}
			}
		}

		// A null result, from no connectors at all, is not cached, so the next call scans again.
		if (transport != null) {
			cache.put(key, transport);
		}

		return transport;
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			char ch = chars[0];
			chars[0] = (char) (ch ^ 54);
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars) {
		int keyState = key;
		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			int mask = 0;
			switch(i % 7) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 40;
					break;
				case 3:
					mask = 97;
					break;
				case 4:
					mask = 12;
					break;
				case 5:
					mask = 97;
					break;
				default:
					mask = 54;
			}
			// Each char is XORed with key ^ a mask picked by index mod 7, so running it twice with
			// the same key restores the input.
			chars[i] = (char) (ch ^ (keyState ^ mask));
		}
		return new String(chars).intern();
	}

	static {
		String[] decoded = new String[4]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int length = "".length();
		char chunk = '\b';
		int pos = -1;
		// Each pass takes chunk chars, decodes them and stores the result, then reads the next
		// length char. When the first run ends the loop starts a second run with key 118, and when
		// that one ends it publishes the array and creates the cache.
		outer:
		while (true) {
			int key = 99;
			pos++;
			String part = data.substring(Math.min(pos, length), Math.min(pos + chunk, length));
			int stage = -1;
			while (true) {
				String value = decrypt(key, toXorChars(part));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunk) < length) {
							chunk = data.charAt(pos);
							break;
						}
						strings = decoded;
						cache = new HashMap<>();
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunk) < length) {
							chunk = data.charAt(pos);
							continue outer;
						}
						data = "";
						length = "".length();
						chunk = '\t';
						pos = -1;
						break;
				}
				key = 118;
				pos++;
				part = data.substring(Math.min(pos, length), Math.min(pos + chunk, length));
				stage = 0;
			}
		}
	}
}
