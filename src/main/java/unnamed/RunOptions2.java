package unnamed;

import java.io.File;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The values of one run that the placeholders of a run command stand for, and the table of
 * those placeholders: {@link #expand} puts each <code>${key}</code> (or
 * <code>${key:first:second}</code>) of a command through the resolver of its key.
 */
final class RunOptions2 {
	/** Class path entries added to every run, set in the run options. */
	static String globalValue;

	FileUtils2 project;
	ClassInfo classInfo;
	ClassInfo recursiveClassInfo;
	ClassInfo interactiveClassInfo;
	final EnumSet<OutputMode> modes = EnumSet.noneOf(OutputMode.class);
	/** The source file run. */
	String path;
	/** The option of a batch run. */
	String value;
	/** The JVM options of the run. */
	String settings;
	String logFile;
	String outputDir;
	String outputFile;
	/** The user's run options; their value is the program's arguments. */
	RunOptions fallback;

	private static final Map<String, ArgumentResolver> placeholders = new HashMap<String, ArgumentResolver>();

	static {
		ArgumentResolver[] resolvers = {
			new NameArgResolver("java"),
			new ValueArgResolver("javac"),
			new DefaultArgResolver("jdk"),
			new DefaultValueColumn("java.home"),
			new ComputedDefaultColumn("JAVA_HOME"),
			new StaticValueResolver("libs", false),
			new ClasspathResolver("classpath", true, true, true),
			new QualifiedNameResolver("class"),
			new ClassNameResolver("name"),
			new PackageNameResolver("package"),
			new GroupNameResolver("packagepath", false),
			new DescriptorResolver("descriptor", false),
			new ImplementationNameResolver("classfile"),
			new SuffixedNameResolver("suffixedclass"),
			new SuffixedSimpleNameResolver("suffixedname"),
			new ProjectOutputResolver("classdir", true),
			new ParentDirectoryResolver("projectdir", true),
			new WorkspaceRootResolver("workspace"),
			new WindowBoundsResolver("bounds"),
			new PathArgResolver("file"),
			new FallbackColumn("args"),
			new SettingsResolver("vmoptions"),
			new ValueFieldResolver("option"),
			new LogFileColumn("logfile"),
			new OutputDirColumn("outputdir"),
			new OutputFileColumn("outputfile"),
			new ErrorAwareResolver("port"),
			new FirstArgResolver("arg1"),
			new SecondArgResolver("arg2"),
			new ConstantResult("pathsep", File.pathSeparator),
			new FlagAccumulator("log", 0x80)
		};
		for (ArgumentResolver resolver : resolvers)
			placeholders.put(resolver.key, resolver);
	}

	/** The JDK that compiles and runs the programs: the one this program runs on. */
	static String getDefault() {
		return System.getProperty("java.home");
	}

	/** The java launcher of the JDK. */
	static String getName() {
		return new File(new File(getDefault(), "bin"), "java").getPath();
	}

	/** The compiler of the JDK. */
	static String getValue() {
		return new File(new File(getDefault(), "bin"), "javac").getPath();
	}

	/**
	 * Expands the placeholders of a command. A first pass lets each resolver note in the state
	 * what the command needs (a value it fixes then is kept); the second gives the values.
	 * Unknown keys stay as they are. Returns null, with the state's error message set, when a
	 * resolver fails or a strict one has no value.
	 */
	String expand(String command, RunState state, boolean recursive, boolean interactive,
			String firstArg, String secondArg, File file) {
		Map<Integer, String> fixed = new HashMap<Integer, String>();
		for (int pass = 0; pass < 2; pass++) {
			boolean dryRun = pass == 0;
			StringBuilder sb = new StringBuilder();
			int pos = 0;
			while (true) {
				int start = command.indexOf("${", pos);
				int end = start < 0 ? -1 : command.indexOf('}', start);
				if (end < 0) {
					sb.append(command, pos, command.length());
					break;
				}
				sb.append(command, pos, start);
				pos = end + 1;
				String[] parts = command.substring(start + 2, end).split(":", 3);
				ArgumentResolver resolver = placeholders.get(parts[0]);
				if (resolver == null) {
					sb.append(command, start, pos);
					continue;
				}
				String first = parts.length > 1 ? parts[1] : firstArg;
				String second = parts.length > 2 ? parts[2] : secondArg;
				String value = dryRun ? null : fixed.get(start);
				if (value == null)
					value = resolver.resolve(dryRun, state, this, recursive, interactive,
						first, second, file, false, false);
				if (state.errorMessage != null) {
					state.name = parts[0];
					return null;
				}
				if (dryRun) {
					if (value != null)
						fixed.put(start, value);
				} else if (value != null)
					sb.append(value);
				else if (resolver.strict) {
					state.name = parts[0];
					state.errorMessage = "No value for ${" + parts[0] + "}";
					return null;
				}
			}
			if (!dryRun)
				return sb.toString();
		}
		return null;
	}
}
