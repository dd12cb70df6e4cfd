package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileSearchThread extends Thread
{
  // Constructor parameters
  private final List<FileCharset> sources;
  private final Pattern pattern;
  private final int maxMatches;
  private final OutputQueue output;
  private final int mode;
  private final boolean stripBom;

  private final Charset defaultCharset;


  public FileSearchThread(Collection<? extends File> files, Pattern pattern,
      boolean stripBom, int maxMatches, OutputQueue output,
      String apolloCharset, int mode)
  {
    this.pattern = pattern;
    this.stripBom = stripBom;
    this.maxMatches = maxMatches;
    this.output = output;
    this.mode = mode;

    sources = new ArrayList<FileCharset>(files.size());
    this.defaultCharset = CharsetDefaults.getDefaultCharset();

    for (File f : files)
    {
      FileCharset fc = new FileCharset();
      fc.file = f;
      fc.charset = ComponentRegistry.getCharset(f);
      sources.add(fc);
    }
  }


  @Override
  public void run()
  {
    int nFiles = 0, nMatches = 0;
    boolean abort = false;

    for (FileCharset src : sources)
    {
      if (output.ready)
        return;

      File fd = src.file;
      Charset charset = src.charset;
      if (charset == null)
        charset = FileCache.getCharset(fd);
      if (charset == null)
        charset = defaultCharset;


      // Read the file contents.
      String path = fd.getAbsolutePath();
      DecodedDocument doc = FileUtils.readText(fd, charset);

      // Retry as ISO-8859-1 when reading failed and the document asks for it.
      if (doc.getError() != null)
      {
        if (doc.needsLatin1Fallback())
        {
          charset = StandardCharsets.ISO_8859_1;
          doc = FileUtils.readText(fd, charset);
        }
      }
      if (doc.getError() != null)
      {
        String msg = doc.getError();
        String message = strings[2] + path + strings[7]
          + msg + "";
        output.enqueue(message, src.charset);
        continue;
      }

      ++nFiles;

      if (stripBom)
        doc.stripBom();

      final char[] contents = doc.getChars();
      final int length = doc.getLength();

      // Zero length files are not searched.
      if (length == 0)
        continue;
      // Prepare to find line breaks and report file position of a match.
      int[] index = new int[ComparisonUtil.countLines(contents, length) + 1];

      // Record the start offset of every line in the index array.
      int lineno = 0;
      index[lineno] = 0;
      for (int pointer = 0; pointer < length; ++pointer)
        // LF, CR and CR/LF each end a line.
        if (contents[pointer] == '\n' || contents[pointer] == '\r')
        {
          // A CR/LF pair counts as a single line break.
          if (contents[pointer] == '\r' && pointer + 1 < length
              && contents[pointer+1] == '\n')
            ++pointer;
          index[++lineno] = pointer + 1;
        }

      // The last element lies past the end of the text.
      index[lineno + 1] = length + 10;

      // We search the entire contents of the file for the regular
      // expression, beginning to end.  Each matching token is reported with
      // line, column, and context information.
      final Matcher matcher = pattern.matcher(new String(contents, 0, length));

      // Counts the matches reported in this file, for the match limit.
      int[] linesScanned = {0};

      while (true)
      {
        try
        {
          if (!matcher.find())
            break;
        }
        catch (StackOverflowError e)
        {
          output.enqueue(strings[1] + path + strings[12], charset);
          abort = true;
          break;
        }

        if (output.ready)
          return;

        if (reportMatches(matcher, index, contents, path,
            src.charset, linesScanned))
        {
          abort = true;
          break;
        }

        nMatches++;
      }

    }
    // Report a summary of the search.
    output.enqueue("", null);
    String s1 = (nFiles == 1) ? strings[13] : strings[4];
    int i1 = mode;
    String s2 = mode == 1
      ? strings[0] : strings[6];
    String s3 = abort ? "" : "";
    String s4 = (nMatches == 1) ? strings[9] : strings[10];
    String endMessage = strings[8] + nFiles + s1 + i1 + s2 + nMatches
        + s3 + s4;
    output.enqueue(endMessage, null, 4, false);
    output.enabled = true;
  }

  private static final int MAX_LINE_LENGTH = 80;

  /**
   * Report the information about all the match groups matched in the MatchResult
   *
   * @param matcher The result of a regular expression <code>Matcher</code>
   * @param offsets The array of offsets into the file, one per line
   * @param contents The contents of the file under examination
   * @param filePath The absolute path to the file under examination
   * @param charset The charset passed along with each reported line
   * @param lino An array of 1 int (0th element) counting the matches
   *    reported so far in this file, used for the match limit
   * @return <code>true</code> when the search was cancelled or the match
   *    limit was exceeded, else <code>false</code>
   */
  private boolean reportMatches(MatchResult matcher, int[] offsets,
      char[] contents, String filePath, Charset charset, int[] lino)
  {
    int groupCount = matcher.groupCount();

    // Without capturing groups the whole match (group 0) is reported,
    // otherwise every capturing group is reported.
    int firstGroup = groupCount == 0 ? 0 : 1;
    for (int groupNo = firstGroup; groupNo < groupCount + 1; ++groupNo)
    {
      if (output.ready)
        return true;

      if (matcher.start(groupNo) < 0)
        continue;

      int begin = matcher.start(groupNo);
      int end = matcher.end(groupNo);

      // A group that did not take part in the match starts at -1.
      if (begin == -1)
        continue;

      // Stop once the match limit is exceeded; the counter is per file.
      if (++lino[0] > maxMatches && maxMatches > 0)
      {
        output.enqueue(strings[14] + maxMatches
            + strings[3], null);
        return true;
      }

      int ln = LineIndex.lineIndexOf(offsets, begin);
      int col = begin - offsets[ln];
      int eln = LineIndex.lineIndexOf(offsets, end);
      int ecol = end - offsets[eln];

      // Start of the context line; a long prefix is cut off and marked.
      int sof = begin - col; // equivalent to offsets[ln]
      boolean trunc = false;
      if (sof + 40 < begin + 5)
      {
        sof = begin - 31;
        trunc = true;
      }

      int i = 0;
      while (sof + i < contents.length && i < MAX_LINE_LENGTH &&
          contents[sof+i] != '\n' && contents[sof+i] != '\r')
        ++i;
      String sourceLine = new String(contents, sof, i);
      if (trunc)
        sourceLine = strings[11] + sourceLine;
      String message = filePath + "" + (ln+1)
        + "" + (col+1) + ""
        + (eln+1) + "" + ecol + strings[5]
        + sourceLine + "";
      output.enqueue(message, charset);
    }
    return false;
  }


  private static final String[] strings;


  static
  {
    String[] STR = new String[15]; java.util.Arrays.fill(STR, "");
    int i = 0;
    i = unpack(STR, i, "", '\f', 19);
    unpack(STR, i, "", '\u0007', 59);
    strings = STR;
  }


  private static int unpack(String[] target, int count, String packed,
      char firstLength, int key)
  {
    int length = packed.length();
    char partLength = firstLength;
    int offset = -1;
    while (true)
    {
      offset++;
      target[count++] = decode(key,
          prepare(packed.substring(Math.min(offset, length), Math.min(offset + partLength, length))));
      if ((offset += partLength) >= length)
        return count;
      partLength = packed.charAt(offset);
    }
  }


  private static char[] prepare(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x5e;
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
          mask = 78;
          break;
        case 1:
          mask = 33;
          break;
        case 2:
          mask = 125;
          break;
        case 3:
          mask = 108;
          break;
        case 4:
          mask = 75;
          break;
        case 5:
          mask = 15;
          break;
        default:
          mask = 94;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
