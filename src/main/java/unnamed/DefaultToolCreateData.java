package unnamed;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import solsavo.tool.ToolCreateData;

/**
 * Data and utilities provided to a tool at creation time.
 */
public class DefaultToolCreateData implements ToolCreateData {


  @Override
  public void autoCSD(File source) {
    ComponentRegistry css =
      ComponentRegistry.find(source);
  
    if (css != null) {
      css.refresh();
    }
  }


  @Override
  public File createTmpFile(final Component parent, String prefix, String suffix, String text, Charset charset, final String errorTitle) {

    File file; 
    try {
      file = File.createTempFile(prefix, suffix);
    }
    catch (IOException ex) {
      String msgTitle = errorTitle + messages[6];
      String msgBody = messages[5] + ExceptionFormatter.format(ex);
      showMessage(parent, msgTitle, msgBody);
      return null;
    }

    OutputStreamWriter writer;
    try {
      writer = 
        new OutputStreamWriter(new FileOutputStream(file), charset);
    }
    catch (FileNotFoundException ex) {
      String msgTitle = errorTitle + messages[4];
      String msgBody = messages[2] + file.getAbsolutePath() +
        messages[3] + ExceptionFormatter.format(ex);
      showMessage(parent, msgTitle, msgBody);
      return null;    
    }

    try {

      BufferedWriter bw = new BufferedWriter(writer);
      
      try {
        bw.write(text); 
      }
      catch (IOException ex) {
        String msgTitle = errorTitle + messages[4];
        String msgBody = messages[1] + file.getAbsolutePath() +
          messages[0] + ExceptionFormatter.format(ex);
        showMessage(parent, msgTitle, msgBody);
        return null;       
      }
      finally {
        FileUtils.closeWriter(bw);
      }

      return file;     
    }
    finally {
      FileUtils.closeWriter(writer);
    }
  }


  @Override
  public void editFile(File file) {
    ComponentRegistry.open(file, -1, null, -1,
      AppContext.current());
  }


  private static final String[] messages;

  static {
    String[] decoded = new String[7]; java.util.Arrays.fill(decoded, "");
    int next = unpack("", '\u0003', 53, decoded, 0);
    unpack("", '\u001c', 26, decoded, next);
    messages = decoded;
  }


  /**
   * Gets the name of the data file for a component instance.
   * @param   componentClass the class of the component
   * @param   id the instance id of the component
   * @return  data file name
   */
  private static String dataFileName(Class<?> componentClass, int id) {

    return 
      ComponentUtils.describeClass(componentClass) + id;
  }


  @Override
  public String getData(Class<?> componentClass, int instanceId) {

    File dir = DirectoryManager.getConfigDir();

    if (dir == null) {
      return null;     
    }

    DecodedDocument dd =  
      FileUtils.readText(
        new File(dir, dataFileName(componentClass, instanceId)), 
        StandardCharsets.UTF_8);

    char[] data = dd.getChars();

    if (data == null) {
      return null;     
    }
    else {
      return new String(data, 0, dd.getLength());
    }
  }


  @Override
  public void guiChanged() {
    AppContext.current().refreshAll();
  }


  @Override
  public void openURL(URL url) throws IOException {
    UrlUtil.openUrl(url.toString());
  }


  @Override
  public void parentChanged(File parentDir) {

    FileCleaner.clean(parentDir);
  }


  @Override
  public void showError(Component parent, String title, String msg) {
    MessageDialog.showErrorWithTitle(parent, null, title, msg);
  }


  @Override
  public void showMessage(Component parent, String title, String msg) {
    MessageDialog.showMessage(parent, title, msg);
  }


  @Override
  public String showQuestion(
    Component parent,
    String title,
    String msg, 
    String answer1, String answer2) {

    return 
      MessageDialog.showChoice(parent, msg, title, answer1, answer2).
        buttonLabel;
  }
 

  @Override
  public void storeData(Class<?> componentClass, int instanceId, String data) {

    File dir = DirectoryManager.getConfigDir();

    if (dir == null) {
      return;     
    }

    File file = new File(dir, dataFileName(componentClass, instanceId));

    char[] dataChars = data.toCharArray();

    FileUtils.saveCharsWithPrompt(
      file, StandardCharsets.UTF_8, false,
      dataChars, dataChars.length, false, false, null);
  }


  @Override
  public String writeFile(
    File file, Charset charset, boolean writeBom, String data) {

    return 
      FileUtils.saveStringBom(
	file, charset, writeBom, data);
  }


  /**
   * Splits a packed string into chunks, each after the first preceded by
   * its length, and decodes each chunk with the given key.
   * @return the next free index in out
   */
  private static int unpack(
    String packed, char firstLength, int key, String[] out, int next) {

    int length = packed.length();
    char chunkLength = firstLength;
    int pos = -1;

    while (true) {
      pos++;
      out[next++] = decode(key, toChars(packed.substring(Math.min(pos, length), Math.min(pos + chunkLength, length))));

      if ((pos += chunkLength) >= length) {
        return next;
      }

      chunkLength = packed.charAt(pos);
    }
  }


  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();

    if (chars.length == 1) {
      chars[0] ^= 0x1e;
    }

    return chars;
  }


  private static String decode(int key, char[] chars) {

    for (int i = 0; i < chars.length; i++) {
      int salt;

      switch (i % 7) {
        case 0:
          salt = 41;
          break;
        case 1:
          salt = 116;
          break;
        case 2:
          salt = 82;
          break;
        case 3:
          salt = 23;
          break;
        case 4:
          salt = 36;
          break;
        case 5:
          salt = 8;
          break;
        default:
          salt = 30;
          break;
      }

      chars[i] = (char) (chars[i] ^ (key ^ salt));
    }

    return new String(chars).intern();
  }
}
