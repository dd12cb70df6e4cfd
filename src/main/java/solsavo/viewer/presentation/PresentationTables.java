package solsavo.viewer.presentation;

/** Tests and score tables used by the confidence equation nodes. **/
class PresentationTables
{
    public static String label;


    public static TestAndIndex[] baseTests;

    public static TestAndIndex[] elementTests;

    public static TestAndIndex[] sizeTests;

    public static TestAndIndex[] valueTests;

    public static TestAndIndex[] indexTests;

    public static TestAndIndex[] keyTests;

    public static TestAndIndex[] limitTests;

    public static TestAndIndex[] classTests;

    public static TestAndIndex[] structureTests;

    public static double[] primaryScores;
    public static double[] fallbackScores;


    static
    {
        // Each chunk is prefixed by its length; the two packed parts use different seeds.
        final String strings[] = new String[39]; java.util.Arrays.fill(strings, "");
        int count = 0;
        String packed = "";
        int length = packed.length();
        char chunkLength = '\u000b';
        int pos = -1;
        int seed = 6;
        boolean secondPart = false;

        while(true)
        {
            pos++;
            strings[count++] = decode(seed, toChars(packed.substring(Math.min(pos, length), Math.min(pos + chunkLength, length))));
            pos += chunkLength;

            if(pos < length)
            {
                chunkLength = packed.charAt(pos);
                continue;
            }

            if(secondPart)
                break;

            packed = "";
            length = packed.length();
            chunkLength = '\u0004';
            pos = -1;
            seed = 67;
            secondPart = true;
        }

        PresentationTables.label = strings[5];

        PresentationTables.baseTests = new TestAndIndex[] { new TestAndIndex((String) null, 0), new TestAndIndex(strings[4], 1), new TestAndIndex(strings[31], 2), new TestAndIndex(strings[8], 3), new TestAndIndex(strings[38], 4) };

        PresentationTables.elementTests = new TestAndIndex[] { new TestAndIndex(strings[26], 5), new TestAndIndex(strings[17], 6), new TestAndIndex(strings[3], 7), new TestAndIndex(strings[33], 8), new TestAndIndex(strings[9], 9), new TestAndIndex(strings[16], 10), new TestAndIndex(strings[10], 28), new TestAndIndex(strings[23], 28), new TestAndIndex(strings[35], 28), new TestAndIndex(strings[7], 28), new TestAndIndex(strings[24], 28), new TestAndIndex(strings[19], 28) };

        PresentationTables.sizeTests = new TestAndIndex[] { new TestAndIndex(strings[11], 11), new TestAndIndex(strings[22], 12), new TestAndIndex(strings[25], 13) };

        PresentationTables.valueTests = new TestAndIndex[] { new TestAndIndex(strings[20], 14) };

        PresentationTables.indexTests = new TestAndIndex[] { new TestAndIndex(strings[13], 15), new TestAndIndex("", TestType.EQ, 16), new TestAndIndex(strings[14], 28), new TestAndIndex(strings[2], 28) };

        PresentationTables.keyTests = new TestAndIndex[] { new TestAndIndex(strings[28], 17), new TestAndIndex("", TestType.EQ, 18), new TestAndIndex(strings[14], 28), new TestAndIndex(strings[2], 28) };

        PresentationTables.limitTests = new TestAndIndex[] { new TestAndIndex(strings[15], Integer.MAX_VALUE) };

        PresentationTables.classTests = new TestAndIndex[] { new TestAndIndex(strings[36], 19), new TestAndIndex(strings[1], 20), new TestAndIndex(strings[29], 21), new TestAndIndex(strings[21], 22), new TestAndIndex(strings[6], 23), new TestAndIndex(strings[14], 28), new TestAndIndex(strings[30], 28), new TestAndIndex(strings[12], 28), new TestAndIndex(strings[32], 28), new TestAndIndex(strings[34], 28), new TestAndIndex(strings[2], 28) };

        PresentationTables.structureTests = new TestAndIndex[] { new TestAndIndex(strings[27], 24), new TestAndIndex(strings[18], 25), new TestAndIndex(strings[37], 26), new TestAndIndex(strings[0], 27), new TestAndIndex(strings[14], 28), new TestAndIndex(strings[2], 28) };

        PresentationTables.primaryScores = new double[100];
        PresentationTables.primaryScores[0] = 0.1;
        PresentationTables.primaryScores[1] = 0.5;
        PresentationTables.primaryScores[2] = 0.5;
        PresentationTables.primaryScores[3] = 0.5;
        PresentationTables.primaryScores[4] = 0.5;
        PresentationTables.primaryScores[5] = 0.5;
        PresentationTables.fallbackScores = new double[100];
        PresentationTables.fallbackScores[0] = 0.25;
        PresentationTables.fallbackScores[1] = 0.25;
        PresentationTables.fallbackScores[2] = 0.25;
        PresentationTables.fallbackScores[3] = 0.2;
        PresentationTables.fallbackScores[4] = 0.2;
        PresentationTables.fallbackScores[5] = 0.5;
        PresentationTables.fallbackScores[6] = 0.5;
        PresentationTables.fallbackScores[7] = 0.5;
        PresentationTables.fallbackScores[8] = 0.5;
        PresentationTables.fallbackScores[9] = 0.5;
        PresentationTables.fallbackScores[10] = 0.5;
        PresentationTables.fallbackScores[11] = 0.5;
        PresentationTables.fallbackScores[12] = 0.5;
        PresentationTables.fallbackScores[13] = 0.5;
        PresentationTables.fallbackScores[14] = 0.5;
        PresentationTables.fallbackScores[15] = 0.5;
        PresentationTables.fallbackScores[16] = 0.5;
        PresentationTables.fallbackScores[17] = 0.5;
        PresentationTables.fallbackScores[18] = 0.5;
        PresentationTables.fallbackScores[19] = 0.5;
        PresentationTables.fallbackScores[20] = 0.5;
        PresentationTables.fallbackScores[21] = 0.5;
        PresentationTables.fallbackScores[22] = 0.5;
        PresentationTables.fallbackScores[23] = 0.5;
        PresentationTables.fallbackScores[24] = 0.5;
        PresentationTables.fallbackScores[25] = 0.5;
        PresentationTables.fallbackScores[26] = 0.5;
        PresentationTables.fallbackScores[27] = 0.5;
        PresentationTables.fallbackScores[28] = -1000.0;
    }

    private static char[] toChars(String s)
    {
        char[] cs = s.toCharArray();

        if(cs.length == 1)
            cs[0] ^= 0x27;

        return cs;
    }

    private static String decode(int n, char[] cs)
    {
        int seed=n;
        int i=0;

        while(i<cs.length)
        {
            char c = cs[i];
            final int key=i % 7;
            int k;

            switch(key)
            {
                case 0: k=127; break;
                case 1: k=125; break;
                case 2: k=123; break;
                case 3: k=26; break;
                case 4: k=69; break;
                case 5: k=38; break;
                default: k=39; break;
            }

            c = (char) (c ^ (seed ^ k));
            cs[i++] = c;
        }

        return new String(cs).intern();
    }
}
