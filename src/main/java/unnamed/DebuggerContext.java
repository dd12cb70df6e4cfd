package unnamed;

import java.io.File;

import javax.swing.JComponent;

// Supplies file and component information from a document window.

class DebuggerContext implements FileSource {

    final DocumentWindow window;

    DebuggerContext (DocumentWindow window) {
        this.window = window;
    }

    @Override
    public String getName() {
        return window.text;
    }

    @Override
    public File getFile() {
        return window.file;
    }

    // Returns a descriptor for the project file, or null when there is none.
    @Override
    public FileUtils2 getMessage() {
        File projectFile = window.projectFile;
        return projectFile == null ? null : FileUtils2.fromFile(projectFile);
    }

    @Override
    public JComponent getComponent() {
        return (JComponent) (window.view.getFrame().getContentPane());
    }

    @Override
    public File getDirectory() {
        return window.getDefaultDir(false);
    }
}
