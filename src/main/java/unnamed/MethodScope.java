package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents a scope that matches a specific method with a specific view call
 * ordinal ({@code -1} matches any).
 *
 */
public class MethodScope implements Scope {
	/**
	 * The type qualifier.  The {@code null} value matches any type.
	 */
	private String type;

	/**
	 * The receiver type qualifier.  The {@code null} value matches any receiver.
	 */
	private String owner;

	/**
	 * The method qualifier.  The {@code null} value matches any method.
	 */
	private String method;

	/**
	 * The ordinal of the view method 
	 * call.  If the value is {@code -1} then any view call matches.
	 */
	private final int index;

	/**
	 * Determines if this is a utility scope.
	 *
	 * @see unnamed.MethodScope#isUtility()
	 */
	private boolean utility;

	/**
	 * The column labels used in text descriptions.
	 */
	private static final List<String> textLabels;

	private static final String[] strings;

	// decodes the string table in two passes
	static {
        String[] decoded = new String[23]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        outer:
        while (true) {
            int key = 37;
            pos++;
            String chunk = data.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
            int pass = -1;
            while (true) {
                String value = xorDecode(key, toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        textLabels = List.of(decoded[21], decoded[8], decoded[14]);
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\u0005';
                        pos = -1;
                        break;
                }
                key = 106;
                pos++;
                chunk = data.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
                pass = 0;
            }
        }
    }

	/**
	 * Creates a new scope rule for specific trigger event from XML.
	 * @param element the element
	 * @throws ParseException3 if XML cannot be parsed with DOM
	 */
	public MethodScope(Element element) throws ParseException3  {
		this.owner = XmlUtil.getText(element, strings[17]);
		this.method = XmlUtil.getText(element, strings[6]);
		this.type = XmlUtil.getText(element, strings[7]);
		this.index = XmlUtil.getInteger(element, strings[14]);
		utility = strings[3].equals(this.type);
	}
	
	/**
	 * Creates a new scope rule for compiled instructions
	 * matching.
	 *
	 * @param text the matching text for the scope
	 * @param methodSep the method text
	 * @param depth the view call ordinal or {@code -1}
	 */
	public MethodScope(String text, String methodSep, int depth) {
		if (text != null) {
			String[] parts = text.split("");
			if (parts.length == 2) {
				this.owner = parts[1];
				this.type = parts[0];
			} else {
				this.owner = parts[0];
				this.type = strings[10];
			}
			this.method = this.owner + "" + methodSep + "";
			utility = type.equals(strings[13]);
		}
		this.index = depth;
	}

	/**
	 * Creates a new scope rule for specific trigger event.
	 * @param type the declared type
	 * @param receiver the receiver declared type
	 * @param meth the declared method name scope
	 * @param depth the view call ordinal
	 */
	public MethodScope(String type, String receiver, String meth, int depth) {
		this.owner = receiver;
		this.method = meth;
		this.type = type;
		utility = strings[3].equals(this.type);
		this.index = depth;
	}

	/**
	 * Returns the default column labels for this
	 * scope.
	 *
	 * @return the default labels
	 */
	public static List<String> getLabels() {
		return textLabels;
	}

    /** {@inheritDoc} */
	@Override
	public boolean equals(Object obj) {
		if (! (obj instanceof MethodScope)) {
			return false;
		}
		MethodScope other = (MethodScope) obj;
		if (index != other.index) {
			return false;
		}
		if (owner == null) {
			if (other.owner != null) {
				return false;
			}
		} else if (! owner.equals(other.owner)) {
			return false;
		}
		if (method == null) {
			if (other.method != null) {
				return false;
			}
		} else if (! method.equals(other.method)) {
			return false;
		}
		return (Objects.equals(type, other.type));
	}

    /** {@inheritDoc} */
	@Override
	public String getID() {
		return index + "" + owner + "" + method + "" + type;
	}
	
    /** {@inheritDoc} */
	@Override
	public List<String> getTextDescription() {
		String typeScope = type == null ? strings[20] : type;
		String receiverScope = owner == null ? strings[2] : owner;
		String depth = index >= 0 ? String.valueOf(index+1) : strings[5];
		List<String> list = new ArrayList<>();
		list.add(typeScope);
		list.add(method == null ? receiverScope + strings[16] : method);
		list.add(depth);
		return list;
	}

    /** {@inheritDoc} */
	@Override
	public List<String> getTextDescriptionLabels() {
		return textLabels;
	}

    /** {@inheritDoc} */
	@Override
	public void getTypesAndMethods(Set<? super String> types, Set<? super MethodData> methods) {
		String typeScope = type == null ? strings[20] : type;
		String receiverScope = owner == null ? strings[2] : owner;
		if (type != null) {
			types.add(typeScope);
		}
		if (method != null) {
			methods.add(new MethodData(typeScope, receiverScope, method));
		}
	}

    /** {@inheritDoc} */
	@Override
	public int hashCode() {
		return index * 76391 + (method == null ? 0 : 31 * method.hashCode()) + (type == null ? 0 : type.hashCode()) + (owner == null ? 0 : 1771 * owner.hashCode());
	}

    /** {@inheritDoc} */
	@Override
	public boolean includes(Scope other, ScopeTest scopeTest) {
		if (other.isUtility()) {
			return false;
		}
		if (scopeTest == ScopeTest.NONE) {
			return true;
		}
		MethodScope otherm = (MethodScope) other;
		if (scopeTest == ScopeTest.METHOD || index == -1 || index == otherm.index) {
			if (owner == null || owner.equals(otherm.owner)) {
				if (method == null || method.equals(otherm.method)) {
					return type == null || type.equals(otherm.type);
				}
			}
		}
		return false;
	}

    /** {@inheritDoc} */
	@Override
	public String toString() {
		String typeExpr = type;
		String receiverExpr = owner;
		String methodExpr = method;
		int ord = index;
		return strings[22] + typeExpr + strings[15] + receiverExpr + strings[12] + methodExpr + strings[11] + ord;
	}

    /** {@inheritDoc} */
	@Override
	public void toXML(Document document, Element parent) {
		XmlUtil.appendStringIfNotNull(document, parent, strings[0], this.owner);
		XmlUtil.appendStringIfNotNull(document, parent, strings[4], this.method);
		XmlUtil.appendStringIfNotNull(document, parent, strings[18], this.type);
		XmlUtil.appendInt(document, parent, strings[1], this.index);
	}

    /** {@inheritDoc} */
	@Override
	public Scope update(Map<String, String> classMap, Map<MethodData, String> methodPairMap) throws UpdateException {
		String newType = classMap.get(type);
		if (newType == null) {
			newType = type;
		}
		String id, typeT;
		typeT = type == null ? strings[9] : type;
		id = owner == null ? strings[19] : owner;
		MethodData pair = method == null ? null : new MethodData(typeT, owner, method);
		if (pair == null) {
			return null;
		}
		String methods = methodPairMap.get(pair);
		String newSelector = methods == null ? method : methods;
		String newRecSelector = id;
		if (methods != null) {
			newRecSelector = methods;
		}
		if (Objects.equals(newType, type) && method.equals(newSelector) && id.equals(newRecSelector) ) {
			return null;
		}
		return new MethodScope(newType, newRecSelector, newSelector, index);
	}

    /** {@inheritDoc} */
	@Override
	public boolean isUtility() {
		return utility;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0xf;
		}
		return chars;
	}

	private static String xorDecode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 57;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 120;
					break;
				case 4:
					mask = 75;
					break;
				case 5:
					mask = 114;
					break;
				default:
					mask = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
