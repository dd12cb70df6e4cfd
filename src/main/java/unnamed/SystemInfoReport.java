/*
 * Supplies the text and metadata for a system information and error report. The report body
 * gathers paths, the registry, editor text, frame status and a charset-table string, while the
 * version fields come from a profile created anew on each call. All fixed wording is looked up by
 * index in a string table unpacked once at class load. The Java version parts given at
 * construction are passed on when an exception is wrapped.
 */
package unnamed;

import java.awt.Component;

class SystemInfoReport implements ReportSource {
   
   final int javaMajor;
   final int javaMinor;
   
   final int javaIncrement;
   
   SystemInfoReport(int jMajor, int jMinor, int jIncr) {
      this.javaMajor = jMajor;
      this.javaMinor = jMinor;
      this.javaIncrement = jIncr;
   }
   
   @Override
   public String buildReport() {      
      String t = AppContext.isCompact() ? strings[13] : strings[14];
      String projectRoot = ProjectPaths.getProjectRoot().getAbsolutePath();
      String databaseName = DirectoryManager.getBaseDir().getAbsolutePath();
      Registry reg = ComponentRegistry.getRegistry();
      String workspaceName = Editor.getText();
      String snapShot = AppContext.getFrame().getStatusText();
      String version = CharsetDefaults.getCurrent().getString(89);
      // Fixed table pieces separate the values, the registry is joined through its toString, and
      // the frame status goes on its own line.
      return t + strings[10] + projectRoot
         + strings[1] + databaseName
         + strings[12] + reg 
         + strings[7] + workspaceName + 
         "\n" + snapShot
         + strings[5] + version;    
   }
   
   @Override
   public String getVersionLabel() {
      Profile bot = ProfileProvider.create();
      // With no profile available, null is returned instead of a label.
      return (bot == null) ? null : bot.getName()+ strings[8];
   }
   
   @Override
   public String getVersion() {
      Profile bot = ProfileProvider.create();
      return (bot == null) ? null : bot.getPath();
   }
   
   @Override
   public String getDetails() {
      Profile bot = ProfileProvider.create();
      String v = (bot == null) ? null : bot.getVersion();
      // Falls back to a fixed table string both when no profile exists and when the profile
      // reports no version.
      return (v == null) ? strings[9] : v;
   }
   
   @Override
   public String getTitle() {
      return strings[11];
   }
   
   @Override
   public String getHeader() {
      String str = "";
      // The middle piece is added only on Windows or macOS; elsewhere the header is just the two
      // outer pieces joined.
      if (Platform.isWindows() || Platform.isMac()){
         str = strings[2];         
      }
      return strings[3] + str+ strings[0];  
   }
   
  
   
   @Override
   public String getExtra() {
      return null;
   }
   
   
   @Override
   public ErrorReport wrapException(Throwable t) {
      // The three version numbers from the constructor go into the error report along with two
      // fixed table strings and a true flag.
      return ErrorReports.create(t, javaMajor, javaMinor, this.javaIncrement, 
         strings[4], strings[6], true);
   }   
   
   @Override
   public Component getParentComponent() {
      return AppContext.getFrame();
   }
   
   private static final String[] strings;
   
   // Unpacks the encoded string table in two passes.
   static {
      // Reads chunks whose first length is the initial c, with each later chunk preceded by a char
      // giving its length. The first blob is decoded with key 80, and a second blob with key 24;
      // the end of the second blob publishes the table. Substring bounds are clamped to the blob
      // size, and more than 15 chunks overall would overflow the array.
      String[] decoded = new String[15]; java.util.Arrays.fill(decoded, "");
      int count = 0;
      String blob = "";
      int size = "".length();
      char c = '\u00b7';
      int k = -1;
      outer:
      while (true){
         int key = 80;
         k++;
         String part = blob.substring(Math.min(k, size), Math.min(k+c, size));
         int pass = -1;
         while (true){
            String value = decode(key, xorChars(part));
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
                  c = '\f';
                  k = -1;
                  break;
            }
            key = 24;
            k++;
            part = blob.substring(Math.min(k, size), Math.min(k+c, size));
            pass = 0;
         }
      }
   }
   
   /**
    * Only a one-character input is XORed with the key; other lengths pass through untouched.
    */
   private static char[] xorChars(String ins) {
      char key = '\u005b';
      final char[] v = ins.toCharArray();
      if (v.length == 1){
         v[0] ^= key;
      }
      return v;
   }
   
   /**
    * XORs each char with key XOR a constant chosen by its index mod 7, then interns the resulting
    * string.
    */
   private static String decode(int key, final char[] v) {
      final int m = v.length;
      for (int i=0; i<m; i++){
         int k = 0;
         switch (i%7){
            case 0:  
               k = 116;
               break;
               
            case 1:  
               k = 104;
               break;
               
            case 2:  
               k = 114;
               break; 
               
            case 3:  
               k = 126;
               break; 
               
            case 4:  
               k = 101;
               break;
               
            case 5:  
               k = 86;
               break; 
               
            default:
               k = 91;
               break; 
               
         }
         v[i] ^= (char)(key ^ (char)k);
      }
      String im = new String(v);
      String m1 = im;
      return m1.intern();
   }
   
}
