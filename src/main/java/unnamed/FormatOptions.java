package unnamed;

class FormatOptions extends ReportOptions {
   
   private static final String[] strings;
   
   // Unpacks the encoded string table in two passes.
   static {
      String[] decoded = new String[6]; java.util.Arrays.fill(decoded, "");
      int count = 0;
      String blob = "";
      int size = "".length();
      char c = '\u0003';
      int k = -1;
      outer:
      while (true){
         int key = 120;
         k++;
         String part = blob.substring(Math.min(k, size), Math.min(k+c, size));
         int pass = -1;
         while (true){
            String value = decodeString(key, xorChars(part));
            switch (pass){
               case 0:
                  decoded[count++] = value;
                  if ((k+=c) < size){
                     c = blob.charAt(k);
                     break;
                  }
                  strings = decoded;
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((k+=c) < size){
                     c = blob.charAt(k);
                     continue outer;
                  }
                  blob = "";
                  size = "".length();
                  c = '\u0003';
                  k = -1;
                  break;
            }
            key = 79;
            k++;
            part = blob.substring(Math.min(k, size), Math.min(k+c, size));
            pass = 0;
         }
      }
   }
   
   FormatOptions(){
      super.level = 3;
      
      super.entries.put(94, new IndexedLabel(94, strings[4]));
      super.entries.put(95, new IndexedLabel(95, strings[1]));
      super.entries.put(97, new IndexedLabel(97, strings[0]));
      super.entries.put(99, new IndexedLabel(99, strings[3]));
      super.entries.put(102, new IndexedLabel(102, strings[5]));
      
      
   }
   
   @Override
   public String toString(){
      return strings[2];
   }
   
   private static char[] xorChars(String ins) {
      char key = '\u0030';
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
               k = 93;
               break;
               
            case 1:  
               k = 25;
               break;
               
            case 2:  
               k = 121;
               break; 
               
            case 3:  
               k = 95;
               break; 
               
            case 4:  
               k = 9;
               break;
               
            case 5:  
               k = 100;
               break; 
               
            default:
               k = 48;
               break; 
               
         }
         v[i] ^= (char)(key ^ (char)k);
      }
      String im = new String(v);
      String m1 = im;
      return m1.intern();
   }
}
