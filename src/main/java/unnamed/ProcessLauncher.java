package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcessLauncher {
    private static final String[] STRINGS;
    private static final char[] ESCAPING_BUFFER = new char[3];
    private static String helperName;
    private static boolean fallbackMode;
    private static boolean disabled;

    private ProcessLauncher() {
    }

    public static String escapeArgument(String argument, boolean isPath) {
        if (!fallbackMode) {
            return argument;
        }

        boolean needsEscape = false;
        for (int ci = 0; ci < argument.length(); ci++) {
            char c = argument.charAt(ci);
            if (c > 127 || c <= 32 || c == '%' || c == '"' || (c == '\\' && isPath)) {
                needsEscape = true;
                break;
            }
        }
        if (!needsEscape) {
            return argument;
        }

        StringBuilder result = new StringBuilder(argument.length());
        for (int ci = 0; ci < argument.length(); ci++) {
            int c = argument.charAt(ci);

            if (c >= 127 || c <= 32 || c == '%' || c == '"' || (c == '\\' && isPath)) {
                result.append("");
                for (int i = 2; i >= 0; i--) {
                    ESCAPING_BUFFER[i] = (char) (0x30 + (c & 0x3F));
                    c >>= 6;
                }
                result.append(ESCAPING_BUFFER);
            } else {
                result.append((char) c);
            }
        }
        return result.toString();
    }

    public static java.lang.Process launchProcess(
            List<String> commandTemplate,
            String workingDir,
            String envSpec,
            int capabilities,
            Component parent,
            boolean[] launchedByInstaller) throws LaunchException {

        if (commandTemplate.isEmpty()) {
            throw new LaunchException(STRINGS[2]);
        }
        if (workingDir == null) {
            workingDir = System.getProperty(STRINGS[54]);
        }

        String wrapperScript = null;

        if (disabled) {
            launchedByInstaller[0] = true;
        } else {
            launchedByInstaller[0] = false;

            if (helperName == null) {
                helperName = STRINGS[19];
                if (!verifyInstallation(parent)) {
                    wrapperScript = STRINGS[26];
                }
            }

            File helperFile = new File(ProjectPaths.getProjectRoot(), helperName);
            if (!helperFile.exists() && wrapperScript == null) {
                wrapperScript = scriptCommand(helperFile);
            }

            Runtime rt = Runtime.getRuntime();
            String[] cmdArray = new String[commandTemplate.size() + 4];

            if (wrapperScript == null) {
                cmdArray[1] = escapeArgument(envSpec, false);
                cmdArray[2] = Integer.toString(capabilities);
                cmdArray[3] = escapeArgument(workingDir, true);
                for (int i = 0; i < commandTemplate.size(); i++) {
                    cmdArray[i + 4] = escapeArgument(commandTemplate.get(i), true);
                }
                cmdArray[0] = helperFile.getPath();
                try {
                    return rt.exec(cmdArray);
                } catch (IOException e) {
                    String ex;
                    ex = ExceptionFormatter.format(e);
                    throw new LaunchException(buildErrorMessage(helperFile, ex));
                }
            }

            // The helper can't be used: start the process directly
            launchedByInstaller[0] = true;

            if (!disabled) {
                disabled = true;
                String bitsNote = "";
                if (Platform.isJavaAtLeast51()) {
                    bitsNote = STRINGS[10];
                }
                MessageDialog.showWarning(parent, STRINGS[11] + wrapperScript + STRINGS[50] + bitsNote);
            }
        }

        try {
            return startWithEnvironment(commandTemplate, workingDir, envSpec, capabilities, parent);
        } catch (IOException ioe) {
            String ex = ExceptionFormatter.format(ioe);
            throw new LaunchException(STRINGS[33] + ex);
        }
    }

    public static Process startWithEnvironment(List<String> commandLine, String workingDir, CharSequence envSpecValue,
                                               int capabilities, Component parent) throws IOException {
        ProcessBuilder pb = new ProcessBuilder(commandLine);
        Map<String, String> environment = pb.environment();
        File wdir = new File(workingDir);
        pb.directory(wdir);
        pb.redirectErrorStream(true);
        expandPlaceholders(environment, envSpecValue);

        String pathKey = STRINGS[46];
        if (Platform.isWindows()) {
            for (String k : environment.keySet()) {
                if (k.equalsIgnoreCase(STRINGS[39])) {
                    pathKey = k;
                    break;
                }
            }
        }

        if (!new File(commandLine.get(0)).isAbsolute()) {
            File found = findExecutable(commandLine.get(0), environment, wdir);
            if (found != null) {
                pb.command().set(0, FileUtils.toCanonicalPath(found));
            }
        }

        if (Platform.isWindows()) {
            List<String> cmd = pb.command();
            String appPath = cmd.get(0);
            byte[] shebang = {};
            File appFile = new File(appPath);
            ByteReadResult pr = FileUtils.readBytes(appFile, shebang.length);
            if (pr.getError() == null && pr.getLength() == shebang.length) {
                byte[] shebangBuffer = pr.getBytes();
                boolean hasShebang = true;
                for (int i = 0; i < shebang.length; i++) {
                    if (shebangBuffer[i] != shebang[i]) {
                        hasShebang = false;
                        break;
                    }
                }
                if (hasShebang) {
                    String[] toolOutput = new String[1];
                    try {
                        File helperTool = new File(appFile.getParentFile(), STRINGS[30]);
                        ProcessRunner.run(new String[] { helperTool.getAbsolutePath(), STRINGS[5], appPath }, 1000L, 5000, toolOutput);
                    } catch (InterruptedException | IOException ignored) {
                    }
                    if (toolOutput[0] != null) {
                        int eol = toolOutput[0].indexOf("\n");
                        int eolAlt = toolOutput[0].indexOf("\r");
                        if (eolAlt >= 0 && eolAlt < eol) {
                            eol = eolAlt;
                        }
                        if (eol < 0) {
                            eol = toolOutput[0].length();
                        }
                        cmd.set(0, toolOutput[0].substring(0, eol));
                    }
                }
            }
        }

        boolean wantStderr = (capabilities & 0x00000080) != 0;
        boolean exportEnv = (capabilities & 0x00000002) != 0;
        logOutput("", 16384, exportEnv);
        if (wantStderr && (capabilities & 0x00000100) != 0) {
            String path = environment.get(pathKey);
            if (path == null) path = "";
            logOutput(STRINGS[21] + path + STRINGS[55], 16384, exportEnv);
            String tmp = environment.get(STRINGS[7]);
            if (tmp == null) tmp = "";
            logOutput(STRINGS[56] + tmp + STRINGS[57], 16384, exportEnv);
            environment.put(STRINGS[64], tmp);
        }
        if (wantStderr) {
            logOutput(STRINGS[60] + workingDir + STRINGS[23], 16384, exportEnv);
            List<String> cmdArgs = pb.command();
            logOutput(STRINGS[51], 16384, exportEnv);
            boolean first = true;
            for (String arg : cmdArgs) {
                if (!first) {
                    logOutput("", 16384, exportEnv);
                }
                first = false;
                String q = "";
                logOutput("" + arg + q, 16384, exportEnv);
            }
            logOutput(STRINGS[37], 16384, exportEnv);
        }

        if (Platform.isWindows()) {
            pb.command().replaceAll(ProcessLauncher::escapeQuotes);
        }

        return pb.start();
    }

    public static void disable() {
        disabled = true;
    }

    public static String buildErrorMessage(File launcherPath, String ioError) {
        String path = launcherPath.getAbsolutePath();
        String ret = STRINGS[31] + path + STRINGS[24];
        if (ioError != null) {
            ret += "" + ioError + STRINGS[38];
        }
        ret += STRINGS[1];
        return ret;
    }

    private static boolean verifyInstallation(Component parent) {
        if (!MessageDialog.confirmWithOptions(parent, STRINGS[28], STRINGS[44], STRINGS[18], STRINGS[58], false)) {
            return false;
        }

        try {
            File tmp = File.createTempFile(STRINGS[47], STRINGS[63], ProjectPaths.getProjectRoot());
            FileUtils.deleteOrWarn(tmp, STRINGS[16]);
        } catch (IOException e) {
            String dir = ProjectPaths.getProjectRoot().getAbsolutePath();
            MessageDialog.showWarning(parent, STRINGS[17] + dir + STRINGS[42]);
            return false;
        }

        Runtime rt = Runtime.getRuntime();
        try {
            File setupTool = new File(ProjectPaths.getDerivedDirC(), STRINGS[29]);
            String[] setupCmdline = new String[] { setupTool.getAbsolutePath() };
            ProcessRunner.waitFor(rt.exec(setupCmdline, null, ProjectPaths.getDerivedDirC()));
        } catch (IOException e) {
            String ex = ExceptionFormatter.format(e);
            MessageDialog.showWarning(parent, STRINGS[43] + ex + "");
            return false;
        }

        File jreLauncher = new File(ProjectPaths.getDerivedDirC(), STRINGS[8]);
        if (!jreLauncher.exists()) {
            File derivedDir = ProjectPaths.getDerivedDirC();
            MessageDialog.showWarning(parent, STRINGS[53] + derivedDir + STRINGS[59]);
            return false;
        }

        try {
            String[] jreLauncherCmdline = new String[] { jreLauncher.getAbsolutePath() };
            ProcessRunner.waitFor(rt.exec(jreLauncherCmdline, null, ProjectPaths.getDerivedDirC()));
        } catch (IOException e) {
            String ex = ExceptionFormatter.format(e);
            MessageDialog.showWarning(parent, STRINGS[20] + ex + "");
            return false;
        }

        File jrePrivilegedLauncher = new File(ProjectPaths.getProjectRoot(), helperName);
        if (!jrePrivilegedLauncher.exists()) {
            File derivedDir = ProjectPaths.getDerivedDirC();
            MessageDialog.showWarning(parent, STRINGS[61] + derivedDir + STRINGS[27]);
            return false;
        }

        MessageDialog.showInfo(parent, STRINGS[52]);
        return true;
    }

    private static String dedupePath(String env, String file) {
        String origFile = file;
        int length = origFile.length();
        if (length > 0 && origFile.charAt(length - 1) == '\\') {
            origFile = origFile.substring(0, length - 1);
        }
        File f = new File(origFile);
        String absFile = f.getAbsolutePath();
        int written = 0;
        boolean done = false;
        boolean first = true;
        int pos = 0;
        int npos = 0;
        char[] path = env.toCharArray();
        while (!done) {
            npos = HexDigits.indexOf(path, pos, File.pathSeparatorChar);
            if (npos == -1) {
                npos = path.length;
                done = true;
            }
            if (npos != pos && !new String(path, pos, npos - pos).equals("")) {
                int p = pos;
                while (p < npos && Character.isWhitespace(path[p])) {
                    ++p;
                }
                if (p == npos) { pos = npos + 1; } else {
                    String curPath = new String(path, pos, npos - pos);
                    File pathEntry = new File(curPath);
                    if (!pathEntry.isAbsolute()) {     // normalize relative path
                        pathEntry = new File(f, curPath);
                    }
                    if (pathEntry.getAbsolutePath().equals(absFile)) { pos = npos + 1; } else {
                        if (!first) {
                            path[written++] = File.pathSeparatorChar;
                        }
                        first = false;
                        while (pos < npos) {
                            path[written++] = path[pos++];
                        }
                        pos = npos + 1;
                    }
                }
            } else {
                pos = npos + 1;
            }
        }
        int to = written;
        written = 0;
        for (int i = 0; i < to; i++) {
            if (path[i] != '"') {
                path[written++] = path[i];
            }
        }
        return new String(path, 0, written);
    }

    private static void logOutput(String text, int type, boolean ignored) {
        if (ignored) {
            AppFrame.log(text, type);
        } else {
            AppFrame.appendLog(text, null, type);
        }
    }

    private static String scriptCommand(File jrePrivilegedLauncher) {
        String fileName = jrePrivilegedLauncher.getAbsolutePath();
        String cmd = STRINGS[45] + fileName + STRINGS[49];
        cmd += (helperName.equals(STRINGS[19]) ? STRINGS[0] : STRINGS[40]);
        return cmd;
    }

    private static void expandPlaceholders(Map<String, String> environment, CharSequence envSpec) {
        Map<CaseInsensitiveKey, String> caseMap = null;
        if (Platform.isWindows()) {
            caseMap = new HashMap<CaseInsensitiveKey, String>();
            for (String name : environment.keySet()) {
                caseMap.put(new CaseInsensitiveKey(name), name);
            }
        }

        boolean escape = false;
        int pos = 0;
        char type = 0;
        int pivot = 0;
        int cap = 1000;
        char[] result = new char[cap];

        for (int i = 0; i < envSpec.length(); i++) {
            if (pos + 1 >= cap) {
                cap *= 2;
                char[] repl = new char[cap];
                System.arraycopy(result, 0, repl, 0, result.length);
                result = repl;
            }

            char c = envSpec.charAt(i);
            if (c == '\\') {
                ++i;
                char c2 = envSpec.charAt(i);
                if (escape && (c2 == 'n' || c2 == 'e')) {
                    escape = false;
                    int endPos = pos;
                    String envKey = new String(result, 0, pivot);
                    pos = 0;
                    if (type == 'i') {
                        continue;
                    }

                    if (caseMap != null) {
                        String configKey = caseMap.get(new CaseInsensitiveKey(envKey));
                        if (configKey != null) {
                            envKey = configKey;
                        }
                    }

                    String envValue = new String(result, pivot, endPos - pivot);
                    if (type == 'r') {
                        // replace: the old value is dropped
                    } else {
                        String oldVal = environment.get(envKey);
                        if (oldVal != null && !oldVal.isEmpty()) {
                            if (type == 'a') {
                                envValue = oldVal + envValue;
                            } else {
                                envValue = envValue + oldVal;
                            }
                        }
                    }
                    environment.put(envKey, envValue);
                    continue;

                } else if (!escape && (c2 == 'r' || c2 == 'p' || c2 == 'a' || c2 == 'i')) {
                    escape = true;
                    pivot = pos;
                    type = c2;
                    continue;
                } else if (c2 == 'd') {
                    c = '"';
                } else if (c2 == 'q') {
                    c = '\'';
                } else {
                    c = c2;
                }
            }
            result[pos++] = c;
        }
    }

    private static File findExecutable(String cmdname, Map<String, String> environment, File wdir) {
        String pathName = STRINGS[15];
        if (Platform.isWindows()) {
            for (String k : environment.keySet()) {
                if (k.equalsIgnoreCase(STRINGS[15])) {
                    pathName = k;
                    break;
                }
            }
        }
        String envPath = environment.get(pathName);
        if (Platform.isWindows()) {
            envPath = STRINGS[13] + envPath;
        }
        String[] dirs = envPath == null ? new String[0] : envPath.split(File.pathSeparator);
        File result = findInDirectories(dirs, wdir, cmdname);
        if (result != null) {
            return result;
        }
        if (Platform.isWindows() && !ComparisonUtil.endsWithIgnoreCase(cmdname, STRINGS[36])) {
            result = findInDirectories(dirs, wdir, cmdname + STRINGS[6]);
            return result;
        }
        return null;
    }

    private static File findInDirectories(String[] dirs, File basedir, String cmdname) {
        for (String dir : dirs) {
            File dirFile = new File(dir);
            if (!dirFile.isAbsolute()) {
                dirFile = new File(basedir, dir);
            }
            File executable = new File(dirFile, cmdname);
            if (executable.exists()) {
                return executable;
            }
        }
        return null;
    }

    private static String escapeQuotes(String arg) {
        if (arg.isEmpty()) {
            return STRINGS[41];
        }

        if (!arg.contains("")) {
            return arg;
        }

        StringBuilder sb = new StringBuilder(arg.length() * 2);
        for (int i = 0; i < arg.length(); i++) {
            if (arg.charAt(i) == '"') {
                sb.append(STRINGS[25]);
            } else {
                sb.append(arg.charAt(i));
            }
        }
        return sb.toString();
    }

    // Single-character chunks get an extra fixed mask
    private static char[] unmask(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x7a;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 34;
                    break;
                case 3:
                    mask = 6;
                    break;
                case 4:
                    mask = 69;
                    break;
                case 5:
                    mask = 81;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    // Decodes the string table, then picks the helper settings for this platform
    static {
        String[] decoded = new String[65]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '-';
        int offset = -1;
        outer:
        while (true) {
            int key = 30;
            offset++;
            String chunk = packed.substring(Math.min(offset, packedLength), Math.min(offset + chunkLength, packedLength));
            int stage = -1;
            while (true) {
                String value = decode(key, unmask(chunk));
                switch (stage) {
                    case 0: {
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        STRINGS = decoded;
                        String property = STRINGS[35].isEmpty() ? "" : System.getProperty(STRINGS[35]);
                        if (new File(ProjectPaths.getProjectRoot(), STRINGS[3]).exists()) {
                            helperName = STRINGS[19];
                        } else if (property.endsWith(STRINGS[12]) || property.startsWith(STRINGS[14])
                                || property.equals(STRINGS[9]) || property.startsWith(STRINGS[22])
                                || property.equals(STRINGS[48])) {
                            if (Platform.isWindows()) {
                                if (Platform.isUnknownPlatform()) {
                                    disabled = true;
                                } else {
                                    helperName = STRINGS[4];
                                    fallbackMode = true;
                                }
                            } else if (Platform.isUnixLike()) {
                                if (property.endsWith(STRINGS[34]) && !property.startsWith(STRINGS[32])) {
                                    helperName = STRINGS[62];
                                } else {
                                    disabled = true;
                                }
                            }
                        }
                        break outer;
                    }
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0003';
                        offset = -1;
                        break;
                }
                key = 70;
                offset++;
                chunk = packed.substring(Math.min(offset, packedLength), Math.min(offset + chunkLength, packedLength));
                stage = 0;
            }
        }
    }
}
