/*
 * Presents a FileUtils2 project, an optional active file and its file lists through the
 * ActionContext, Conditions and ProjectHolder interfaces. Many calls pass the held project and
 * dialog parent on to ComponentRegistry, Dialogs or FileUtils2. Each PostExecAction is wrapped so
 * it receives this context. Class-file lists are built on first request and then cached for the
 * object's lifetime. Fixed texts come from DECODED_STRINGS, filled once at class load.
 */
package unnamed;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import solsavo.FileData;
import solsavo.tool.ActionContext;
import solsavo.tool.Conditions;
import solsavo.tool.DateTestType;
import solsavo.tool.DirType;
import solsavo.tool.ExecType;
import solsavo.tool.Highlightable;
import solsavo.tool.LocData;
import solsavo.tool.OutputListener;
import solsavo.tool.PostExecAction;

public class ProjectActionContext implements ActionContext, Conditions,
      ProjectHolder {
   private final FileData activeFile;
   private final List<FileData> projectFiles;
   private final List<FileData> projectTestFiles;
   private List<File> activeClassFiles;
   private List<File> projectClassAndJarFiles;
   private final FileUtils2 project;
   private final int tabSize;
   private final Charset charset;
   private final Frame dialogParent;
   /**
    * Indexes 0 and 4 prefix titles, 1 is passed to hasLanguage, 2 is the InternalError message and
    * 3 is the busy warning.
    */
   private static final String[] DECODED_STRINGS = decodeStrings();

   @Override
   public boolean checkDates(DateTestType testType, String baseDir,
         Collection<? extends File> targets, Collection<? extends File> sources) {
      // baseDir is not used; the DateTestType becomes two flags, one true only for SOURCES and one
      // only for STRICT, so any other type sends both as false.
      return ComponentRegistry.checkFileDates(null, "", false, targets, sources,
         project, false, false, testType == DateTestType.SOURCES,
         testType == DateTestType.STRICT);
   }

   @Override
   public boolean checkDates(String message) {
      return ComponentRegistry.checkProjectDates(message, project);
   }

   @Override
   public boolean checkFutureDates(String tool,
         Collection<? extends File> files, String projectName) {
      // tool is ignored and the third argument is passed as null.
      return ComponentRegistry.checkFutureDates(files, projectName, null);
   }

   @Override
   public boolean compileProject(PostExecAction action, String encoding) {
      // Returns true without compiling when there is no project.
      if (project == null) {
         return true;
      }
      // If ComponentRegistry reports busy and tryRelease(false) cannot free it, the user sees the
      // warning and false is returned without compiling.
      if (ComponentRegistry.isBusy() && !ComponentRegistry.tryRelease(false)) {
         MessageDialog.showWarning(dialogParent,
               DECODED_STRINGS[3]);
         return false;
      }

      // Adapts the action to PostExecListener so it is called with this context and the result
      // data.
      PostExecListener pel = data -> {
         action.execute(ProjectActionContext.this, data);
      };
      return ComponentRegistry.compile(3, project, null, encoding, dialogParent,
            pel);
   }

   @Override
   public void executeCommand(String command, ExecType execType, String dir,
         String shell, String shellArgs, String prompt, Highlightable hl,
         PostExecAction action, OutputListener ol, String dateTestBaseDir,
         DateTestType type, Collection<? extends File> constraints,
         Collection<? extends File> targets) {
      // With no action the listener stays null instead of wrapping a null action.
      PostExecListener pel = action == null ? null : data -> {
         action.execute(ProjectActionContext.this, data);
      };

      // runCommand gets the active file's absolute path, or null when there is no active file.
      String activeFilePath = null;
      FileData fd = getActiveFile();
      if (fd != null) {
         activeFilePath = fd.getFile().getAbsolutePath();
      }
      Dialogs.runCommand(command, execType, dir, shellArgs,
            prompt, activeFilePath, shell, hl, null,
         project, pel, ol, dateTestBaseDir, type, constraints, targets);
   }

   @Override
   public List<File> getActiveClassFiles() {
      // Built once and cached, so later calls return the same unmodifiable list even if class
      // files change on disk.
      if (activeClassFiles != null) {
         return activeClassFiles;
      }

      List<File> list = new ArrayList<>();
      if (activeFile != null) {
         FileUtils2.collectClassFiles(activeFile.getFile(), false,
               false, list, null, getProject());
      }
      activeClassFiles = Collections.unmodifiableList(list);
      return activeClassFiles;
   }

   @Override
   public FileData getActiveFile() {
      return activeFile;
   }

   @Override
   public Charset getCharset() {
      return charset;
   }

   @Override
   public Frame getDialogParent() {
      return dialogParent;
   }

   @Override
   public FileUtils2 getProject() {
      return project;
   }

   @Override
   public List<File> getProjectClassAndJarFiles() {
      // Cached the same way: the project's list is fetched once and kept as an unmodifiable view.
      if (projectClassAndJarFiles != null) {
         return projectClassAndJarFiles;
      }
      FileUtils2 fu = getProject();
      if (fu != null) {
         projectClassAndJarFiles = Collections.unmodifiableList(fu.getClassAndJarFiles());
      }
      // Reached without a project, so callers get an empty list rather than null.
      if (projectClassAndJarFiles == null) {
         projectClassAndJarFiles =
               Collections.unmodifiableList(new ArrayList<>());
      }
      return projectClassAndJarFiles;
   }

   @Override
   public File getProjectDir(DirType dt, boolean attemptToCreateIfNeeded) {
      File projectDir;
      // The project is asked first; the fallback below applies only when it has no directory for
      // the type.
      if (project != null) {
         int type;
         // Translates each DirType into the integer code that getDir and getOrCreateDir take; a
         // constant not listed raises InternalError.
         switch (dt) {
            case SRC:
               type = 94;
               break;
            case CLASSES:
               type = 95;
               break;
            case TMP:
               type = 96;
               break;
            case DOC:
               type = 97;
               break;
            case RES:
               type = 98;
               break;
            case TEST:
               type = 99;
               break;
            case BIN:
               type = 100;
               break;
            case HELP:
               type = 101;
               break;
            default:
               throw new InternalError(DECODED_STRINGS[2]);
         }
         // With attemptToCreateIfNeeded, getOrCreateDir is used; otherwise getDir looks up only
         // what exists.
         projectDir = attemptToCreateIfNeeded ? project.getOrCreateDir(
            type) : project.getDir(type);
         if (projectDir != null) {
            return projectDir;
         }
      }
      // Without the create flag a missing project directory yields null; with it, having no active
      // file also yields null.
      if (!attemptToCreateIfNeeded) {
         return null;
      }
      if (activeFile == null) {
         return null;
      }
      // For an active file with the language in DECODED_STRINGS[1], the package name read using
      // charset becomes a relative File; otherwise, or when no package is found, the file's parent
      // directory is returned.
      if (activeFile.hasLanguage(DECODED_STRINGS[1])) {
         String p = SourceFileUtils.getPackageName(activeFile.getFile(),
            charset);
         if (p != null) {
            return new File(p);
         }
      }
      return activeFile.getFile().getParentFile();
   }

   @Override
   public List<FileData> getProjectFiles() {
      return projectFiles;
   }

   @Override
   public List<FileData> getProjectTestFiles() {
      return projectTestFiles;
   }

   @Override
   public int getTabSize() {
      return tabSize;
   }

   @Override
   public String getTitle() {
      // A prefix plus the project name, else another prefix plus the active file name, else the
      // empty string.
      if (project != null) {
         String s = project.getName();
         String prefix = DECODED_STRINGS[0];
         s = prefix + s;
         return s;
      }
      if (activeFile != null) {
         String s = activeFile.getFile().getName();
         String prefix = DECODED_STRINGS[4];
         s = prefix + s;
         return s;
      }
      return "";
   }

   public ProjectActionContext(FileData activeFile, List<? extends FileData>
         files, List<? extends FileData> testFiles, FileUtils2 project, Frame
         dialogParent, int tabSize, Charset charset) {
      this.activeFile = activeFile;
      // Read-only views of the caller's lists, so later changes to those lists show through; null
      // stays null.
      projectFiles = files == null ? null : Collections.unmodifiableList(files);
      projectTestFiles = testFiles == null ?
            null : Collections.unmodifiableList(testFiles);
      this.project = project;
      this.dialogParent = dialogParent;
      this.tabSize = tabSize;
      this.charset = charset;
   }

   @Override
   public LocData getLocationData() {
      // A new LocationWrapper is built around the project on each call, even when the project is
      // null.
      return new LocationWrapper(project);
   }

   @Override
   public boolean isInProject() {
      return project != null;
   }

   @Override
   public boolean prepareExec(ExecType type, String command) {
      return Dialogs.prepareExec(type, command);
   }

   private static final int decodersCount = 5;

   // Unpacks the class's string table.
   private static String[] decodeStrings() {
      // Every slot starts as the empty string, so slots the loop never reaches stay empty rather
      // than null.
      final String[] sa = new String[decodersCount]; java.util.Arrays.fill(sa, "");
      int dsIndex = 0;
      String h = "";
      int cw = "".length();
      char cs = '\t';
      int index = -1;
      // Each char of h that follows a chunk gives the next chunk's length. Chunks are decoded with
      // key 45 into successive slots until h runs out. Then h, cw, cs and index are reset, and the
      // inner loop continues with key 99 until that source ends, when sa is returned.
      decoding:
      for (; ; ) {
         int key = 45;
         index++;
         // Math.min clamps both ends to cw, so a length running past the end gives a short or
         // empty chunk instead of throwing.
         String chunk = h.substring(Math.min(index, cw), Math.min(index + cs, cw));
         int stage = -1;
         for (; ; ) {
            String value = decodeString(key, toCharsForDecode(chunk));
            switch (stage) {
               case 0:
                  sa[dsIndex++] = value;
                  if ((index += cs) < cw) {
                     cs = h.charAt(index);
                     break;
                  }
                  return sa;
               default:
                  sa[dsIndex++] = value;
                  if ((index += cs) < cw) {
                     cs = h.charAt(index);
                     continue decoding;
                  }
                  h = "";
                  cw = "".length();
                  cs = '?';
                  index = -1;
                  break;
            }
            key = 99;
            index++;
            chunk = h.substring(Math.min(index, cw), Math.min(index + cs, cw));
            stage = 0;
         }
      }
   }

   private static char[] toCharsForDecode(String s) {
      char[] chars = s.toCharArray();
      // A single-char chunk gets an extra XOR with 0x51 before the shared decode.
      if (chars.length == 1) {
         chars[0] ^= 0x51;
      }
      return chars;
   }

   private static String decodeString(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         // The mask repeats every 7 chars; with key 45, chars at i = 0 and i = 7 are both XORed
         // with 45 ^ 116 = 89.
         switch (i % 7) {
            case 0:
               mask = 116;
               break;
            case 1:
               mask = 60;
               break;
            case 2:
               mask = 24;
               break;
            case 3:
               mask = 55;
               break;
            case 4:
               mask = 22;
               break;
            case 5:
               mask = 49;
               break;
            default:
               mask = 81;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      // Interned, so equal decoded strings share one instance.
      return new String(chars).intern();
   }

}
