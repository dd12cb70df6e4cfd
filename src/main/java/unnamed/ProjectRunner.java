package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** This class functions as the front end for launching program run actions
 * for a set of classes.  It determines which filename and class name should
 * be run, then passes the filename and class to {@link ComponentRegistry},
 * which actually launches the code.
 * <p>
 * It is only capable of running a single top level class.  If there are no
 * top level classes, a message is shown.  If there are multiple top level
 * classes, a dialog will ask the user to choose one.
 */

public class ProjectRunner {
	private static final Comparator<SourceEntry> sourceOrder;
	
	private static Map<File,String> fileNames = null;
	
	/** Runs applets, programs, and canvases for a project or source file.  Unless
	 * <code>flags</code> contains <code>RunFlag.RERUN</code>, a listener that
	 * reruns with that flag is passed on when the registry supports reruns.
	 */
	public static void run (
		FileUtils2 project,
		ComponentRegistry registry,
		File sourceFile,
		Component window,
		RunOptions runOptions,
		EnumSet<RunFlag> flags,
		String className,
		int maxComps
	) {
		boolean appletRun = flags.contains(RunFlag.DEBUG),
			canvas = flags.contains(RunFlag.CANVAS);
		String what;
		if (appletRun)
			what = canvas ? messages[0] : messages[1];
		else
			what = messages[2];
		
		PostExecListener listener;
		if (flags.contains(RunFlag.RERUN) || !ComponentRegistry.supportsRerun() || !ComponentRegistry.isActive())
			listener = null;
		else if (!ComponentRegistry.confirmRerun(true))
			return;
		else
			listener = data -> {
				EnumSet<RunFlag> rerunFlags = flags.clone();
				rerunFlags.add(RunFlag.RERUN);
				run(project, registry, sourceFile, window,
					runOptions, rerunFlags, className, maxComps);
			};
		if (!ComponentRegistry.prepare(3, project, registry, what, window, listener))
			return;
		
		File srcDir = project == null ? null : project.getRootDirectory();
		Collection<File> files = new HashSet<File>();
		Map<File,File> roots = new HashMap<File,File>();
		File projectSrcDir = null;
		if (srcDir != null) {
			FileUtils2.collectFiles(srcDir, false, false, files, null, project);
			for (File f : files)
				roots.put(f, srcDir);
			
			if (FileUtils.isSameCanonicalFile(srcDir, sourceFile))
				// project src dir is the same as single source file
				projectSrcDir = srcDir;
		} else if (sourceFile != null) {
			FileUtils2.collectFiles(sourceFile, false, false, files, null, project);
			for (File f : files)
				roots.put(f, sourceFile);
			
			projectSrcDir = sourceFile;
		} else if (project != null)
			collectProjectFiles(project, files, roots);
		
		Set<SourceEntry> entries = new HashSet<SourceEntry>(),
			extraEntries = new HashSet<SourceEntry>();
		collectSources(files, roots, entries, extraEntries);
		entries.addAll(extraEntries);
		
		int entryCount = entries.size();
		if (entryCount == 0 && srcDir == null && sourceFile != null
			&& project != null) {
			// nothing was found directly in this source; look in the project's source roots
			
			projectSrcDir = null;
			files.clear();
			roots.clear();
			collectProjectFiles(project, files, roots);
			collectSources(files, roots, entries, extraEntries);
			entries.addAll(extraEntries);
			entryCount = entries.size();
		}
		
		if (entryCount == 0) {
			String name = project == null ? messages[9] : messages[10];
			MessageDialog.showInfo(window, messages[4] + name + messages[5]);
			return;
		}
		
		File classFile;
		String effClassName;
		File mainDir;
		if (entryCount > 1) {
			// show dialog, let user choose the class to run
			List<SourceEntry> entryList = new ArrayList<SourceEntry>(entries);
			entryList.sort(sourceOrder);
			
			SourceChooserDialog dialog = new SourceChooserDialog(
				window, entryList,
				project == null ? getCachedName(sourceFile) : project.getAttribute(messages[7]),
				appletRun);
			ChoiceResult result = dialog.show();
			
			if (result == null)
				return;
			
			classFile = result.entry.file;
			effClassName = result.entry.className;
			mainDir = result.entry.root;
			
			if (project != null)
				project.setAttribute(messages[3], result.className);
			else
				putCachedName(sourceFile, result.className);
		} else {
			SourceEntry[] temp = entries.toArray(new SourceEntry[1]);
			classFile = temp[0].file;
			effClassName = temp[0].className;
			mainDir = temp[0].root;
		}
		
		String mainClass = className;
		if (mainClass == null && mainDir != null)
			mainClass = ComponentRegistry.getMainClassName(mainDir);
		
		EnumSet<CompileFlag> compileFlags = EnumSet.of(CompileFlag.CHECKED);
		Charset charset = ComponentRegistry.getCharset(mainDir);
		if (appletRun) {
			if (canvas)
				compileFlags.add(CompileFlag.CANVAS);
			if (flags.contains(RunFlag.CANVAS_OPEN))
				compileFlags.add(CompileFlag.CANVAS_OPEN);
			
			ComponentRegistry.startWithCanvas(
				classFile.getAbsolutePath(), effClassName, 3,
				maxComps, charset, project, projectSrcDir, registry, mainClass,
				window, runOptions, compileFlags);
		} else {
			ComponentRegistry.start(
				classFile.getAbsolutePath(), effClassName, 3,
				maxComps, charset, project, projectSrcDir, registry, mainClass,
				window, runOptions, compileFlags);
		}
	}
	
	private static void collectSources (
		Iterable<? extends File> files,
		Map<File,? extends File> roots,
		Collection<? super SourceEntry> entries,
		Collection<? super SourceEntry> extraEntries
	) {
		boolean[] isEntry = new boolean[1];
		String[] classPkg = new String[1];
		
		for (File file : files) {
			FileCacheEntry entry = fileCache.get(file);
			long lastModified = file.lastModified();
			
			if (entry != null && lastModified != entry.lastModified)
				// source file was changed; invalidate cache entry
				entry = null;
			
			if (entry == null) {
				// get information from source text
				String className = FileText.readClassName(
					file, isEntry, classPkg, null, true);
				if (className == null)
					// no class found
					continue;
				
				className = className.replace('/', '.');
				int flags = 0;
				
				if (isEntry[0])
					flags |= 1;
				if (classPkg[0] != null) {
					classPkg[0] = classPkg[0].replace('/', '.');
					if (classPkg[0].equals(messages[8]) || classPkg[0].equals(messages[6]))
						flags |= 2;
				}
				
				entry = new FileCacheEntry(
					lastModified,
					className,
					flags);
				fileCache.put(file, entry);
			}
			
			if (entry.className != null && entry.className.indexOf('$') < 0) {
				File root = roots.get(file);
				
				if ((entry.flags & 1) != 0)
					entries.add(new SourceEntry(file, entry.className, root));
				
				if ((entry.flags & 2) != 0)
					extraEntries.add(new SourceEntry(file, entry.className, root));
			}
		}
	}
	
	private static void collectProjectFiles (
		FileUtils2 project,
		Collection<? super File> files,
		Map<? super File,? super File> roots
	) {
		// add the files of each of the project's source roots
		Set<File> sourceDirs = project.getSourceRoots(1);
		
		FileSelection filter = new FileSelection();
		
		for (File sourceDir : sourceDirs) {
			Collection<File> slave = new ArrayList<File>();
			FileUtils2.collectFiles(sourceDir, false, false, slave, filter, project);
			for (File f : slave) {
				roots.put(f, sourceDir);
				files.add(f);
			}
		}
	}
	
	private static String getCachedName (File file) {
		if (fileNames == null)
			return null;
		
		return fileNames.get(file);
	}
	
	private static void putCachedName (File file, String className) {
		if (fileNames == null)
			fileNames = new HashMap<File,String>();
		fileNames.put(file, className);
	}
	
	private static char[] unmask (String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x50;
		return chars;
	}
	
	private static String decode (int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 71;
					break;
				case 1:
					mask = 80;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 34;
					break;
				case 4:
					mask = 107;
					break;
				case 5:
					mask = 80;
					break;
				default:
					mask = 80;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	//// class values ////
	
	private static final HashMapCache<File,FileCacheEntry> fileCache;
	
	//// constants ////
	
	private static final String[] messages;
	
	static {
		// decode the packed message strings, the first block with one key, the second with another
		String[] decoded = new String[11]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\r';
		int key = 5;
		boolean secondBlock = false;
		int index = -1;
		while (true) {
			index++;
			String part = packed.substring(Math.min(index, packedLength), Math.min(index + partLength, packedLength));
			decoded[count++] = decode(key, unmask(part));
			if ((index += partLength) < packedLength) {
				partLength = packed.charAt(index);
				continue;
			}
			if (secondBlock)
				break;
			secondBlock = true;
			packed = "";
			packedLength = packed.length();
			partLength = '\u0004';
			key = 88;
			index = -1;
		}
		messages = decoded;
		sourceOrder = Comparator.comparing(e -> e.className);
		fileCache = new HashMapCache<File,FileCacheEntry>(
			100,
			10000);
	}
}
