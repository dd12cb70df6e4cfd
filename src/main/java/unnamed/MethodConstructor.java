/*
 * Wraps a JDI Method as a Constructor, so equality and hash codes follow the wrapped method.
 */
package unnamed;

import com.sun.jdi.Method;

import java.util.Objects;

import solsavo.viewer.jgrdi.Constructor;

public class MethodConstructor implements Constructor {
	private final Method method;

	public MethodConstructor(Method method) {
		this.method = method;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MethodConstructor)) {
			return false;
		}
		MethodConstructor otherConstructor = (MethodConstructor) other;
		// Objects.equals makes two wrappers of null compare equal.
		return Objects.equals(otherConstructor.method, method);
	}

	@Override
	public Object getNativeConstructor() {
		return method;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(method);
	}
}
