/*
 * Wraps a JDI thread group as a Folder node that links to its parent group node. The group's name
 * and unique id are read once through ArrayUtil in the constructor. The Folder accessors map onto
 * them: getPath gives the name, getSize the id, and getModified the depth passed in.
 */
package unnamed;

import com.sun.jdi.ThreadGroupReference;

public final class ThreadGroupNode implements Folder {
	private final ThreadGroupReference group;
	private final ThreadGroupNode parent;
	private final String label;
	private final String name;
	private final long uniqueId;
	private final long depth;
	/**
	 * Decoded once at class initialization, before any constructor can read it.
	 */
	private static final String separator = decrypt(15, toXorChars(""));

	public ThreadGroupNode(ThreadGroupReference group, ThreadGroupNode parent, long depth) {
		this.group = group;
		this.parent = parent;
		this.depth = depth;
		this.name = ArrayUtil.groupName(group);
		this.uniqueId = ArrayUtil.uniqueId(group);
		// The label is fixed at construction, so a later rename of the group in the target VM is
		// not shown.
		this.label = this.name + separator + this.uniqueId + "";
	}

	public ThreadGroupReference getGroup() {
		return group;
	}

	@Override
	public Folder getParent() {
		return parent;
	}

	@Override
	public String toString() {
		return label;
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
	public long getModified() {
		return depth;
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		// Only one-char strings get the extra XOR with 115 before decrypt.
		if (chars.length == 1) {
			char ch = chars[0];
			chars[0] = (char) (ch ^ 115);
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
					mask = 9;
					break;
				case 1:
					mask = 83;
					break;
				case 2:
					mask = 106;
					break;
				case 3:
					mask = 10;
					break;
				case 4:
					mask = 31;
					break;
				case 5:
					mask = 2;
					break;
				default:
					mask = 115;
			}
			// The key is XORed with a mask cycling by index mod 7, and the result is interned.
			chars[i] = (char) (ch ^ (keyState ^ mask));
		}
		return new String(chars).intern();
	}
}
