/*
 * Finds, creates and checks the application's working directories and keeps them in static fields.
 * locateDir picks a base directory, creates it and its subdirectories one level at a time, checks
 * each with checkDir and returns the first error message, or null when all pass. The base comes
 * from a system property, a caller-given absolute path, or a location beside the native library.
 * chooseRoot then checks a user-chosen root, rejects it if it matches the base found by locateDir,
 * creates it and its data directory, and sets the ready flag when both are writable. resetState
 * clears either side of this state.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import nativ.NativeError;
import nativ.NativeLibs;

public final class DirectoryManager
{
   private static File baseDir; // base directory holding the lib, config and cache directories
   private static File libDir; // below the base directory
   private static File configDir; // below the base directory
   private static File cacheDir; // below the base directory
   private static File rootDir; // chosen root directory
   private static File dataDir; // below the root directory
   private static boolean ready; // root and data directories are writable
   private static boolean cleared; // directories were reset
   /**
    * Table filled exactly once by the static initializer; every TEXTS index used below reads an
    * entry of it, from 0 up to 54.
    */
   private static final String[] TEXTS;

   // decodes the string table
   static
   {
      // Slots are prefilled so no entry is null even when fewer than 55 chunks are read.
      final String[] decoded = new String[55]; java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      // Only the first chunk's length is given here; each later length is the code unit of the
      // char that follows the previous chunk in the packed text.
      char chunkLength = '\u0016';
      int pos = -1;
      // Two passes: chunks of the first packed text go through the default branch with key 76,
      // then the text is swapped and the inner loop reads the second text with key 64 through case
      // 0 until it runs out.
      outer: while( true )
      {
         int key = 76;
         pos++;
         // Both bounds are clamped to the text length, so substring never throws; a chunk running
         // past the end is just cut short.
         String chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
         int part = -1;
         while( true )
         {
            final String text = DirectoryManager.decode( key, DirectoryManager.toChars( chunk ) );
            switch( part )
            {
               case 0:
                  decoded[count++] = text;
                  if( ( pos += chunkLength ) < packedLength )
                  {
                     // The next pos++ steps over this length char, so it is never decoded as part
                     // of a chunk.
                     chunkLength = packed.charAt( pos );
                     break;
                  }
                  // The only assignment of the final table, reached when the second packed text is
                  // used up.
                  TEXTS = decoded;
                  break outer;
               default:
                  decoded[count++] = text;
                  if( ( pos += chunkLength ) < packedLength )
                  {
                     chunkLength = packed.charAt( pos );
                     // Restarting the outer loop resets key to 76 and part to -1, keeping the
                     // first text in the default branch.
                     continue outer;
                  }
                  packed = "";
                  packedLength = ""
                        .length();
                  // Length of the first chunk of the second text; pos -1 makes the following pos++
                  // start at index 0.
                  chunkLength = '9';
                  pos = -1;
                  break;
            }
            key = 64;
            pos++;
            chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
            // Routes every remaining chunk to case 0, which ends the whole loop instead of
            // swapping texts again.
            part = 0;
         }
      }
   }

   private DirectoryManager()
   {
   }

   /**
    * Tests writability by actually creating a temporary file in dir, rather than by querying
    * flags. Only an IOException gives false; other exceptions from createTempFile propagate. The
    * result does not depend on whether the delete succeeds.
    */
   public static boolean canWrite( final File dir )
   {
      boolean pass;
      try
      {
         final File file = File.createTempFile( DirectoryManager.TEXTS[21], null, dir );
         FileUtils.deleteOrWarn( file, DirectoryManager.TEXTS[43] );
         pass = true;
      }
      catch( final IOException ignored )
      {
         pass = false;
      }
      return pass;
   }

   /**
    * With app true only the ready flag drops, and rootDir and dataDir keep their values. Otherwise
    * the four base-side directories are nulled and cleared is set, but ready is left as it is.
    */
   public static void resetState( final boolean app )
   {
      if( app )
         DirectoryManager.ready = false;
      else
      {
         DirectoryManager.cleared = true;
         DirectoryManager.baseDir = DirectoryManager.libDir = DirectoryManager.cacheDir = DirectoryManager.configDir = null;
      }
   }

   public static File getRootDir()
   {
      return DirectoryManager.rootDir;
   }

   public static File getDataDir()
   {
      return DirectoryManager.dataDir;
   }

   public static File getBaseDir()
   {
      return DirectoryManager.baseDir;
   }

   public static File getConfigDir()
   {
      return DirectoryManager.configDir;
   }

   public static File getLibDir()
   {
      return DirectoryManager.libDir;
   }

   public static File getCacheDir()
   {
      return DirectoryManager.cacheDir;
   }

   public static boolean isCleared()
   {
      return DirectoryManager.cleared;
   }

   /**
    * Steps run in order and stop at the first failure. A relative path fails first. A path that is
    * canonically the base directory fails next. The root is then made with a single mkdir, so a
    * missing parent fails here. checkDir runs with alert on, so it has already shown its own
    * dialog when this returns false.
    */
   public static boolean chooseRoot( final String rootDirSpec, final Component owner )
   {
      final File rootDir = new File( rootDirSpec );
      if( !rootDir.isAbsolute() )
      {
         MessageDialog.showWarning( owner, DirectoryManager.TEXTS[28] + rootDirSpec + DirectoryManager.TEXTS[6] );
         return false;
      }
      if( FileUtils.isSameCanonicalFile( rootDir, DirectoryManager.baseDir ) )
      {
         MessageDialog.showWarning( owner, DirectoryManager.TEXTS[52] + rootDirSpec + DirectoryManager.TEXTS[31] );
         return false;
      }

      if( !rootDir.exists() )
         if( !rootDir.mkdir() )
         {
            MessageDialog.showWarning( owner, DirectoryManager.TEXTS[44] + rootDirSpec + DirectoryManager.TEXTS[20] );
            return false;
         }
      final String rtError = DirectoryManager.checkDir( rootDir, DirectoryManager.TEXTS[5], true, owner );
      if( rtError != null )
         return false;

      // Set before the data directory is checked, so a later failure returns false with rootDir
      // already pointing at the new root.
      DirectoryManager.rootDir = rootDir;

      DirectoryManager.dataDir = new File( rootDir, DirectoryManager.TEXTS[19] );
      // A failed mkdir is only logged; the checkDir call below turns it into the reported error.
      if( !DirectoryManager.dataDir.exists() )
         if( !DirectoryManager.dataDir.mkdir() )
            ConsoleLog.errorLn( DirectoryManager.TEXTS[51] + DirectoryManager.dataDir + DirectoryManager.TEXTS[9] );

      final String dsError = DirectoryManager.checkDir( DirectoryManager.dataDir, DirectoryManager.TEXTS[2], true, owner );
      if( dsError != null )
         return false;

      // True means both directories exist and can be listed; writability is reported separately
      // through isReady.
      if( DirectoryManager.canWrite( DirectoryManager.rootDir ) && DirectoryManager.canWrite( DirectoryManager.dataDir ) )
         DirectoryManager.ready = true;
      return true;
   }

   public static String locateDir( final String rootDirSpec )
   {
      // Passing true allows the single Windows retry in locateDirectory.
      return DirectoryManager.locateDirectory( rootDirSpec, true );
   }

   public static boolean isReady()
   {
      return DirectoryManager.ready;
   }

   /**
    * Returns null when the base, lib, config and cache directories all pass checkDir, else the
    * first error message. A null rootDirSpec sets customRoot and derives the base from the system
    * property.
    */
   private static String locateDirectory( final String rootDirSpec, final boolean system )
   {
      final boolean customRoot = rootDirSpec == null;
      String base = System.getProperties().getProperty( DirectoryManager.TEXTS[1] );

      // parent directory of the native library, used as alternative base location
      String indirLib = null;
      // A NativeError leaves indirLib null. A path equal to the property base, or one that does
      // not exist, is also dropped, so indirLib is only a distinct existing directory.
      if( Platform.isJavaAtLeast51() )
      {
         try
         {
            final String native0x = NativeLibs.getLibraryPath( DirectoryManager.TEXTS[30] );
            indirLib = new File( native0x ).getParent();
         }
         catch( final NativeError ignored )
         {
         }
         if( indirLib != null )
            if( indirLib.equals( base ) )
               indirLib = null;
            else if( !new File( indirLib ).exists() )
               indirLib = null;
      }

      if( customRoot )
      {
         DirectoryManager.baseDir = new File( base, DirectoryManager.TEXTS[39] );
         if( indirLib != null && !DirectoryManager.baseDir.exists() )
         {
            final File libBase = new File( indirLib, DirectoryManager.TEXTS[47] );
            if( libBase.exists() )
            {
               DirectoryManager.baseDir = libBase;
               // base moves along with baseDir so the non-Windows fallback below is built under
               // the library location too.
               base = indirLib;
            }
         }
      }
      else
      {
         DirectoryManager.baseDir = new File( rootDirSpec );
         if( !DirectoryManager.baseDir.isAbsolute() )
            return DirectoryManager.TEXTS[17] + rootDirSpec + DirectoryManager.TEXTS[12];
         // Canonicalised so that chooseRoot's same-file test compares resolved paths.
         DirectoryManager.baseDir = FileUtils.toCanonicalFile( DirectoryManager.baseDir );
      }
      // Creation failure only logs here; the checkDir call that follows decides whether to stop.
      if( !DirectoryManager.baseDir.exists() && !DirectoryManager.baseDir.mkdir() )
      {
         if( !customRoot )
            ConsoleLog.errorLn( DirectoryManager.TEXTS[35] + DirectoryManager.baseDir.getAbsolutePath() + DirectoryManager.TEXTS[9] );
         else if( Platform.isWindows() )
            ConsoleLog.errorLn( DirectoryManager.TEXTS[38] + DirectoryManager.baseDir.getAbsolutePath() + DirectoryManager.TEXTS[41] );
         else
         {
            // fall back to another directory below the same location
            DirectoryManager.baseDir = new File( base, DirectoryManager.TEXTS[22] );
            if( !DirectoryManager.baseDir.exists() && !DirectoryManager.baseDir.mkdir() )
               ConsoleLog.errorLn( DirectoryManager.TEXTS[35] + DirectoryManager.baseDir.getAbsolutePath() + DirectoryManager.TEXTS[9] );
         }
      }

      final String base0 = DirectoryManager.checkDir( DirectoryManager.baseDir, DirectoryManager.TEXTS[46], false, null );
      if( base0 != null )
         // retry once below the location given by the environment
         if( customRoot && system && Platform.isWindows() )
         {
            final String env = System.getenv( DirectoryManager.TEXTS[40] );
            // The recursive call passes system false, so at most one retry happens. With the
            // variable unset, the first error is returned.
            return env != null ? DirectoryManager.locateDirectory( env + File.separator + DirectoryManager.TEXTS[47], false ) : base0;
         }
         else
            return base0;

      // Failures for this directory and its two children are only logged and never returned, so
      // they do not stop the lookup.
      final File auxDir = new File( DirectoryManager.baseDir, DirectoryManager.TEXTS[49] );
      if( !auxDir.exists() )
      {
         if( !auxDir.mkdir() )
            ConsoleLog.errorLn( DirectoryManager.TEXTS[29] + auxDir.getAbsolutePath() + DirectoryManager.TEXTS[9] );
      }
      if( auxDir.exists() )
      {
         final File auxFirstDir = new File( auxDir, DirectoryManager.TEXTS[42] );
         if( !auxFirstDir.exists() )
         {
            if( !auxFirstDir.mkdir() )
               ConsoleLog.errorLn( DirectoryManager.TEXTS[53] + auxFirstDir.getAbsolutePath() + DirectoryManager.TEXTS[9] );
         }
         final File auxSecondDir = new File( auxDir, DirectoryManager.TEXTS[54] );
         if( !auxSecondDir.exists() )
         {
            if( !auxSecondDir.mkdir() )
               ConsoleLog.errorLn( DirectoryManager.TEXTS[4] + auxSecondDir.getAbsolutePath() + DirectoryManager.TEXTS[9] );
         }
      }

      // Lib, config and cache are checked in that order. The first failure returns early, so any
      // later field keeps its previous value, which is null after resetState(false).
      DirectoryManager.libDir = new File( DirectoryManager.baseDir, DirectoryManager.TEXTS[18] );
      if( !DirectoryManager.libDir.exists() )
         if( !DirectoryManager.libDir.mkdir() )
            ConsoleLog.errorLn( DirectoryManager.TEXTS[48] + DirectoryManager.libDir.getAbsolutePath() + DirectoryManager.TEXTS[9] );
      final String libDir0 = DirectoryManager.checkDir( DirectoryManager.libDir, DirectoryManager.TEXTS[33], false, null );
      if( libDir0 != null )
         return libDir0;

      DirectoryManager.configDir = new File( DirectoryManager.baseDir, DirectoryManager.TEXTS[13] );
      if( !DirectoryManager.configDir.exists() )
         if( !DirectoryManager.configDir.mkdir() )
            ConsoleLog.errorLn( DirectoryManager.TEXTS[10] + DirectoryManager.configDir.getAbsolutePath() + DirectoryManager.TEXTS[9] );
      final String configDir0 = DirectoryManager.checkDir( DirectoryManager.configDir, DirectoryManager.TEXTS[14], false, null );
      if( configDir0 != null )
         return configDir0;

      DirectoryManager.cacheDir = new File( DirectoryManager.baseDir, DirectoryManager.TEXTS[24] );
      if( !DirectoryManager.cacheDir.exists() )
         if( !DirectoryManager.cacheDir.mkdir() )
            ConsoleLog.errorLn( DirectoryManager.TEXTS[45] + DirectoryManager.cacheDir.getAbsolutePath() + DirectoryManager.TEXTS[9] );
      return DirectoryManager.checkDir( DirectoryManager.cacheDir, DirectoryManager.TEXTS[36], false, null );
   }

   /**
    * Returns null only when dir exists, is a directory and can be listed. Otherwise it returns a
    * message naming dirName and the path, and shows it as a warning to owner when alert is set. A
    * missing dir is worded by whether its parent exists or there is no parent at all.
    */
   private static String checkDir( final File dir, final String dirName, final boolean alert, final Component owner )
   {
      String error = null;
      if( !dir.exists() )
      {
         final File parent = dir.getParentFile();
         if( parent != null )
            if( !parent.exists() )
               error = DirectoryManager.TEXTS[11] + dirName + DirectoryManager.TEXTS[26] + dir.getAbsolutePath() + DirectoryManager.TEXTS[8] + parent.getAbsolutePath() + DirectoryManager.TEXTS[15]; // missing parent directory
            else
               error = DirectoryManager.TEXTS[3] + dirName + DirectoryManager.TEXTS[37] + dir.getAbsolutePath() + DirectoryManager.TEXTS[16] + parent.getAbsolutePath() + DirectoryManager.TEXTS[50]; // parent exists
         else
            error = DirectoryManager.TEXTS[3] + dirName + DirectoryManager.TEXTS[37] + dir.getAbsolutePath() + DirectoryManager.TEXTS[25]; // no parent directory
      }
      else if( !dir.isDirectory() )
         error = DirectoryManager.TEXTS[32] + dirName + DirectoryManager.TEXTS[34] + dir.getAbsolutePath() + DirectoryManager.TEXTS[23]; // is a simple file
      else
      {
         // File.list returns null on an I/O error or when the path cannot be read as a directory.
         final String[] strings = dir.list();
         if( strings == null ) // directory cannot be listed
            error = DirectoryManager.TEXTS[7] + dirName + DirectoryManager.TEXTS[27] + dir.getAbsolutePath() + DirectoryManager.TEXTS[0];
      }

      if( error != null && alert )
         MessageDialog.showWarning( owner, error );
      return error;
   }

   /**
    * Only a one-char string gets an extra XOR with 0x75 before decode. toCharArray gives a fresh
    * array, so decode may change it in place.
    */
   private static char[] toChars( final String text )
   {
      final char[] chars = text.toCharArray();
      if( chars.length == 1 )
         chars[0] ^= 0x75;
      return chars;
   }

   /**
    * Each char is XORed with key ^ mask, with the mask cycling through seven values by index mod
    * 7, so index 7 reuses the mask of index 0. For example, key 76 at index 0 gives 76 ^ 63 = 115.
    */
   private static String decode( final int key, final char[] chars )
   {
      final int length = chars.length;
      for( int index = 0; index < length; index++ )
      {
         final int mask;
         switch( index % 7 )
         {
            case 0:
               mask = 63;
               break;
            case 1:
               mask = 81;
               break;
            case 2:
               mask = 36;
               break;
            case 3:
               mask = 109;
               break;
            case 4:
               mask = 95;
               break;
            case 5:
               mask = 32;
               break;
            default:
               mask = 117;
               break;
         }
         chars[index] = (char) ( chars[index] ^ ( key ^ mask ) );
      }
      // Interning returns the pooled instance, so equal table entries share one String object.
      return new String( chars ).intern();
   }
}
