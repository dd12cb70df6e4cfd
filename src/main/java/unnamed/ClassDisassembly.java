/*
 * Turns a class file into a readable method listing for the Debug menu. open asks the user for a
 * .class file, reads all its bytes and passes them to disassemble. Its text then shows in a text
 * dialog. disassemble parses the bytes with the JDK class-file API. For each method it writes the
 * name and descriptor on one line, followed by the Disassembler's listing of that method's
 * bytecode.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.lang.classfile.Attributes;
import java.lang.classfile.ClassFile;
import java.lang.classfile.MethodModel;
import java.lang.classfile.attribute.CodeAttribute;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/** The Debug menu's disassembly of a class file: each method's code listed by the Disassembler. */
final class ClassDisassembly {
    private ClassDisassembly() {
    }

    static String disassemble(byte[] classFile) {
        StringBuilder text = new StringBuilder();
        for (MethodModel method : ClassFile.of().parse(classFile).methods()) {
            text.append(method.methodName().stringValue()).append(method.methodType().stringValue()).append('\n');
            // Abstract and native methods carry no Code attribute, so they get only their header
            // line and no listing.
            CodeAttribute code = method.findAttribute(Attributes.code()).orElse(null);
            if (code != null) {
                text.append(Disassembler.disassemble(code.codeArray(), code.codeLength())).append("\n\n");
            }
        }
        return text.toString();
    }

    /** Asks for a class file and shows its disassembly. */
    static void open(Component parent) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Class files", "class"));
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        try {
            TextDisplayDialog.showTextDialog(parent, file.getName(), disassemble(Files.readAllBytes(file.toPath())));
        }
        catch (IOException | IllegalArgumentException e) {
            // Unreadable files and bytes the class-file parser rejects end in a warning naming the
            // file instead of a listing.
            JOptionPane.showMessageDialog(parent, e.toString(), file.getName(), JOptionPane.WARNING_MESSAGE);
        }
    }
}
