package unnamed;

import java.util.EnumSet;

public class JdiValueNode implements Describable {
	private static final int LIMIT = 10;
	private final ValueKey key;
	private String displayText;
	private final EnumSet<ValueFlag> flags;
	private final EnumSet<CreateCategory> states;
	private boolean primitive;
	private ValueMarker marker;
	private int width;
	private int indent;
	private String typeName;
	private String prefix;
	private boolean requiresType;
	private boolean prefixOverride;
	private boolean qualified;
	private String signature;
	private String fallbackName;
	private String declaringName;
	private String typeSignature;
	private static final String[] strings;

	public JdiValueNode(ValueKey val) {
		this.flags = EnumSet.noneOf(ValueFlag.class);
		this.states = EnumSet.noneOf(CreateCategory.class);
		this.marker = ValueMarker.MARKER;
		this.key = val;
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof JdiValueNode && key.equals(((JdiValueNode) object).key);
	}

	@Override
	public int getLimit() {
		return 10;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getIndent() {
		return indent;
	}

	@Override
	public Object getValue() {
		return this;
	}

	@Override
	public EnumSet<CreateCategory> getStates() {
		return states.clone();
	}

	@Override
	public String getDeclaringName() {
		return declaringName;
	}

	@Override
	public String getTypeSignature() {
		return typeSignature;
	}

	@Override
	public EnumSet<ValueFlag> getFlags() {
		return flags.clone();
	}

	@Override
	public String formatValue(String base, Describable owner) {
		if (typeName == null) {
			return null;
		} else if (requiresType && owner == null) {
			return null;
		} else {
			String head;
			String name;
			if (prefixOverride) {
				head = prefix;
			} else {
				head = base == null ? "" : base;
			}
			if (qualified) {
				String str;
				if (declaringName != null) {
					str = strings[5] + declaringName + strings[0] + typeName;
				} else {
					str = strings[2] + typeName;
				}
				name = str;
			} else {
				name = typeName;
			}
			if (prefixOverride || base != null && !typeName.startsWith("")) {
				head += "";
			}

			if (owner != null) {
				JdiValueNode other = (JdiValueNode) owner;
				if (other.flags.contains(ValueFlag.MASKED)) {
					String otherPrefix = other.prefix == null ? fallbackName : other.prefix;
					String qualifier = otherPrefix.indexOf(46) >= 0 ? strings[1] : "";
					return strings[4] + qualifier + otherPrefix + strings[3] + head + name + "";
				}
			}
			return head + name;
		}
	}

	@Override
	public ValueMarker getMarker() {
		return marker;
	}

	@Override
	public String getSignature() {
		return signature;
	}

	@Override
	public ValueKind getKind() {
		return primitive ? ValueKind.PRIMITIVE : ValueKind.OBJECT;
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public void setIndent(int indent) {
		this.indent = indent;
	}

	@Override
	public void setChildCount(int count) {}

	@Override
	public void setExpanded(boolean expanded) {}

	@Override
	public String toString() {
		return displayText;
	}

	public ValueKey getKey() {
		return key;
	}

	void addState(CreateCategory value) {
		states.add(value);
	}

	void addFlag(ValueFlag flag) {
		flags.add(flag);
	}

	String getFallbackName() {
		return fallbackName;
	}

	void setWidth(int width) {
		this.width = width;
	}

	void setDeclaringName(String declaringName) {
		this.declaringName = declaringName;
	}

	void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	void setTypeSignature(String typeSignature) {
		this.typeSignature = typeSignature;
	}

	void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	void setQualified(boolean qualified) {
		this.qualified = qualified;
	}

	void setPrimitive(boolean primitive) {
		this.primitive = primitive;
	}

	void setFallbackName(String fallbackName) {
		this.fallbackName = fallbackName;
	}

	void setRequiresType(boolean requiresType) {
		this.requiresType = requiresType;
	}

	void setPrefixOverride(boolean prefixOverride) {
		this.prefixOverride = prefixOverride;
	}

	void setText(String text) {
		displayText = text;
	}

	void setMarker(ValueMarker marker) {
		this.marker = marker;
	}

	void setSignature(String signature) {
		this.signature = signature;
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			char ch = chars[0];
			chars[0] = (char) (ch ^ 59);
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
					mask = 97;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 89;
					break;
				case 4:
					mask = 20;
					break;
				case 5:
					mask = 81;
					break;
				default:
					mask = 59;
			}
			chars[i] = (char) (ch ^ (keyState ^ mask));
		}
		return new String(chars).intern();
	}

	static {
		String[] decoded = new String[6]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int length = "".length();
		char chunk = '\u0002';
		int pos = -1;
		outer:
		while (true) {
			int key = 113;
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
						chunk = '\u0002';
						pos = -1;
						break;
				}
				key = 122;
				pos++;
				part = data.substring(Math.min(pos, length), Math.min(pos + chunk, length));
				stage = 0;
			}
		}
	}
}
