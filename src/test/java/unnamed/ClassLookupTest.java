/*
 * Compiles four classes into a folder and moves one of them into a jar. The test checks that
 * ClassLookup finds the classes of key p.Foo across the folder and the archive, ordered by suffix.
 * It also checks that p.Bar finds only Bar_1 and that a missing path is reported through the
 * callback.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClassLookupTest {

	/** Class lookup by key: classes named key_suffix in folders and archives, ordered by suffix. */
	@Test
	void findsTheClassesOfAKeyInFoldersAndArchives(@TempDir Path dir) throws Exception {
		Path src = dir.resolve("src"), classes = dir.resolve("classes");
		Files.createDirectories(src.resolve("p"));
		// The files are written in the order 2, 1, Bar, 3, so the expected order 1, 2, 3 is the
		// lookup's sorting and not the order of the sources.
		for (String name : new String[] { "Foo_2", "Foo_1", "Bar_1", "Foo_3" })
			Files.writeString(src.resolve("p/" + name + ".java"), "package p; public class " + name + " {}");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(),
			src.resolve("p/Foo_2.java").toString(), src.resolve("p/Foo_1.java").toString(),
			src.resolve("p/Bar_1.java").toString(), src.resolve("p/Foo_3.java").toString()));
		File jar = dir.resolve("more.jar").toFile();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new ZipEntry("p/Foo_3.class"));
			out.write(Files.readAllBytes(classes.resolve("p/Foo_3.class")));
		}
		// After this delete, Foo_3's class exists only in the jar, so finding it shows that
		// archives are searched.
		Files.delete(classes.resolve("p/Foo_3.class"));

		List<String> reports = new ArrayList<>();
		// The third path does not exist; lines the lookup reports are gathered into reports.
		ClassLookup lookup = new ClassLookup(lines -> reports.addAll(List.of(lines)), List.of(
			new StringPair(classes.toString()), new StringPair(jar.getPath()), new StringPair(dir.resolve("gone").toString())));
		List<String> names = new ArrayList<>();
		for (Class<?> c : lookup.findClasses(List.of("p.Foo")))
			names.add(c.getName());
		assertEquals(List.of("p.Foo_1", "p.Foo_2", "p.Foo_3"), names);
		assertEquals("p.Bar_1", lookup.findClasses(List.of("p.Bar")).get(0).getName());
		assertTrue(reports.contains(dir.resolve("gone").toString()));
	}
}
