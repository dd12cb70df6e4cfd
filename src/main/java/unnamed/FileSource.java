/*
 * Declares accessors for a file, a directory, a message object and a Swing component.
 */
package unnamed;

import java.io.File;

import javax.swing.JComponent;

public interface FileSource extends FileSourceBase {

    File getFile();

    FileUtils2 getMessage();

    JComponent getComponent();

    File getDirectory();

}
