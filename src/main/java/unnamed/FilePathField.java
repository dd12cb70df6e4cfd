package unnamed;

import java.awt.Component;

import javax.swing.JFileChooser;

/** The path of a file or folder, typed or chosen; the path is its value. */
class FilePathField extends FilePickerPanel implements ValueEditor {
	FilePathField(Component owner, String name, boolean folders, String title) {
		super(title, folders ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
		getAccessibleContext().setAccessibleName(name);
	}

	@Override
	public Object getValueObject() {
		return getFieldText();
	}

	@Override
	public void setValueObject(Object value) {
		setFieldText((String) value);
	}

	@Override
	public void setEditable(boolean editable) {
		for (Component c : getComponents())
			c.setEnabled(editable);
	}
}
