package unnamed;

import java.awt.Rectangle;

/**
 * Handles parsing of command line arguments.
 */
public class ArgParser
{
    /** Whether to run windowed. */
    private static boolean windowed;

    /** Whether to mute audio. */
    private static boolean muted;

    /** Whether parsing is done. */
    private static boolean done;

    /** Input. */
    private static String input;

    /** Path. */
    private static String path;

    /** Title. */
    private static String title;

    /** Output. */
    private static String output;

    /** Whether to skip. */
    private static boolean skip;

    /** Name. */
    private static String name;

    /** Canvas dimensions. */
    private static Rectangle bounds;

    private static final String usageText;

    /** Decoded string table. */
    private static final String[] strings;

    static
    {
        String[] table = new String[28]; java.util.Arrays.fill(table, "");
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0005';
        int pos = -1;

        // decode the packed string table in two passes with different keys
        outer:
        while (true)
        {
            int key = 25;
            pos++;
            String chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
            int stage = -1;

            while (true)
            {
                String decoded = decode(key, toChars(chunk));

                switch (stage)
                {
                case 0:
                    table[count++] = decoded;
                    if ((pos += chunkLength) < packedLength)
                    {
                        chunkLength = packed.charAt(pos);
                        break;
                    }
                    strings = table;
                    usageText = strings[26];
                    break outer;

                default:
                    table[count++] = decoded;
                    if ((pos += chunkLength) < packedLength)
                    {
                        chunkLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = ""
                            .length();
                    chunkLength = '\u0492';
                    pos = -1;
                    break;
                }

                key = 3;
                pos++;
                chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
                stage = 0;
            }
        }
    }

    /**
     * Return title.
     *
     * @return title
     */
    public static String getTitle()
    {
        return title;
    }

    /**
     * Return canvas dimensions.
     *
     * @return dimensions
     */
    public static Rectangle getBounds()
    {
        return bounds;
    }

    /**
     * Return path.
     *
     * @return path
     */
    public static String getPath()
    {
        return path;
    }

    /**
     * Return name.
     *
     * @return name
     */
    public static String getName()
    {
        return name;
    }

    /**
     * Return input.
     *
     * @return input
     */
    public static String getInput()
    {
        return input;
    }

    /**
     * Return output.
     *
     * @return output
     */
    public static String getOutput()
    {
        return output;
    }

    /**
     * Whether to run windowed.
     *
     * @return windowed
     */
    public static boolean isWindowed()
    {
        return windowed;
    }

    /**
     * Whether to mute audio.
     *
     * @return mute
     */
    public static boolean isMuted()
    {
        return muted;
    }

    /**
     * Whether parsing is done.
     *
     * @return done
     */
    public static boolean isDone()
    {
        return done;
    }

    /**
     * Parse command line arguments.
     *
     * @param  args arguments
     * @return true if the program should continue
     */
    public static boolean parseArgs(final String[] args)
    {
        if (args.length == 1)
        {
            if (args[0].equals(strings[18]) || args[0].equals(strings[14]))
            {
                String version = Packagestuffs.getVersion();
                ConsoleLog.outLn(strings[4] + version);
                return false;
            }

            if (args[0].equals(strings[15]) || args[0].equals(strings[0]))
            {
                ConsoleLog.outLn(strings[1]);
                return false;
            }
        }

        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            int option = -1;

            // look the argument up by hash, then confirm against the string table
            switch (arg.hashCode())
            {
            case 1500:
                if (arg.equals(strings[5]))
                {
                    option = 0;
                }
                break;

            case -937107307:
                if (arg.equals(strings[22]))
                {
                    option = 1;
                }
                break;

            case 46823:
                if (arg.equals(strings[6]))
                {
                    option = 2;
                }
                break;

            case 1495:
                if (arg.equals(strings[3]))
                {
                    option = 3;
                }
                break;

            case -1100975042:
                if (arg.equals(strings[17]))
                {
                    option = 4;
                }
                break;

            case 1510:
                if (arg.equals(strings[27]))
                {
                    option = 5;
                }
                break;

            case 375270105:
                if (arg.equals(strings[12]))
                {
                    option = 6;
                }
                break;

            case 1501:
                if (arg.equals(strings[19]))
                {
                    option = 7;
                }
                break;

            case 1496:
                if (arg.equals(strings[23]))
                {
                    option = 8;
                }
                break;

            case 1507:
                if (arg.equals(strings[7]))
                {
                    option = 9;
                }
                break;

            case -1460542647:
                if (arg.equals(strings[10]))
                {
                    option = 10;
                }
                break;

            case 1832298133:
                if (arg.equals(strings[13]))
                {
                    option = 11;
                }
                break;

            default:
                break;
            }

            switch (option)
            {
            default:
                ConsoleLog.outLn(strings[11] + args[i] + strings[8]);
                ConsoleLog.outLn(usageText);
                return false;

            case 0:
            case 1:
                muted = true;
                break;

            case 2:
                done = true;
                break;

            case 3:
            case 4:
                if (i < args.length - 1)
                {
                    input = args[++i];
                }
                else
                {
                    ConsoleLog.outLn(strings[2] + args[i] + strings[16]);
                    return false;
                }
                break;

            case 5:
                if (i < args.length - 1)
                {
                    output = args[++i];
                }
                else
                {
                    ConsoleLog.outLn(strings[24] + args[i] + strings[25]);

                    return false;
                }
                break;

            case 6:
                if (i < args.length - 1)
                {
                    // parse dims
                    String[] dim = args[++i].split("");

                    if (dim.length != 4)
                    {
                        ConsoleLog.outLn(strings[24] + args[i] + strings[9]);
                        return false;
                    }

                    int[] dint = new int[dim.length];

                    for (int j = 0; j < dim.length; j++)
                    {
                        try
                        {
                            dint[j] = Integer.parseInt(dim[j]);
                        }
                        catch (NumberFormatException e)
                        {
                            ConsoleLog.outLn(strings[24] + args[i] + strings[20]);
                            return false;
                        }
                    }

                    bounds = new Rectangle(dint[0], dint[1], dint[2], dint[3]);
                }
                else
                {
                    ConsoleLog.outLn(strings[24] + args[i] + strings[21]);
                    return false;
                }
                break;

            case 7:
                if (i < args.length - 1)
                {
                    path = args[++i];
                }
                else
                {
                    ConsoleLog.outLn(strings[24] + args[i] + strings[25]);

                    return false;
                }
                break;

            case 8:
                if (i < args.length - 1)
                {
                    title = args[++i];
                }
                else
                {
                    ConsoleLog.outLn(strings[24] + args[i] + strings[25]);

                    return false;
                }
                break;

            case 9:
                if (i < args.length - 1)
                {
                    name = args[++i];
                }
                else
                {
                    ConsoleLog.outLn(strings[24] + args[i] + strings[25]);

                    return false;
                }
                break;

            case 10:
                windowed = true;
                break;

            case 11:
                skip = true;
                break;
            }
        }

        return true;
    }

    /**
     * Set input.
     *
     * @param input input
     */
    public static void setInput(final String input)
    {
        ArgParser.input = input;
    }

    /**
     * Whether to skip.
     *
     * @return skip
     */
    public static boolean isSkip()
    {
        return skip;
    }

    private static char[] toChars(final String chunk)
    {
        char[] chars = chunk.toCharArray();

        if (chars.length == 1)
        {
            chars[0] ^= 0x17;
        }

        return chars;
    }

    private static String decode(final int key, final char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;

            switch (i % 7)
            {
            case 0:
                mask = 6;
                break;

            case 1:
                mask = 11;
                break;

            case 2:
                mask = 126;
                break;

            case 3:
                mask = 68;
                break;

            case 4:
                mask = 101;
                break;

            case 5:
                mask = 96;
                break;

            default:
                mask = 23;
                break;
            }

            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }

        return new String(chars).intern();
    }
}
