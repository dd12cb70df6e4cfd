package unnamed;

import java.lang.reflect.Constructor;

/** Finds classes and constructors by reflection and builds objects; a failure gives null and leaves its cause in errors[0]. */
public class ClassFinder {

	/** Finds a class through the class loader of this program. */
	public static Class<?> findClass(String name, Throwable[] errors) {
		return findClass(ClassFinder.class.getClassLoader(), name, errors);
	}

	/** Finds a class through <code>loader</code>; the name may be given as a path ("pkg/Name"). */
	public static Class<?> findClass(ClassLoader loader, String name, Throwable[] errors) {
		try {
			return Class.forName(name.replace('/', '.'), false, loader);
		}
		catch (Throwable t) {
			if (errors != null)
				errors[0] = t;
			return null;
		}
	}

	/** Returns the public constructor taking these argument types. */
	public static Constructor<?> findConstructor(Class<?> c, Throwable[] errors, Class<?>... argTypes) {
		try {
			return c.getConstructor(argTypes);
		}
		catch (NoSuchMethodException | SecurityException e) {
			if (errors != null)
				errors[0] = e;
			return null;
		}
	}

	/** Builds an object; a failure in the constructor itself leaves an InvocationTargetException. */
	public static Object newInstance(Constructor<?> constructor, Throwable[] errors, Object... args) {
		try {
			return constructor.newInstance(args);
		}
		catch (Throwable t) {
			if (errors != null)
				errors[0] = t;
			return null;
		}
	}
}
