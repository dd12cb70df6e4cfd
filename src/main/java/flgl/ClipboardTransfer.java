/*
 * Wraps one value under a single data flavour so it can go onto a clipboard or into a drag. Any
 * request for another flavour fails with UnsupportedFlavorException. The value is handed back as
 * the very object that was passed in.
 */
package flgl;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/** Carries one value in one flavour on the clipboard or in a drag: ClipboardData, or a file list. */
public class ClipboardTransfer implements Transferable, ClipboardOwner {
    private final DataFlavor flavor;
    private final Object data;

    /**
     * Puts copied nodes and edges under CCPU's own flavour.
     */
    public ClipboardTransfer(ClipboardData data) {
        this(CCPU.dataFlavor, data);
    }

    public ClipboardTransfer(DataFlavor flavor, Object data) {
        this.flavor=flavor;
        this.data=data;
    }

    /**
     * Only the one flavour given at construction is ever offered.
     */
    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{flavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return this.flavor.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Checking first makes a mismatched request throw instead of returning data of the wrong
        // kind.
        if(!isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);
        return data;
    }

    /**
     * Nothing is kept that has to be released when another owner takes the clipboard.
     */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }
}
