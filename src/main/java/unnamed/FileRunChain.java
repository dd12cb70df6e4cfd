/*
 * Runs a list of files one after another. Each post-execution callback launches the next file
 * until the list ends, a run is aborted, or a run fails while doStop is set. The index field is
 * the shared cursor and advances once per launch.
 */
package unnamed;

import java.io.File;
import java.util.List;

import solsavo.tool.PostExecData;

class FileRunChain implements PostExecListener {
   final RecursiveFileChooser chooser;
   private List<? extends File> files;
   private int index;
   private final boolean doStop;
   private static final String runOption = decodeString(95, xorChars(""));

   FileRunChain(RecursiveFileChooser rf, boolean b, List files){
       this.chooser = rf;
       this.doStop = b;
       this.files = files;
   }
   
   @Override
   public void onPostExec(PostExecData data) {
      // An abort always ends the chain, but a failed run (errors or a non-zero exit value) ends it
      // only when doStop is true. For example, with doStop false, exit value 1 still launches the
      // next file.
      if (index < files.size() && !data.wasAborted() &&
         (!data.hasErrors() && data.getExitValue() == 0 ||
            !this.doStop)) {
         ComponentRegistry.launch(this.files.get(this.index++).getAbsolutePath(), runOption,
            10, this.chooser, this, null, null, null, true);
      } else {
            this.files = null;
      }

   }
   
   /**
    * Only a one-character input is XORed with the fixed key; any other length comes back
    * unchanged.
    */
   private static char[] xorChars(String ins) {
      char key = '\u0065';
      final char[] v = ins.toCharArray();
      if (v.length == 1){
         v[0] ^= key;
      }
      return v;
   }

   
   /**
    * XORs each char with key XOR a constant picked by its index mod 7, so index 8 reuses index 1's
    * constant, then interns the result.
    */
   private static String decodeString(int key, final char[] v) {
      final int m = v.length;
      for (int i=0; i<m; i++){
         int k = 0;
         switch (i%7){
            case 0:  
               k = 52;
               break;
               
            case 1:  
               k = 50;
               break;
               
            case 2:  
               k = 122;
               break; 
               
            case 3:  
               k = 122;
               break; 
               
            case 4:  
               k = 54;
               break;
               
            case 5:  
               k = 80;
               break; 
               
            default:
               k = 101;
               break; 
               
         }
         v[i] ^= (char)(key ^ (char)k);
      }
      String im = new String(v);
      String m1 = im;
      return m1.intern();
   }
  
   
}
