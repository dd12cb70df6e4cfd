/*
 * Attaches to a virtual machine on its own thread through a JDI attaching connector and the given
 * arguments. Once the thread has ended, the caller reads vm when the attach succeeded or
 * errorMessage when it failed. Each failure message is one of the strings table's prefixes
 * followed by a text form of the caught exception.
 */
package unnamed;

import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;

import java.io.IOException;
import java.util.Map;

class VmAttachThread extends Thread
{
  private AttachingConnector connector;
  private Map<String,? extends Connector.Argument> arguments;

  String errorMessage; // null means no error
  /**
   * Set only when attach returns normally; stays null after any caught failure.
   */
  VirtualMachine vm;

  private static final String[] strings;

  /**
   * Fills the three-entry strings table. The first part's length is fixed here, and each later
   * part's length is the character after the previous part. Every part passes through prepare and
   * then decode.
   */
  static
  {
    String[] decoded = new String[3]; java.util.Arrays.fill(decoded, "");
    int count = 0;
    String packed = "";
    int length = "".length();
    char partLength = '\u0017';
    int offset = -1;
    while (true)
    {
      offset++;
      String part = decode(23,
          prepare(packed.substring(Math.min(offset, length), Math.min(offset + partLength, length))));
      decoded[count++] = part;
      if ((offset += partLength) >= length)
        break;
      partLength = packed.charAt(offset);
    }
    strings = decoded;
  }


  VmAttachThread(AttachingConnector c,
      Map<String,? extends Connector.Argument> arg)
  {
    connector = c;
    arguments = arg;
  }


  // Drops the references to the connector and its argument map.
  public void release()
  {
    connector = null;
    arguments = null;
  }


  @Override
  public void run()
  {
    try
    {
      vm = connector.attach(arguments);
    }
    catch (IOException e)
    {
      String msg = ExceptionFormatter.format(e);
      errorMessage = strings[2] + msg;
      // An IOException whose formatted text begins with strings[0] is also counted in
      // Statistics.refusedCount.
      if (msg.startsWith(strings[0]))
        Statistics.refusedCount++;
    }
    catch (IllegalConnectorArgumentsException e)
    {
      String msg = ExceptionFormatter.format(e);
      errorMessage = strings[1] + msg;
    }
    catch (RuntimeException e)
    {
      // Other runtime failures are described by JdiDescriber rather than ExceptionFormatter.
      String s = JdiDescriber.shortDescription(e);
      errorMessage = strings[1] + s;
    }
  }


  private static char[] prepare(String s)
  {
    char[] chars = s.toCharArray();
    // A part of a single character gets one extra XOR before decode.
    if (chars.length == 1)
      chars[0] ^= 0x4d;
    return chars;
  }


  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 7)
      {
        case 0:
          mask = 113;
          break;
        case 1:
          mask = 47;
          break;
        case 2:
          mask = 60;
          break;
        case 3:
          mask = 38;
          break;
        case 4:
          mask = 114;
          break;
        case 5:
          mask = 84;
          break;
        default:
          mask = 77;
          break;
      }
      // Each character is XORed with the key combined with a mask that cycles through seven values
      // by position, and the result is interned.
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
