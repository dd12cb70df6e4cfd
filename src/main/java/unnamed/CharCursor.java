/*
 * Pairs a char array with a current index into it.
 */
package unnamed;

class CharCursor {
   int position;
   char[] chars;
}
