package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

import solsavo.AutosizedIcon;
import solsavo.ScalableIcon;

import org.w3c.dom.DOMImplementation;

public class IconExporter {
    private static final String[] strings;

private static CustomFileChooser fileChooser;
   private static InputField       sizeField;

/***********************************************************************************************
 * Create and display a chooser dialog that enables the user to choose the size of icons
 * and the directory where the files should be written.
 */
   public static void showChooser() {
      if (fileChooser == null) {
         fileChooser = new CustomFileChooser(ChooserMode.CHOOSE, AppContext.getInstance(),
            strings[3], EnumSet.of(ChooserFlag.STAYUP_PIN), null);
         FormPanel panel = fileChooser.getOptionPanel();

         sizeField = new InputField(10, strings[8]);
         sizeField.setText(strings[24]);
         panel.addLabel(strings[16], 33792);
         panel.add(sizeField, 33945);

         fileChooser.setDialogTitle(strings[10]);
         fileChooser.setCurrentDirectory(UserDirs.getFile());
         fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

         fileChooser.addActionListener((evt) -> {
                     if (evt.getActionCommand().equals(strings[23])) {
                        File chosen = fileChooser.getSelectedFile();
                        if (chosen != null && exportIcons(fileChooser, chosen))
                           fileChooser.setDialogVisible(false);
                     }
                  });
      }

      fileChooser.setDialogVisible(true);
   }

/***********************************************************************************************
 * Renders one icon at the given size and writes the image to a file in the given directory.
 *
 * @param   icon    The icon to render.
 * @param   size    Width and height of the rendered icon in pixels.
 * @param   output  The directory to which the file should be written.
 * @param   rootName    The first part of the file name. The size is appended to it.
 * @return  false if the file could not be written.
 */
   private static boolean writeIcon(ScalableIcon icon, int size, File output, String rootName,
         GraphicsConfiguration config, DOMImplementation impl, double scale) {
      icon.setup(size, size);
      Image img = icon.getImage(config);
      String targetName = rootName + size;
      try {
         ImageIO.write((RenderedImage) img, strings[17],
               new File(output, targetName + strings[6]));
         return true;
      }
      catch (IOException ex) {
         System.err.println(ex);
         return false;
      }
   }

/***********************************************************************************************
 * Checks the chosen directory and icon size, then writes the icons for each of the four
 * theme settings.
 * @param   holder  The component that messages are shown over.
 * @param   output  The directory where icon files should be written.
 * @return  true if the icons were written, false if the input was rejected or a file could not be written.
 */
   private static boolean exportIcons(Component holder, File output) {
      if (!output.isDirectory()) {
         String name = output.getAbsolutePath();
         MessageDialog.showWarning(holder, strings[14] + name + strings[9]);
         return false;
      }
      String pixText = sizeField.getText();
      int    pixels  = 0;
      try {
         pixels = Integer.parseInt(pixText);
      }
      catch (NumberFormatException ex) {
         MessageDialog.showWarning(holder, strings[19]);
         return false;
      }
      if (pixels < 16) {
         MessageDialog.showWarning(holder, strings[20]);
         return false;
      }
      if (pixels > 400) {
         MessageDialog.showWarning(holder, strings[26]);
         return false;
      }

      // Take the graphics configuration of a small off-screen image for rendering the icons.
      BufferedImage buffer = new BufferedImage(10, 10, BufferedImage.TYPE_4BYTE_ABGR);
      Graphics2D    imaged = buffer.createGraphics();
      GraphicsConfiguration config = imaged.getDeviceConfiguration();

      ThemeManager themer = ThemeManager.getInstance();
      boolean written = true;
      for (int i = 0; i < 4; ++i) {
         themer.setFlagA(i > 0);
         themer.setFlagB(i > 1);
         themer.setFlagC(i > 2);
         String suffix = themer.getSuffix();

         // Write an icon for each IconKind
         for (IconKind kind : IconKind.values()) {
            AutosizedIcon icon = IconLoader.load(kind);
            String kindName = kind.name();
            written &= writeIcon(icon, pixels, output, strings[13] + kindName + suffix, config, null, -1.0);
         }

         // Write an icon for each ViewMode
         for (ViewMode mode :ViewMode.values()) {
            IconSource src = IconSource.create(mode, strings[25]);
            String  modeName = mode.name();
            written &= writeIcon(src, pixels, output, strings[18] + modeName + suffix, config, null,
                  (mode == ViewMode.G) ? 2.5 : 1.5);
         }

         // Write the icons whose classes are loaded from an extra class path entry
         Collection<String> iconClassNames  = new ArrayList<>();
         iconClassNames.add(strings[0]);
         iconClassNames.add(strings[15]);
         iconClassNames.add(strings[22]);
         iconClassNames.add(strings[21]);
         iconClassNames.add(strings[4]);
         iconClassNames.add(strings[2]);
         iconClassNames.add(strings[1]);
         URL[] classPathUrls = new URL[1];
         File parentDir     = new File(ProjectPaths.getProjectRoot(), strings[11]);
         File classPathFile = new File(parentDir, strings[5]);
         try {
            classPathUrls[0] = classPathFile.toURI().toURL();
         }
         catch (MalformedURLException ex) {
            MessageDialog.showAlert(holder, strings[12]);
         }
         catch (IllegalArgumentException ex) {
            MessageDialog.showAlert(holder, strings[7]);
         }
         if (classPathUrls[0] != null) {
            URLClassLoader loader = new URLClassLoader(classPathUrls);
            for (String className :iconClassNames) {
               Class<?> cls  = ClassFinder.findClass(loader, className, null);
               if (cls == null)
                  continue;
               Constructor<?> ctor = ClassFinder.findConstructor(cls, null);
               if (ctor == null)
                  continue;
               Object o = ClassFinder.newInstance(ctor, null);
               if (o instanceof ScalableIcon)
                  written &= writeIcon((ScalableIcon) o, pixels, output,
                        strings[27] + className + suffix, config, null, -1.0);
            }
         }
      }
      themer.setFlagA(false);
      themer.setFlagB(false);
      themer.setFlagC(false);

      return written;
   }
static {
    // The encoded text holds parts, each after a char giving its length; the first part's
    //    length is given here. A second text follows, decoded with another key.
    String[] buffer  = new String[28]; java.util.Arrays.fill(buffer, "");
    int      bindex  = 0;
    String   encoded = "";
    int      dpos    = encoded.length();
    char     cp      = (char) 17;
    int      roff    = -1;
    int      key     = 44;
    boolean  last    = false;
    while (true) {
       buffer[bindex++] = decode(key, toChars(encoded.substring(Math.min(++roff, dpos), Math.min(roff + cp, dpos))));
       if ((roff += cp) < dpos) {
          cp = encoded.charAt(roff);
          continue;
       }
       if (last)
          break;
       last    = true;
       encoded = "";
       dpos    = encoded.length();
       cp      = (char) 20;
       roff    = -1;
       key     = 91;
    }
    strings = buffer;
}
   /** Splits the text into chars; a single char gets an extra fixed XOR. */
        private static char[] toChars(String str) {
            char[] bits = str.toCharArray();
            if (bits.length == 1)
                bits[0] ^= (char) 0x4d;

            return bits;
        }

        /** Decodes the chars with the key and a fixed seven-step mask.*/
        private static String decode(int key, char[] bits) {
            char[] mask = {'8', 'f', 'Y', '\n', 'x', 'k', 'M'};
            for (int cur = 0; cur < bits.length; ++cur)
                bits[cur] ^= (char) (key ^ mask[cur % 7]);
            return new String(bits).intern();
        }
}
