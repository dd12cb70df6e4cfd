/*
 * Adapts a document window to host callbacks: refresh, modified-state queries and status messages
 * go to the window and its view, and every drag and drop is refused. It also shortens the embedded
 * viewer name, keeps the secondary checkbox in step with the editor's auxiliary option, and swaps
 * the toggle icons for the editable state. The class keeps only a reference to the window, so each
 * call reads or changes that window's state directly.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Objects;

// Receives host callbacks for a document window.

class ViewerListener2 implements DocumentHost {

    /**
     * Every callback reads or changes this window; it is set once in the constructor.
     */
    final DocumentWindow window;

    ViewerListener2 (DocumentWindow window) {
        this.window = window;
    }

    /**
     * Refuses every drag.
     */
    @Override
    public boolean acceptDrag(DropTargetDragEvent dtde) {
        return false;
    }

    @Override
    public boolean acceptDrop(DropTargetDropEvent dtde) {
        return false;
    }

    @Override
    public void refresh() {
        window.view.refresh(true);
    }

    /**
     * Does nothing with either provider.
     */
    @Override
    public void setSources(ScopeProvider provider, ScopeProvider extra) {

    }

    /**
     * Reports the drop as failed through dropComplete(false) without reading any transferred data.
     */
    @Override
    public void handleDrop(DropTargetDropEvent dtde) {
        dtde.dropComplete(false);
    }

    @Override
    public boolean isModified() {
        return window.view.isModified();
    }

    /**
     * Delegates to FileUtils.buildSiblingFileName with the window title and file, an empty string
     * and null.
     */
    @Override
    public String getTitle() {
        return FileUtils.buildSiblingFileName(window.title, window.file, "", null);
    }

    /**
     * Built once when the class loads by the helpers below, and appended to viewer names that are
     * cut short.
     */
    private static final String SUFFIX = decodeString('\\', toKeyedChars(""));

    @Override
    public void addEntry(String text, String selectedPath, boolean booleanFlag) {
        window.setMessages(text, selectedPath, booleanFlag);

    }

    @Override
    public void cancel() {
        window.setModified(true);
    }

    @Override
    public void select(String text) {
        // Only embedded windows show a viewer name; others ignore the call.
        if (!window.embedded) {
            return;
        }
        // Skips the repaint when the name is unchanged, including null to null.
        if (Objects.equals(window.viewerName, text)) {
            return;
        }
        // Names of up to 40 characters, and null, are kept whole; a 50-character name becomes its
        // first 36 characters followed by SUFFIX.
        window.viewerName = text == null || text.length() <= 40 ? text
                : (text.substring(0, 36) + SUFFIX);
        window.repaintView();
    }

    @Override
    public void save() {
        boolean selected = window.editor.isAuxOption();
        // Writes the checkbox only when it differs from the editor's auxiliary option.
        if (window.secondaryCheck.isSelected() == selected) {
            return;
        }
        window.secondaryCheck.setSelected(selected);
    }

    @Override
    public void setEditable(boolean editable) {
        // Each toggle gets the active icon variants at size 10 when editable and the plain ones
        // otherwise, then is repainted so the change shows.
        ActionIcon icon = ActionIcon.create(editable
                        ? ShowHideKey.SHOW_SUBVIEWER_ACTIVE : ShowHideKey.SHOW_SUBVIEWER, 10);
        window.primaryToggle.setShowIcon(icon);
        icon = ActionIcon.create(editable
                        ? ShowHideKey.HIDE_SUBVIEWER_ACTIVE : ShowHideKey.HIDE_SUBVIEWER, 10);
        window.primaryToggle.setHideIcon(icon);
        window.primaryToggle.repaint();
        icon = ActionIcon.create(editable
                        ? ShowHideKey.SHOW_SUBVIEWER_ACTIVE : ShowHideKey.SHOW_SUBVIEWER, 10);
        window.secondaryToggle.setShowIcon(icon);
        icon = ActionIcon.create(editable
                        ? ShowHideKey.HIDE_SUBVIEWER_ACTIVE : ShowHideKey.HIDE_SUBVIEWER, 10);
        window.secondaryToggle.setHideIcon(icon);
        window.secondaryToggle.repaint();
    }

    /**
     * A one-character input is XORed with 112 first; empty and longer inputs pass through
     * unchanged.
     */
    private static char[] toKeyedChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 112;
        }
        return chars;
    }

    /**
     * XORs each character with the key and a constant picked by its index modulo 7, then returns
     * the interned string.
     */
    private static String decodeString(int key, char[] data) {
        int length = data.length;
        for (int index = 0; length > index; index++) {
            switch (index % 7) {
                case 0:
                    data[index] = (char) (data[index] ^ key ^ 58);
                    break;
                case 1:
                    data[index] = (char) (data[index] ^ key ^ 100);
                    break;
                case 2:
                    data[index] = (char) (data[index] ^ key ^ 103);
                    break;
                case 3:
                    data[index] = (char) (data[index] ^ key ^ 114);
                    break;
                case 4:
                    data[index] = (char) (data[index] ^ key ^ 40);
                    break;
                case 5:
                    data[index] = (char) (data[index] ^ key ^ 74);
                    break;
                default:
                    data[index] = (char) (data[index] ^ key ^ 112);
                    break;
            }
        }
        return new String(data).intern();
    }
}
