/*
 * Pairs a Field with a double weight, both public and mutable. toString joins the field's name, a
 * fixed text built once at class load, and the weight.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.jgrdi.Field;

class FieldWeight
{
    FieldWeight(Field field, double weight)
    {
        this.field = field;
        this.weight = weight;
    }


    @Override
    public String toString()
    {
        return field.getName() + decodedText + weight;
    }


    public Field field;
    public double weight;

    /**
     * The array is changed in place; only a one-char array has its char XORed with a mask.
     */
    private static char[] toChars(char[] cs)
    {
        if(cs.length == 1)
            cs[0] ^= 0x13;

        return cs;
    }

    /**
     * Each char is XORed with the seed XOR a key chosen by its position modulo 7, and the result
     * is interned.
     */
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
                case 0: k=26; break;
                case 1: k=114; break;
                case 2: k=41; break;
                case 3: k=16; break;
                case 4: k=108; break;
                case 5: k=17; break;
                default: k=19; break;
            }

            c = (char) (c ^ (seed ^ k));
            cs[i++] = c;
        }

        return new String(cs).intern();
    }

    /**
     * Built once during class initialization and reused by every toString call.
     */
    private final static String decodedText = decode(18,toChars("".toCharArray()));
}
