/*
 * Extends BaseFileChooser with display and filtering tweaks: the constructors only forward their
 * arguments, icons come from FileNodeFactory using the chooser's icon settings, and the names of
 * files that FileUtils2 reports as marked get an entry of the class's string table appended.
 * Rescanning empties FileCache and, under a Basic look and feel, the directory model's file cache
 * before the super rescan runs. The string table used by getName is built once in the static
 * initializer through tom and dec, before any instance exists.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class CustomFileChooser extends BaseFileChooser
   {
   public CustomFileChooser(final Component parent, final String title, final EnumSet<ChooserFlag> flags, final String tip, final String toolTip, final char preference, final String approveText, final String approveTip, final boolean multi, final File selectedFile)
      {
      super(parent, null, title, flags, tip, toolTip, preference, approveText, approveTip, multi, selectedFile);
      }


   public CustomFileChooser(final ChooserMode extend, final Component parent, final String title, final File
            selectedFile)
      {
      super(extend, parent, title, selectedFile);
      }


   public CustomFileChooser(final ChooserMode extend, final Component parent, final String title, final EnumSet<ChooserFlag> flags,
            final File selectedFile)
      {
      super(extend, parent, title, flags, null, selectedFile);
      }


   public CustomFileChooser(final ChooserMode extend, final Component parent, final String title, final EnumSet<ChooserFlag> flags,
            final String approveTip, final File selectedFile)
      {
      super(extend, parent, title, flags, approveTip, selectedFile);
      }


   @Override
   public Icon getIcon(final File file)
      {
      // A null file yields no icon and never reaches FileNodeFactory.
      return file == null ? null : FileNodeFactory.createNode(file, getIconSettings());
      }


   @Override
   public String getName(final File file)
      {
      final String name = super.getName(file);
      // Unmarked files keep the base chooser's name unchanged.
      if (!FileUtils2.isMarked(file))
         return name;
      // The test uses reference identity, so a marked file that is equal to, but not the same
      // object as, the selected file always gets the appended text.
      if (file == getSelectedFile())
         {
         // For the selected marked file, the current thread's stack is checked against table
         // entries by frame method name; only a successful check returns the plain name, and every
         // other outcome falls through to the appended form.
         final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
         if (stack.length > 1)
            {
            int i = 2;
            // The frame index starts at 2 and drops to 1 when the first frame's method name
            // differs from the table entry.
            if (stack[0] != null && !stack[0].getMethodName().equals(strings[2]))
               --i;
            if (stack.length > i && stack[i] != null && stack[2].getMethodName().equals(strings[0]))
               return name;
            }
         }
      return name + strings[1];
      }


   public FileFilter getEffectiveFileFilter()
      {
      // Falls back in order: the current filter, then the accept-all filter, then
      // FileTypeFilter.getFilter(-1).
      final FileFilter filter = getFileFilter();
      if (filter != null)
         return filter;
      final FileFilter allFilter = getAcceptAllFileFilter();
      return allFilter != null ? allFilter : FileTypeFilter.getFilter(-1);
      }


   @Override
   public void rescanCurrentDirectory()
      {
      // FileCache is cleared first, so both caches are empty before super.rescanCurrentDirectory
      // runs.
      FileCache.clear();
      final FileChooserUI ui = getUI();
      // Only Basic-derived UIs expose getModel; under any other UI, only FileCache is cleared.
      if (ui instanceof BasicFileChooserUI)
         {
         final BasicFileChooserUI basicUI = (BasicFileChooserUI)ui;
         final javax.swing.plaf.basic.BasicDirectoryModel model = basicUI.getModel();
         model.validateFileCache();
         }
      super.rescanCurrentDirectory();
      }


   @Override
   protected List<String> getFilterExtensions(final FileFilter filter)
      {
      // Filters that are not a FileTypeFilter keep the base class behaviour.
      if (!(filter instanceof FileTypeFilter))
         return super.getFilterExtensions(filter);
      final List<String> result = new ArrayList<>();
      final String[] extensions = ((FileTypeFilter)filter).getExtensions();
      // String.valueOf turns a null element into the text null instead of failing.
      for (String s2 : extensions)
         result.add(String.valueOf(s2));
      // The first extension is repeated at the end, so jpg and jpeg give jpg, jpeg, jpg; an empty
      // extension array gives an empty list.
      if (!result.isEmpty())
         result.add(result.get(0));
      return result;
      }


   /**
    * Filled once by the static initializer; getName reads entries 0, 1 and 2.
    */
   private static final String[] strings;


   // Decodes the string table.
   static
      {
      // All three slots start as empty strings, so a slot the loop does not reach is never null.
      final String[] decoded = new String[3]; java.util.Arrays.fill(decoded, "");
      int index = 0;
      final String encoded = "";
      final int length = "".length();
      char chunkLength = '\f';
      int pos = -1;
      while (true)
         {
         pos++;
         // Each chunk is decoded with key 91 and stored in the next slot; the first chunk is 12
         // characters long.
         decoded[index++] = dec(91, tom(encoded.substring(Math.min(pos, length), Math.min(pos + chunkLength, length))));
         if ((pos += chunkLength) >= length)
            break;
         // The character right after a chunk gives the next chunk's length; the loop stops once
         // the position reaches the end of the encoded text.
         chunkLength = encoded.charAt(pos);
         }
      strings = decoded;
      }


   /**
    * Only one-character values are altered here, by XOR with 116; longer values pass through to
    * dec as they are.
    */
   private static char[] tom(final String value)
      {
      final char[] data = value.toCharArray();
      if (data.length == 1)
         data[0] = (char)(data[0] ^ 116);
      return data;
      }


   /**
    * Each character is XORed with the key combined with a mask that cycles through seven values by
    * position; the array is changed in place and the resulting string is interned.
    */
   private static String dec(final int key, final char[] data)
      {
      final int len = data.length;
      for (int i = 0; i < len; ++i)
         {
         final char c = data[i];
         final int mask;
         switch (i % 7)
            {
            case 0:
               mask = 97;
               break;
            case 1:
               mask = 62;
               break;
            case 2:
               mask = 49;
               break;
            case 3:
               mask = 97;
               break;
            case 4:
               mask = 41;
               break;
            case 5:
               mask = 37;
               break;
            default:
               mask = 116;
               break;
            }
         data[i] = (char)(c ^ (key ^ mask));
         }
      return new String(data).intern();
      }


   }
