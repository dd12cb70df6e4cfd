/*
 * Decides whether a JDI Method may be shown for a given type. The constructor snapshots the
 * reference type's visible methods into a set, and non-reference types get an empty one. For
 * interfaces and arrays, isVisible also accepts public methods of one fixed owner type, and for
 * arrays protected ones too.
 */
package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class VisibleMethodSet {
	private final Set<Method> visibleMethods;
	private boolean isInterface;
	private boolean isArray;
	private static final String allowedOwner = decrypt(46, toXorChars(""));

	public VisibleMethodSet(Type type) {
		if (!(type instanceof ReferenceType)) {
			// Both flags stay false here, so isVisible returns false for every method.
			this.visibleMethods = Collections.emptySet();
			return;
		}

		this.isInterface = type instanceof InterfaceType;
		this.isArray = type instanceof ArrayType;

		ReferenceType refType = (ReferenceType) type;
		// The copy into a HashSet gives constant-time contains checks, and later changes in the
		// target are not seen.
		this.visibleMethods = new HashSet<>(refType.visibleMethods());
	}

	public boolean isVisible(Method method) {
		if (this.visibleMethods.contains(method)) {
			return true;
		}

		if (!this.isInterface && !this.isArray) {
			// Not an interface or array type.
			return false;
		}

		// Beyond the visible methods, only members of one fixed owner type are accepted.
		if (!ArrayUtil.ownerName((TypeComponent) method).equals(allowedOwner)) {
			return false;
		}

		if (isArray) {
			// Arrays, unlike interfaces, also accept protected members of the owner type.
			return method.isPublic() || method.isProtected();
		} else {
			// Interfaces accept only the public ones.
			return method.isPublic();
		}
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		// Only a one-char input is XORed with 4 before decrypt.
		if (chars.length == 1) {
			char ch = chars[0];
			chars[0] = (char) (ch ^ 4);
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
					mask = 51;
					break;
				case 1:
					mask = 83;
					break;
				case 2:
					mask = 83;
					break;
				case 3:
					mask = 115;
					break;
				case 4:
					mask = 69;
					break;
				case 5:
					mask = 72;
					break;
				default:
					mask = 4;
			}
			// XOR with key ^ a mask cycling by index mod 7.
			chars[i] = (char) (ch ^ (keyState ^ mask));
		}
		return new String(chars).intern();
	}
}
