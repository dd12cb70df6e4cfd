/*
 * Checks that tool state stored for a source file through a project holder ends up in the project
 * file. A project loaded again from that file returns the state. A different tool key, or a holder
 * with no project, gives null.
 */
package solsavo.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.FileUtils2;
import unnamed.ProjectHolder;

class StateStorageTest {

	/** A tool's state stored with a project is read back from the project file by a later run. */
	@Test
	void stateOutlivesTheProjectObject(@TempDir Path dir) throws Exception {
		File projectFile = dir.resolve("p" + FileUtils2.getExtension()).toFile();
		Files.writeString(projectFile.toPath(), "");
		File source = dir.resolve("A.java").toFile();
		FileUtils2 project = FileUtils2.fromFile(projectFile);
		StateStorage.storeData((ProjectHolder) () -> project, "demo", source, new ToolState("2"));

		// Reading through a freshly loaded project shows the state went through the file and was
		// not only kept in the first project object.
		FileUtils2 later = FileUtils2.fromFile(projectFile);
		ProjectHolder holder = () -> later;
		assertEquals("2", StateStorage.retrieveData(holder, "demo", source).getData());
		assertNull(StateStorage.retrieveData(holder, "other", source));
		assertNull(StateStorage.retrieveData((ProjectHolder) () -> null, "demo", source));
	}
}
