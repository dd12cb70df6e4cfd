package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * A <code>Charset</code> in two variants, chosen by the <code>variant</code>
 * flag, which also selects its name. Decoding and encoding are done by
 * <code>ByteDecoder</code> and <code>ByteEncoder</code>.
 */
public class ReplacementCharset extends Charset
{
  final boolean variant;

  private static final String[] strings;


  @Override
  public boolean contains(Charset cs)
  {
    return getClass().isInstance(cs);
  }


  public ReplacementCharset(boolean variant)
  {
    super(CharsetUtil.getCachedPrefix() + strings[2]
          + (variant ? strings[1] : strings[0]), null);
    this.variant = variant;
  }


  @Override
  public CharsetDecoder newDecoder()
  {
    return new ByteDecoder(this, this, 1.0f, 1.0f);
  }


  @Override
  public CharsetEncoder newEncoder()
  {
    return new ByteEncoder(this, this, 2.0f, 2.0f, new byte[] { (byte) '?', (byte) '?' });
  }


  static
  {
    String[] str = new String[3]; java.util.Arrays.fill(str, "");
    String S1 = "";
    int k = -1;
    int l = "".length();
    int i = 0;
    char j = '\u0002';
    while (true)
    {
      k++;
      String part = decode(77, prepare(S1.substring(Math.min(k, l), Math.min(k + j, l))));
      str[i++] = part;
      if ((k += j) >= l)
        break;
      j = S1.charAt(k);
    }
    strings = str;
  }


  private static char[] prepare(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x63;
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
          mask = 94;
          break;
        case 1:
          mask = 77;
          break;
        case 2:
          mask = 76;
          break;
        case 3:
          mask = 56;
          break;
        case 4:
          mask = 113;
          break;
        case 5:
          mask = 105;
          break;
        default:
          mask = 99;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
