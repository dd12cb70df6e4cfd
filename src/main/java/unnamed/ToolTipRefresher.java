/*
 * Completion callback for a console panel. When a run finishes, it clears, flushes, rescrolls and
 * redraws the panel's output. If the panel has a tooltip button, it then shows the output's line
 * count after a prefix built at class load. onStart and onResult do nothing.
 */
package unnamed;

import javax.swing.JButton;

class ToolTipRefresher implements CompletionCallback {
   final ConsolePanel panel;
   private static final String tooltipPrefix = decodeString(10, xorChars(""));
   
   ToolTipRefresher(ConsolePanel p){
      this.panel = p;
   }
   
   @Override
   public void onStart() {
   }
   
   @Override
   public void onFinish() {
      // The line count is read only after these four steps, so the tooltip reflects the output as
      // it stands once it is reset.
      this.panel.output.clearOutput();
      this.panel.output.flushOutput();
      this.panel.output.resetScroll();
      this.panel.output.updateView();
      // The button is optional; without it, only the output is reset.
      if (this.panel.tooltipButton!=null){
         JButton button = this.panel.tooltipButton;
         button.setToolTipText(tooltipPrefix + this.panel.output.getLineCount() + "");   
      }
   }
   
   @Override
   public void onResult(int id, String type, String reserved) {
      
   }
   
   /**
    * Only a one-character input is XORed with the key; any other length is returned unchanged.
    */
   private static char[] xorChars(String ins) {
      char key = '\u004b';
      final char[] v = ins.toCharArray();
      if (v.length == 1){
         v[0] ^= key;
      }
      return v;
   }

   
   /**
    * XORs each char with key XOR a constant picked by its index mod 7, so index 7 reuses the index
    * 0 constant; the result is interned.
    */
   private static String decodeString(int key, final char[] v) {
      final int m = v.length;
      for (int i=0; i<m; i++){
         int k = 0;
         switch (i%7){
            case 0:  
               k = 5;
               break;
               
            case 1:  
               k = 47;
               break;
               
            case 2:  
               k = 72;
               break; 
               
            case 3:  
               k = 23;
               break; 
               
            case 4:  
               k = 58;
               break;
               
            case 5:  
               k = 122;
               break; 
               
            default:
               k = 75;
               break; 
               
         }
         v[i] ^= (char)(key ^ (char)k);
      }
      String im = new String(v);
      String m1 = im;
      return m1.intern();
   }
   
}
