package unnamed;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;

/** Class path locations. */
public class ClassPaths {

	/** Returns the folder or archive that <code>c</code> was loaded from, or null. */
	public static File getRootLocation(Class<?> c) {
		CodeSource source = c.getProtectionDomain().getCodeSource();
		if (source == null || source.getLocation() == null)
			return null;
		try {
			return new File(source.getLocation().toURI());
		}
		catch (URISyntaxException | IllegalArgumentException e) {
			return null;
		}
	}
}
