/*
 * Pairs a file with a charset; both fields stay null until assigned directly.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;

class FileCharset {
   
   File file;
   Charset charset;
   
}
