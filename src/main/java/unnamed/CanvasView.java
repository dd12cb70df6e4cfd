package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

import org.w3c.dom.Node;

/**
 * The view of a document window ({@link DocumentWindow}): the window's toolbar over its document
 * (the desktop of viewer frames), docked in the main window or floating in a frame of its own.
 * Closing it asks to save the document's changes.
 */
public class CanvasView extends Display {

	private final DocumentWindow source;
	/** Where the view was asked to open: x, y, width and height; or null. */
	private Rectangle place;
	/** The document's part of the view: its desktop and the window's message strip. */
	private final JPanel root = new JPanel();
	private JMenuItem saveItem;
	private boolean readOnly;
	private boolean pinned;

	/**
	 * placement: where the view opens, x, y, width and height as {@link PointCodec} numbers of
	 * six digits, or null; zoom: its size in percent of its host, or -1.
	 */
	CanvasView(DocumentWindow source, String name, String placement, int variant, ViewMode mode, int scale, int zoom,
			int depth) {
		this.source = source;
		super(name, placement, variant, mode, scale, zoom);
		place = decodePlace(placement);
		getContentContainer().setLayout(new BorderLayout());
		getContentContainer().add(root, BorderLayout.CENTER);
		if (zoom > 0)
			setZoom(zoom);
	}

	private static Rectangle decodePlace(String placement) {
		if (placement == null)
			return null;
		int[] v = PointCodec.decode(placement, 6, 4);
		return new Rectangle(v[0], v[1], v[2], v[3]);
	}

	DocumentWindow getSource() {
		return source;
	}

	/** The panel the document window lays its desktop and message strip out in. */
	Container getRootComponent() {
		return root;
	}

	/** Puts the window's toolbar over the document and its menus into the frame's menu bar. */
	void layoutComponents() {
		getContentContainer().add(source.statusControl, BorderLayout.NORTH);
		buildMenuBar();
	}

	/** What is dropped on the document area goes where it goes on the desktop: to its host, else files open. */
	void bindListeners() {
		new DropTarget(root, new DropHandlerListener(new DropDelegate(source.editor)));
	}

	/** Sizes and places the frame: where it was asked to open, else to its content in the middle of its host. */
	void resetLayout() {
		if (place != null) {
			getFrameComponent().setBounds(place);
		} else {
			fitToContent();
			placeWindow();
		}
	}

	/** Takes a title and a place (as in the constructor), each where given. */
	void loadContent(String name, String placement) {
		if (name != null)
			setWindowTitle(name);
		if (placement != null) {
			place = decodePlace(placement);
			getFrameComponent().setBounds(place);
		}
	}

	/** Sizes the frame to the percentage of its host. */
	void setZoom(int percent) {
		Dimension host = getHostComponent() != null && getHostComponent() != getFrameComponent()
				? getHostComponent().getSize() : getBoundsRect().getSize();
		getFrameComponent().setSize(host.width * percent / 100, host.height * percent / 100);
	}

	/** A read-only document isn't saved: its save item is off and the save checks pass it by. */
	void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		getSaveItem().setEnabled(!readOnly);
	}

	boolean isLocked() {
		return readOnly;
	}

	/** Keeps the frame in front of the other windows while it floats. */
	void setPinned(boolean pinned) {
		this.pinned = pinned;
		if (floatingFrame != null)
			floatingFrame.setKeepOnTop(pinned);
	}

	boolean isFlagSet() {
		return pinned;
	}

	/** Whether the frame floats, so that it can be kept in front. */
	boolean canEdit() {
		return floatingFrame != null;
	}

	void maximize() {
		if (dockHost != null) {
			try {
				dockHost.setMaximum(true);
			} catch (PropertyVetoException e) {
				// the desktop keeps its size
			}
		} else {
			floatingFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
	}

	/** Shows the view in front (true), or hides it. */
	void setActive(boolean active) {
		if (active)
			showWindow();
		else
			closeWindow();
	}

	void moveTo(Point location) {
		getFrameComponent().setLocation(location);
	}

	RootPaneContainer getFrame() {
		return (RootPaneContainer) getFrameComponent();
	}

	/** The window the document's dialogs belong to: the view's own frame, else the main window. */
	JFrame getOwnerFrame() {
		return floatingFrame != null ? floatingFrame : AppContext.getInstance();
	}

	/** Shows the view again, e.g. when its file is opened once more. */
	void reshape() {
		showWindow();
		getContentContainer().validate();
	}

	/** The size of the document's part of the view. */
	Dimension getSplitSize() {
		return root.getSize();
	}

	/** The size of the desktop's layout, or null where it takes the size of a plain desktop. */
	Dimension getLastSizeValue() {
		return source.editor.useDefaultSize ? null : source.editor.desktopPane.getSize();
	}

	Container getOuterPane() {
		return getFrameComponent();
	}

	/** Gives the frame, the desktop's layout and the document's part their sizes, each where given. */
	void applySizes(Dimension window, Dimension layout, Dimension split) {
		if (window != null)
			getFrameComponent().setSize(window);
		if (layout != null)
			source.editor.desktopPane.setPreferredSize(layout);
		if (split != null)
			root.setPreferredSize(split);
		getContentContainer().validate();
	}

	/** The bounds of the screen the view is on. */
	Rectangle getBoundsRect() {
		return getFrameComponent().getGraphicsConfiguration().getBounds();
	}

	void setBounds(int width, int height) {
		getFrameComponent().setSize(width, height);
	}

	/** Makes the view's own widgets once the window's toolbar is made: its save item. */
	void flush() {
		if (saveItem != null)
			return;
		saveItem = new JMenuItem("Save");
		saveItem.addActionListener(e -> {
			if (source.file == null)
				source.showOpenDialog();
			else
				source.save();
		});
	}

	JMenuItem getSaveItem() {
		flush();
		return saveItem;
	}

	/** Saves every modified document that has a file. */
	void saveAll() {
		Ids.canCloseAll(true, getOwnerFrame());
	}

	/** Takes back the changes: the layout as its file holds it. */
	void undo() {
		if (source.file != null && source.modified)
			readFile();
	}

	/** Reads the document's file again where the document has no changes of its own, and shows the view. */
	void reloadContent() {
		if (source.file != null && source.file.exists() && !source.modified)
			readFile();
		showWindow();
	}

	private void readFile() {
		String[] error = new String[1];
		Node document = XmlUtil.parseFile(source.file, error);
		try {
			if (document == null)
				throw new ParseException3(error[0]);
			source.editor.load(document, Ids.DEFAULT_LIMIT);
			source.setModified(false);
		} catch (ParseException3 e) {
			MessageDialog.showWarning(root, e.getMessage());
		}
	}

	/** Hides the window's toolbar (true), or shows it. */
	void setCompact(boolean compact) {
		source.statusControl.setVisible(!compact);
	}

	/** Floats a docked view, or docks a floating one. */
	void toggleOption() {
		if (dockHost != null)
			undockWindow();
		else
			dockWindow();
	}

	void setHtml(String title) {
		setWindowTitle(title);
	}

	/** Shows the document's text across its desktop (true), or nothing. */
	void setTranslation(boolean shown) {
		source.editor.message = shown ? source.text : null;
		source.editor.repaint();
	}

	boolean isReady() {
		return isShowing();
	}

	boolean isModified() {
		return source.modified;
	}

	/** Has each frame read its value again; reset: each viewer starts afresh. */
	void refresh(boolean reset) {
		for (ViewerPanel frame : source.editor.getFrames())
			frame.update(reset ? Updater.RESET : 0);
	}

	/** Takes the view off the main window's lists and lets go of its frame. */
	void disposeView() {
		if (AppContext.getInstance() != null)
			AppContext.getInstance().unregisterWindow(this, getWindowKey());
		disposeWindow();
	}

	/** The user closes the view: the document window closes once its changes are saved or given up. */
	@Override
	public void onCloseRequest(boolean force) {
		if (force || source.confirmDiscard(false))
			source.disposeWindow();
	}

	/** The active document window shows its messages in the status line at the foot of its view. */
	@Override
	void activated() {
		super.activated();
		source.updateStatus();
		getContentContainer().add(DocumentWindow.statusPanel, BorderLayout.SOUTH);
		getContentContainer().validate();
	}

	/** Keeping the frame in front is offered while it floats. */
	@Override
	public void updateVisibility() {
		if (source.alwaysOnTopItem != null)
			ComboUtil.setItemEnabled(source.alwaysOnTopItem, canEdit());
		if (source.alwaysOnTopButton != null)
			ComboUtil.setItemEnabled(source.alwaysOnTopButton, canEdit());
	}

	@Override
	public String getFileName() {
		return source.file == null ? null : source.file.getPath();
	}

	@Override
	protected JComponent getFocusComponent() {
		return source.editor;
	}
}
