/*
 * Deletes a list of files or moves them to the trash after asking the user, then reports in one
 * warning any targets that still exist. trashFiles first passes the list to confirmTrash, which
 * asks only when hidden files are present. It then builds a prompt and gathers, per target, its
 * open ComponentRegistry, its FileUtils2 entries and lookup, and the files collected by
 * FileUtils2.collectClassFiles. These become flags for the options dialog, whose answer drives the
 * listener callbacks, the removal itself and the closing of registry entries. All user-facing text
 * comes from the STRINGS table that the static initializer fills.
 */
package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import nativ.NativeLoader;

public class FileTrasher {
  /**
   * Handles moving or deleting {@link File}s, displaying all related dialogs for confirmation and
   * reporting any problems.
   */
  public static void trashFiles(List<? extends File> targets, Component dialogParent, Window usageParent, FileDropHandler2 listener) {
    // An empty list returns before any dialog is shown.
    if (targets.isEmpty()) { return; }
    if (!confirmTrash(targets, dialogParent)) { return; }
    // The trash is used when Desktop supports MOVE_TO_TRASH or when the native loader is loaded on
    // a suitable Java; otherwise targets are removed for good with File.delete, and the same flag
    // picks the prompt's opening text.
    boolean moveToTrash = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MOVE_TO_TRASH) || Platform.isJavaAtLeast51() && NativeLoader.isLoaded();
    String description = moveToTrash ? STRINGS[25] : STRINGS[10];
    String message;
    // A single target is named by its absolute path, with middle text that depends on whether it
    // is a directory.
    if (targets.size() == 1) { message = description + (targets.get(0).isDirectory() ? STRINGS[30] : STRINGS[22]) + targets.get(0).getAbsolutePath() + STRINGS[11]; }
    else {
      // Several targets give one of three texts: mixed, only directories, or only files; for
      // example two files and one folder take the mixed branch with a count of 3.
      boolean anyDirectories = false;
      boolean anyNonDirectories = false;
      for (File target : targets) {
        if (target.isDirectory()) { anyDirectories = true; }
        else { anyNonDirectories = true; }
      }

      if (anyNonDirectories && anyDirectories) { message = description + STRINGS[27] + targets.size() + STRINGS[41]; }
      else if (anyDirectories) { message = description + STRINGS[8] + targets.size() + STRINGS[15]; }
      else { message = description + STRINGS[8] + targets.size() + STRINGS[0]; }
    }

    // These four collections are filled once, before the dialog, and everything done after the
    // dialog acts on what was found here.
    Map<File, ComponentRegistry>    toCloseFiles   = new HashMap<>();
    Map<File, List<FileUtils2>>  toRemoveFiles  = new HashMap<>();
    Map<File, FileUtils2>        toTrashProject = new HashMap<>();
    Collection<File>              toRemoveClass  = new HashSet<>();

    for (File target : targets) {
      ComponentRegistry openChartController = ComponentRegistry.find(target);
      if (openChartController != null) { toCloseFiles.put(target, openChartController); }

      List<FileUtils2> removeFromProjects = FileUtils2.findAll(target);
      // An empty result is turned into null so the class-file step below can pass null as the last
      // argument of collectClassFiles.
      if (removeFromProjects.isEmpty()) { removeFromProjects = null; }
      if (removeFromProjects != null) { toRemoveFiles.put(target, removeFromProjects); }

      FileUtils2 toTrash = FileUtils2.lookup(target);
      if (toTrash != null) { toTrashProject.put(target, toTrash); }

      // Files are collected once per FileUtils2 entry into a single set, so duplicates across
      // entries collapse.
      if (ComparisonUtil.endsWithIgnoreCase(target.getName(), STRINGS[43])) {
        Collection<File> classFiles = new HashSet<>();
        if (removeFromProjects != null) {
          for (FileUtils2 project : removeFromProjects) { FileUtils2.collectClassFiles(target, false, false, classFiles, null, project); }
        }
        else { FileUtils2.collectClassFiles(target, false, false, classFiles, null, null); }

        if (!classFiles.isEmpty()) { toRemoveClass.addAll(classFiles); }
      }
    }

    // Each flag is set only when its collection is non-empty, so the dialog learns which options
    // apply.
    EnumSet<TrashFlag> flags = EnumSet.noneOf(TrashFlag.class);
    if (targets.size() > 1) { flags.add(TrashFlag.MULTIPLE); }
    if (!toCloseFiles.isEmpty()) { flags.add(TrashFlag.OPEN); }
    if (!toRemoveFiles.isEmpty()) { flags.add(TrashFlag.IN_PROJECTS); }
    if (!toTrashProject.isEmpty()) { flags.add(TrashFlag.IS_PROJECT); }
    if (!toRemoveClass.isEmpty()) { flags.add(TrashFlag.HAS_CLASSES); }

    TrashOptions options = FileDialogs.showOptionsDialog(message, flags, dialogParent);
    // A null result means the dialog was cancelled; nothing has been changed at this point.
    if (options == null) { return; }

    if (options.removeFromProjects()) {
      // Turns the target-to-entries map into entry-to-targets, so each FileUtils2 gets one
      // handleDropFiles call carrying all its targets.
      Map<FileUtils2, List<File>> listeners = new HashMap<>();
      for (Map.Entry<File, List<FileUtils2>> entry : toRemoveFiles.entrySet()) {
        for (FileUtils2 describable : entry.getValue()) {
          List<File> files = listeners.computeIfAbsent(describable, l -> new ArrayList<>());
          files.add(entry.getKey());
        }
      }

      for (Map.Entry<FileUtils2, List<File>> entry : listeners.entrySet()) {
        listener.handleDropFiles(entry.getKey(), entry.getValue());
      }
    }

    if (options.trashProjects()) {
      for (FileUtils2 project : toTrashProject.values()) { listener.handleDrop(project); }
    }

    // failed runs in parallel with targets, index for index.
    boolean[] failed  = new boolean[targets.size()];
    List<File> trash  = moveToTrash ? new ArrayList<>() : null;

    for (int i = 0; i < targets.size(); i++) {
      File target = targets.get(i);
      // Targets that are already gone are skipped and keep failed false, so they are never
      // reported.
      if (!target.exists()) { continue; }

      // Direct deletion records failure at once; on the trash path targets are only collected
      // here.
      if (!moveToTrash) { failed[i] = !target.delete(); }
      else { trash.add(target); }
    }

    if (options.deleteClassFiles()) {
      for (File file : toRemoveClass) {
        if (!moveToTrash) {
          // A failed delete is logged only if the file still exists.
          if (!file.delete() && file.exists()) { ConsoleLog.errorLn(STRINGS[32] + file.getAbsolutePath() + STRINGS[23]); }
        }
        else { trash.add(file); }
      }
    }

    if (moveToTrash) {
      // The native route wins when both routes are available; it takes all paths in one call and
      // then brings usageParent back to the front.
      if (Platform.isJavaAtLeast51() && NativeLoader.isLoaded()) {
        Collection<String> paths = new ArrayList<>(trash.size());
        for (File file : trash) { paths.add(file.getAbsolutePath()); }

        NativeLoader.deleteFiles(paths, usageParent);
        usageParent.toFront();
      }
      else {
        Desktop desktop = Desktop.getDesktop();
        for (File file : trash) {
          // A file rejected with IllegalArgumentException is skipped; it still exists afterwards,
          // so the check below marks it failed if it is a target.
          try { desktop.moveToTrash(file); }
          catch (IllegalArgumentException e) { }
        }
      }

      // After trashing, success is judged only by whether each target still exists, replacing the
      // values set above.
      for (int i = 0; i < targets.size(); i++) { failed[i] = targets.get(i) != null && targets.get(i).exists(); }
    }

    // Each failed target lands in one bucket, tested in this order: protected, neither file nor
    // directory, not writable, non-empty directory, then everything else.
    int failedProtected = 0;
    int failedSystem = 0;
    int failedNotFound = 0;
    int failedPermission = 0;
    int failedOther = 0;

    String firstFilePath = null;
    for (int i = 0; i < targets.size(); i++) {
      if (!failed[i]) { continue; }

      File target = targets.get(i);
      if (target == null) { continue; }

      if (firstFilePath == null) { firstFilePath = target.getAbsolutePath(); }

      // A target that could not be removed leaves toCloseFiles, so its registry entry stays active
      // below.
      toCloseFiles.remove(target);

      if (FileChecks.isProtected(target)) {
        failedProtected++;
        continue;
      }

      if (!target.isFile() && !target.isDirectory()) {
        failedNotFound++;
        continue;
      }

      if (!target.canWrite()) {
        failedPermission++;
        continue;
      }

      if (target.isDirectory()) {
        String[] children = target.list();
        // A directory whose list returns null counts as other.
        if (children != null && children.length > 0) { failedSystem++; }
        else { failedOther++; }
      }
      else { failedOther++; }
    }

    // Only entries for targets that were removed, or were already missing, are deactivated.
    if (options.closeCharts()) { for (ComponentRegistry chartController : toCloseFiles.values()) { chartController.setActive(false); } }

    int totalHits = failedProtected + failedSystem + failedOther + failedNotFound + failedPermission;
    if (totalHits > 0) {
      StringBuilder builder = new StringBuilder();
      // One failure names its path; several start with a general heading, and each bucket then
      // adds its own text.
      if (totalHits > 1) { builder.append(STRINGS[28]); }
      else {
        builder.append("");
        builder.append(firstFilePath);
        builder.append(STRINGS[18]);
      }

      // A count above one adds a newline, the count and a plural text; a count of one picks its
      // text by whether totalHits exceeds one, so failedProtected 1 with failedOther 2 gives
      // totalHits 3, STRINGS[9], then a newline, 2 and STRINGS[2].
      if (failedProtected > 1) {
        builder.append("\n");
        builder.append(failedProtected);
        builder.append(STRINGS[44]);
      }
      else if (failedProtected == 1) { builder.append( (totalHits > 1) ? STRINGS[9] : STRINGS[1]); }

      if (failedNotFound > 1) {
        builder.append("\n");
        builder.append(failedNotFound);
        builder.append(STRINGS[37]);
      }
      else if (failedNotFound == 1) { builder.append( (totalHits > 1) ? STRINGS[4] : STRINGS[17]); }

      if (failedSystem > 1) {
        builder.append(STRINGS[45]);
        builder.append(failedSystem);
        builder.append(STRINGS[35]);
      }
      else if (failedSystem == 1) { builder.append( (totalHits > 1) ? STRINGS[13] : STRINGS[16]); }

      if (failedPermission > 1) {
        builder.append("\n");
        builder.append(failedPermission);
        builder.append(STRINGS[21]);
      }
      else if (failedPermission == 1) { builder.append( (totalHits > 1) ? STRINGS[7] : STRINGS[12]); }

      if (failedOther > 1) {
        builder.append("\n");
        builder.append(failedOther);
        builder.append(STRINGS[2]);
      }
      else if (failedOther == 1) {
        builder.append( (totalHits > 1) ? STRINGS[3] : STRINGS[34]);
        builder.append(STRINGS[20]);
      }

      // With several failures the final character of the message is overwritten with a period.
      if (totalHits > 1) { builder.setCharAt(builder.length() - 1, '.'); }

      MessageDialog.showWarning(dialogParent, builder.toString());
    }
  }

  /**
   * Checks for existence of hidden files in a list of files to delete, and if found shows a confirmation dialog.
   */
  private static boolean confirmTrash(Iterable<? extends File> files, Component parent) {
    // Counting stops at two, since the dialog only tells one hidden file from several.
    File firstHiddenFile = null;
    int hiddenFiles = 0;
    for (File file : files) {
      if (!file.isHidden()) { continue; }

      firstHiddenFile = file;
      if (++hiddenFiles > 1) { break; }
    }

    // With no hidden files no dialog is shown and trashing goes ahead.
    if (hiddenFiles <= 0) { return true; }

    if (hiddenFiles == 1) {
      boolean directory = firstHiddenFile.isDirectory();
      String name;
      if (directory) { name = STRINGS[40]; }
      else { name = STRINGS[42]; }
      String path = firstHiddenFile.getAbsolutePath();

      String label;
      if (directory) { label = STRINGS[19]; }
      else { label = STRINGS[14]; }
      String choice;
      if (directory) { choice = STRINGS[26]; }
      else { choice = STRINGS[29]; }

      // The message joins kind, path, label and choice texts, each picked by whether the hidden
      // item is a directory.
      String message = name + STRINGS[38] + path + STRINGS[36] + label + STRINGS[24] + choice + STRINGS[31];

      // Returns true only when the first button, index 0, is chosen.
      return MessageDialog.showChoice(parent, message, STRINGS[33], STRINGS[5], STRINGS[6]).getButtonIndex() == 0;
    }
    else {
      // Because of the early break, hiddenFiles is 2 whenever this branch runs.
      String message = hiddenFiles + STRINGS[39];

      return MessageDialog.showChoice(parent, message, STRINGS[33], STRINGS[5], STRINGS[6]).getButtonIndex() == 0;
    }
  }

  /**
   * Filled once by the static initializer; the code above reads it by fixed index from 0 to 45.
   */
  private static final String[] STRINGS;

  // Decodes two packed tables of length-prefixed parts, each with its own key
  static {
    // Every slot starts as an empty string, so a slot that is never decoded is not null.
    String[] decoded = new String[46]; java.util.Arrays.fill(decoded, "");
    int count = 0;
    String packed = "";
    int length = "".length();
    // Each part is preceded by one character holding its length; offset is moved past that
    // character before the part is cut out.
    char partLength = '\u0010';
    int offset = -1;
    outer:
    while (true) {
      // The first table is decoded with key 127 and the second with key 62.
      int key = 127;
      offset++;
      String part = packed.substring(Math.min(offset, length), Math.min(offset + partLength, length));
      int table = -1;
      while (true) {
        String text = decode(key, toChars(part));
        switch (table) {
          case 0:
            decoded[count++] = text;
            // While offset stays inside the table, the character there gives the next part's
            // length; otherwise the table ends.
            if ((offset += partLength) < length) {
              partLength = packed.charAt(offset);
              break;
            }
            // STRINGS is assigned only after the second table is used up.
            STRINGS = decoded;
            break outer;
          default:
            decoded[count++] = text;
            if ((offset += partLength) < length) {
              partLength = packed.charAt(offset);
              continue outer;
            }
            // When the first table runs out, the state resets for the second table with its own
            // starting length.
            packed = "";
            length = "".length();
            partLength = '\u0012';
            offset = -1;
            break;
        }
        key = 62;
        offset++;
        part = packed.substring(Math.min(offset, length), Math.min(offset + partLength, length));
        table = 0;
      }
    }
  }

  private static char[] toChars(String str) {
    char[]            chars;
    chars = str.toCharArray();
    // A part of a single character is also XORed with 83 before decode.
    if (chars.length == 1) { chars[0] ^= 83; }

    return chars;
  }

  private static String decode(int key, char[] chars)
  {
    int idx = 0;
    int len = chars.length;
    while (len > idx) {
      char[] array = chars;
      int i = idx;
      int n = key;
      char t = array[i];
      int ch = t;
      // Each character is XORed with key ^ n2, where n2 cycles through seven values by index mod
      // 7; with key 127 at index 0 that is 127 ^ 123 = 4, and index 7 reuses the same value.
      int m = idx % 7;
      int n2;
      switch (m) {
      case 0: {
        n2 = 123;
        break;
      }
      case 1: {
        n2 = 80;
        break;
      }
      case 2: {
        n2 = 118;
        break;
      }
      case 3: {
        n2 = 64;
        break;
      }
      case 4: {
        n2 = 86;
        break;
      }
      case 5: {
        n2 = 50;
        break;
      }
      default: {
        n2 = 83;
        break;
      }
      }
      array[i] = (char) (ch ^ (n ^ n2));
      ++idx;
    }
    // The passed array is changed in place; the result is interned.
    return new String(chars).intern();
  }

}
