package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.PluginOptOut;
import solsavo.Tool;
import solsavo.tool.ToolCreateData;

/**
 * Finds solsaVo plugin classes and instantiates them as {@link Tool}s.
 */
public class ToolLoader {

  public ToolLoader(MessageSink2 messages, List<? extends StringPair> sources) {
    this.messageSink = messages;
    this.pluginSources = sources;
  }


  /**
   * Gets the class paths of all loaded tools, joined by the path separator.
   * Tools that have no class path are skipped.
   * 
   * @return The combined class path; empty if there is none.
   */
  public String buildClasspath() {

    StringBuilder result = new StringBuilder();

    for (Tool t : tools) {
      String partialPath = t.getClasspath();

      if (partialPath == null) {
        continue;
      }

      if (result.length() > 0) {
        result.append(File.pathSeparator);
      }

      result.append(partialPath);
    }

    return result.toString();
  }


  /**
   * Gets a copy of the tool list, loading the tools first if the sources
   * have changed.
   */
  public List<Tool> getTools() {

    if (dirty) {
      dirty = false;
      loadTools(pluginSources);
    }

    return new ArrayList<Tool>(tools);
  }


  public void setSources(List<? extends StringPair> pluginSources2) {
    dirty = true;
    this.pluginSources = pluginSources2;
  }


  /**
   * Gets tool with specified data id.
   */
  public Tool getTool(String dataId) {
    return toolsById.get(dataId);
  }


  /**
   * Registers a class file found by the plugin loader as a tool candidate.
   * 
   * @param filename the class file name, ending in ".class".
   * @param cl the class loader used to load the class.
   */
  final void registerClass(
    String filename, 
    String innerPath,
    String plainDir,
    ClassLoader cl)
  {
    // Drop the ".class" suffix.
    String withoutSuffix = filename.substring(0, filename.length() - 6);

    Class<?> klass = ClassFinder.findClass(cl, withoutSuffix, null);

    if (klass == null) {
      return;
    }

    toolClasses.add(klass);
  }


  private void loadTools(
    Iterable<? extends StringPair> pluginSources) {

    toolClasses = new ArrayList<Class<?>>();

    PluginLoader.load(
      pluginSources,
      loadListener,
      messages[10]);
    
    tools = new ArrayList<Tool>();
    toolsById = new HashMap<String, Tool>(); 

    for (Class<?> c: toolClasses) {

      // Tools are built through a constructor taking ToolCreateData.
      if (CONSTRUCTOR_ARG_TYPES == null) {
        CONSTRUCTOR_ARG_TYPES = new Class<?>[] { ToolCreateData.class };
      }

      Throwable[] errBuf = new Throwable[1];

      Constructor<?> constructor = null;
      try {
        constructor = ClassFinder.findConstructor(
          c,
          errBuf,
          CONSTRUCTOR_ARG_TYPES
        );
      }
      catch (Throwable t) {
        messageSink.log((
          messages[11] + ComponentUtils.describeClass(c) +
          messages[2] + t).split(messages[9]));

        continue;
      }

      if (constructor == null) {
        messageSink.log((
          messages[4] + ComponentUtils.describeClass(c) + 
          messages[0] + errBuf[0]).split(messages[5]));

        continue;
      }

      Object obj = ClassFinder.newInstance(
        constructor,
        errBuf, new DefaultToolCreateData());

      if (obj == null) {
        Throwable err = errBuf[0];

        if (err instanceof InvocationTargetException) {
          Throwable innerErr = 
            ((InvocationTargetException)err).getTargetException();

          if (innerErr instanceof PluginOptOut) {
            // The plugin chose not to load; skip it without a message.
            continue;
          }
          else {
            StringWriter sw = new StringWriter();
            innerErr.printStackTrace(new PrintWriter(sw));
            String toMsg = 
              messages[3] + ComponentUtils.describeClass(c) +
              messages[1] + sw;

            messageSink.log(toMsg.split(messages[5]));
          }
        }
        else {
          messageSink.log((
            messages[7] + ComponentUtils.describeClass(c) +
            messages[12] + err).split(messages[5]));
        }

        continue;
      }

      if (obj instanceof Tool) {
        Tool t = (Tool) obj;
        tools.add(t);
        toolsById.put(t.getDataId(), t);
      }
      else {
        messageSink.log(new String[] { messages[8] +
          ComponentUtils.describeClass(c) +
          messages[6] });
      }
    }

    tools.sort(menuNameOrder);
    
  } // loadTools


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
      chars[0] ^= 0x3c;
    }

    return chars;
  }


  private static String decode(int key, char[] chars) {

    for (int i = 0; i < chars.length; i++) {
      int salt;

      switch (i % 7) {
        case 0:
          salt = 69;
          break;
        case 1:
          salt = 4;
          break;
        case 2:
          salt = 44;
          break;
        case 3:
          salt = 31;
          break;
        case 4:
          salt = 77;
          break;
        case 5:
          salt = 47;
          break;
        default:
          salt = 60;
          break;
      }

      chars[i] = (char) (chars[i] ^ (key ^ salt));
    }

    return new String(chars).intern();
  }


  final MessageSink2 messageSink;
  private List<Class<?>> toolClasses;
  private List<Tool> tools;
  private Map<String, Tool> toolsById;
  private List<? extends StringPair> pluginSources;
  private boolean dirty = true;
  private final ClassLoaderListener loadListener = new LoaderCallbackAdapter(this);
  private static Class<?>[] CONSTRUCTOR_ARG_TYPES;


  private static final String[] messages;

  static {
    String[] decoded = new String[13]; java.util.Arrays.fill(decoded, "");
    int next = unpack("", '2', 90, decoded, 0);
    unpack("", '-', 126, decoded, next);
    messages = decoded;
  }


  private static final Comparator<Tool> menuNameOrder = 
      Comparator.comparing(Tool::getMenuName).thenComparingInt(Object::hashCode);

}
