/*
 * Supplies a target object, its project, and a per-file acceptance test.
 */
package unnamed;

import java.io.File;

public interface ProjectSource {
	Object getTarget ();
	FileUtils2 getProject ();
	boolean accepts (File file);
}
