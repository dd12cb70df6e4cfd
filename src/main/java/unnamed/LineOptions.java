/*
 * Report options whose string form is a fixed label. The label is built once at class load by
 * passing a literal through the two helpers below.
 */
package unnamed;

class LineOptions extends ReportOptions {
   
    private static final String text = decodeString(52, xorChars(""));
    
   
   
   @Override
   public String toString(){
      return LineOptions.text;
   }
   
   /**
    * Only a one-character input is XORed with the key here; longer or empty input is returned as
    * is.
    */
   private static char[] xorChars(String ins) {
      char key = '\u0050';
      final char[] v = ins.toCharArray();
      if (v.length == 1){
         v[0] ^= key;
      }
      return v;
   }

   
   /**
    * Each char is XORed with key XOR a constant chosen by its index mod 7; for example, index 9
    * uses the case 2 constant. The result is interned, so equal results share one instance.
    */
   private static String decodeString(int key, final char[] v) {
      final int m = v.length;
      for (int i=0; i<m; i++){
         int k = 0;
         switch (i%7){
            case 0:  
               k = 74;
               break;
               
            case 1:  
               k = 37;
               break;
               
            case 2:  
               k = 73;
               break; 
               
            case 3:  
               k = 5;
               break; 
               
            case 4:  
               k = 33;
               break;
               
            case 5:  
               k = 22;
               break; 
               
            default:
               k = 80;
               break; 
               
         }
         v[i] ^= (char)(key ^ (char)k);
      }
      String im = new String(v);
      String m1 = im;
      return m1.intern();
   }
}
