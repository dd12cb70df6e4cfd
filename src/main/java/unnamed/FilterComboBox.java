/*
 * Combo box of file filters that attaches an EditorListener to its text editor's document after
 * every look-and-feel update, and flags the time the box itself spends writing an item into the
 * editor.
 */
package unnamed;

import java.awt.Component;

import javax.swing.ComboBoxEditor;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

class FilterComboBox extends CompactComboBox<FileFilter> {
   final FileBrowserPanel browser;
   boolean configuring;

   FilterComboBox(FileBrowserPanel browser, String id) {
      super(id);
      this.browser = browser;
   }

   @Override
   public void updateUI() {
      super.updateUI();

      ComboBoxEditor editor = getEditor();

      if (editor == null)
         return;

      Component c = editor.getEditorComponent();
      if (!(c instanceof JTextComponent))
         return;

      JTextComponent text = (JTextComponent) c;
      Document doc = text.getDocument();
      doc.addDocumentListener(new EditorListener(FilterComboBox.this, text));
   }

   @Override
   public void configureEditor(ComboBoxEditor editor, Object item) {
      // True only for the duration of super.configureEditor, so document changes made while an
      // item is copied in can be told apart from typing.
      configuring = true;
      super.configureEditor(editor, item);
      configuring = false;
   }
}
