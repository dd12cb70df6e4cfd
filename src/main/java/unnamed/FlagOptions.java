package unnamed;

class FlagOptions extends ReportOptions {
   
    private static final String text = decodeString(54, xorChars(""));
   
   FlagOptions(){
      super.enabled = true;
   }
    
   
   @Override
   public String toString(){
      return text;
   }
   
   private static char[] xorChars(String ins) {
      char key = '\u0005';
      final char[] v = ins.toCharArray();
      if (v.length == 1){
         v[0] ^= key;
      }
      return v;
   }

   
   private static String decodeString(int key, final char[] v) {
      final int m = v.length;
      for (int i=0; i<m; i++){
         int k = 0;
         switch (i%7){
            case 0:  
               k = 21;
               break;
               
            case 1:  
               k = 73;
               break;
               
            case 2:  
               k = 23;
               break; 
               
            case 3:  
               k = 38;
               break; 
               
            case 4:  
               k = 121;
               break;
               
            case 5:  
               k = 117;
               break; 
               
            default:
               k = 5;
               break; 
               
         }
         v[i] ^= (char)(key ^ (char)k);
      }
      String im = new String(v);
      String m1 = im;
      return m1.intern();
   }
}
