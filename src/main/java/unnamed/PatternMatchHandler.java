/*
 * Supplies a regular expression and a match callback as a TextStyle, sharing one compiled pattern
 * through the AppContext. getPattern compiles strings[0] lazily and caches it in the context.
 * onMatch turns matched groups into a lookupEntry call on that same context. The static block
 * builds the two-entry strings table at class load from length-prefixed chunks.
 */
package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class PatternMatchHandler implements TextStyle {
   final AppContext context;
   private static final String[] strings;

   PatternMatchHandler(AppContext context) {
      this.context = context;
   }

   @Override
   public Pattern getPattern() {
      // While Dialogs reports disabled, no pattern is offered and nothing is compiled or cached.
      if(!Dialogs.getInstance().isEnabled()) {
         return null;
      } else {
         // Compiled once per context. A syntax error leaves the field null, so this method returns
         // null and the next call tries to compile again.
         if(this.context.compiledPattern == null) {
            try {
               this.context.compiledPattern = Pattern.compile(strings[0]);
            } catch (PatternSyntaxException e) {
               // leave the pattern unset
            }
         }

         return this.context.compiledPattern;
      }
   }

   @Override
   public String onMatch(MatchResult result) {
      // Returns null once the context has a resolved value, or unless the match has exactly three
      // groups. When groups 1 and 2 are both present they are looked up as a pair. Otherwise group
      // 3 alone is looked up under strings[1], and with neither present the result is null.
      return this.context.resolved != null?null:(result.groupCount() != 3?null:(result.group(1) != null && result.group(2) != null?this.context.lookupEntry(result.group(1), result.group(2)):(result.group(3) == null?null:this.context.lookupEntry(strings[1], result.group(3)))));
   }

   
   static {
      String[] decoded = new String[2]; java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = 'X';
      int pos = -1;

      // each entry is prefixed by the length of the next one
      while(true) {
         ++pos;
         // Every entry uses seed 55. The first length comes from chunk, and each later length is
         // read from the char right after the previous chunk.
         String value = decode(55, prepare(packed.substring(Math.min(pos, length), Math.min(pos + chunk, length))));
         decoded[count++] = value;
         if((pos += chunk) >= length) {
            break;
         }

         chunk = packed.charAt(pos);
      }

      strings = decoded;
   }

   private static char[] prepare(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x6a;
      }

      return chars;
   }

   /**
    * XORs each char with seed ^ mask over a seven-value cycle; with seed 55, index 0 uses 55 ^ 35
    * = 20.
    */
   private static String decode(int seed, char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 35;
            break;
         case 1:
            mask = 51;
            break;
         case 2:
            mask = 67;
            break;
         case 3:
            mask = 95;
            break;
         case 4:
            mask = 32;
            break;
         case 5:
            mask = 7;
            break;
         default:
            mask = 106;
         }

         chars[index] = (char)(chars[index] ^ (seed ^ mask));
      }

      return new String(chars).intern();
   }
}
