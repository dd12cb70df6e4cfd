package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;

import java.util.List;

public final class ThreadNode implements InfoNode {
	private final ThreadReference thread;
	private ThreadGroupNode parent;
	private boolean noFrames;
	private String label;
	private String name;
	private final long uniqueId;
	private final boolean daemon;
	private final long depth;
	private static final String[] strings;

	public ThreadNode(ThreadReference thread, long depth) {
		this.thread = thread;
		this.depth = depth;
		uniqueId = ArrayUtil.uniqueId(this.thread);
		daemon = ArrayUtil.isDaemon(this.thread);
	}

	private static String statusLabel(ThreadReference thread) {
		int status = ArrayUtil.status(thread);
		if (status == 0) {
			return strings[4];
		} else if (status == 1) {
			return strings[14];
		} else if (status == 2) {
			return strings[6];
		} else if (status == 3) {
			return strings[1];
		} else if (status == 4) {
			return strings[12];
		} else {
			return status == 5 ? strings[9] : strings[11];
		}
	}

	private static String ownedMonitorsLabel(ThreadReference thread) {
		List<ObjectReference> monitors = ArrayUtil.ownedMonitors(thread);
		if (monitors.isEmpty()) {
			return "";
		} else {
			StringBuilder builder = new StringBuilder();
			for (int index = 0; index < monitors.size(); ++index) {
				if (index > 0) {
					builder.append(" ");
				}
				builder.append(ArrayUtil.uniqueId(monitors.get(index)));
			}
			ObjectReference contended = ArrayUtil.contendedMonitor(thread);
			if (contended != null) {
				builder.append(strings[8]);
				builder.append(ArrayUtil.uniqueId(contended));
				builder.append("");
			}
			if (builder.length() > 0) {
				return strings[7] + builder;
			} else {
				return "";
			}
		}
	}

	public ThreadReference getThread() {
		return thread;
	}

	@Override
	public Folder getParent() {
		return parent;
	}

	@Override
	public boolean isLeaf() {
		return noFrames;
	}

	@Override
	public String toString() {
		return label;
	}

	public boolean update(ThreadGroupNode node, Counter2 counter, SuspendPolicy policy,
			boolean flag1, boolean flag2) {
		noFrames = counter == null || counter.getCount() <= 0;
		parent = node;
		name = ArrayUtil.threadName(thread);
		StringBuilder builder = new StringBuilder(name);
		builder.append(strings[13]);
		builder.append(uniqueId);
		builder.append(')');
		builder.append(strings[10]).append(statusLabel(thread)).append("");
		if (!noFrames) {
			if (policy != null && policy != SuspendPolicy.NOT_SUSPENDED_BY_EVENT) {
				builder.append(strings[2]);
				builder.append(policy);
				builder.append("");
			} else if (ArrayUtil.isSuspended(thread)) {
				builder.append(strings[0]);
			} else {
				builder.append(strings[5]);
			}
		} else if (flag1) {
			builder.append(strings[3]);
		} else if (flag2) {
			builder.append(strings[15]);
		}
		String monitorsLabel = ownedMonitorsLabel(thread);
		if (!monitorsLabel.isEmpty()) {
			builder.append(" ");
			builder.append(monitorsLabel);
		}
		String newLabel = builder.toString();
		boolean changed = !newLabel.equals(label);
		label = newLabel;
		return changed;
	}

	@Override
	public String getPath() {
		return name;
	}

	@Override
	public long getSize() {
		return uniqueId;
	}

	@Override
	public boolean isHidden() {
		return daemon;
	}

	@Override
	public long getModified() {
		return depth;
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			char ch = chars[0];
			chars[0] = (char) (ch ^ 10);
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
					mask = 78;
					break;
				case 1:
					mask = 47;
					break;
				case 2:
					mask = 99;
					break;
				case 3:
					mask = 81;
					break;
				case 4:
					mask = 48;
					break;
				case 5:
					mask = 59;
					break;
				default:
					mask = 10;
			}
			chars[i] = (char) (ch ^ (keyState ^ mask));
		}
		return new String(chars).intern();
	}

	static {
		String[] decoded = new String[16]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int length = "".length();
		char chunk = '\u001e';
		int pos = -1;
		outer:
		while (true) {
			int key = 125;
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
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunk) < length) {
							chunk = data.charAt(pos);
							continue outer;
						}
						data = "";
						length = "".length();
						chunk = '\u0007';
						pos = -1;
						break;
				}
				key = 1;
				pos++;
				part = data.substring(Math.min(pos, length), Math.min(pos + chunk, length));
				stage = 0;
			}
		}
	}
}
