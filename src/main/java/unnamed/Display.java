package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A view window of the program (a chart, a canvas): it sits docked as a frame of the main
 * window's desktop ({@link GroupedFrame}) or floats in a frame of its own, and moves between
 * the two. While it shows, the main window's window bar and Window menu list it (the subclass
 * registers it there with a title and a key).
 */
public abstract class Display {

	/** The display whose window was activated last, or null. */
	private static Display activeView;

	private final ViewMode mode;
	private final JPanel content = new JPanel();
	private final JMenuBar menuBar = new JMenuBar();
	private List<JMenu> menus = List.of();
	private String windowTitle;
	/** The frame of the main window's desktop the display sits in while docked, or null. */
	GroupedFrame dockHost;
	/** The frame of its own the display floats in while undocked, or null. */
	FloatingFrame floatingFrame;
	/** While set, a docked display isn't closed. */
	boolean closeLocked;
	/** The window the display's dialogs are placed over: its frame. */
	Component parentComponent;
	/** What the main window's window bar and Window menu show for the display. */
	final BarEntry barEntry = new BarEntry();

	/**
	 * A display docked in the main window's desktop where there is one, else floating; not yet
	 * shown. name: its title, or null; mode: the kind of view, its key in the main window's
	 * lists. placement, variant, scale and zoom are the view's own (the subclass keeps them).
	 */
	protected Display(String name, String placement, int variant, ViewMode mode, int scale, int zoom) {
		this.mode = mode;
		windowTitle = name == null ? "" : name;
		if (isDockable())
			dockWindow();
		else
			undockWindow();
	}

	static Display getActiveView() {
		return activeView;
	}

	/** The panel the subclass lays its content out in. */
	Container getContentContainer() {
		return content;
	}

	/** The frame the display is shown in now: its desktop frame or its own frame. */
	Container getFrameComponent() {
		return dockHost != null ? dockHost : floatingFrame;
	}

	/** What the display's frame sits in: the main window's desktop, or the main window. */
	Component getHostComponent() {
		if (dockHost != null)
			return AppContext.getInstance().desktop;
		return AppContext.getInstance() != null ? AppContext.getInstance() : floatingFrame;
	}

	/** Whether the display can dock: the main window is up with its desktop. */
	boolean isDockable() {
		return AppContext.getInstance() != null && AppContext.getInstance().desktop != null;
	}

	void setMenus(List<JMenu> menus) {
		this.menus = menus;
	}

	/** Fills the frame's menu bar with the menus set. */
	void buildMenuBar() {
		menuBar.removeAll();
		for (JMenu menu : menus)
			menuBar.add(menu);
		menuBar.revalidate();
	}

	void setWindowTitle(String title) {
		windowTitle = title;
		if (dockHost != null)
			dockHost.setTitle(title);
		if (floatingFrame != null)
			floatingFrame.setTitle(title);
	}

	/** The key the main window lists the display under: its kind of view. */
	ViewMode getWindowKey() {
		return mode;
	}

	/** Centres the frame in its host. */
	void placeWindow() {
		Container frame = getFrameComponent();
		Component host = getHostComponent();
		if (dockHost != null)
			frame.setLocation(Math.max(0, (host.getWidth() - frame.getWidth()) / 2),
					Math.max(0, (host.getHeight() - frame.getHeight()) / 2));
		else
			floatingFrame.setLocationRelativeTo(host == floatingFrame ? null : host);
	}

	/** Sizes the frame to its content's preferred size. */
	void fitToContent() {
		if (dockHost != null)
			dockHost.pack();
		else
			floatingFrame.pack();
	}

	/** Sizes the frame when it is laid out first. */
	public void updateSize() {
		fitToContent();
	}

	/** Shows the frame, brings it to the front and activates it. */
	void showWindow() {
		boolean wasVisible = getFrameComponent().isVisible();
		if (!windowGroup.contains(this))
			windowGroup.add(this);
		if (dockHost != null) {
			if (!dockHost.isVisible())
				dockHost.setPendingSelection(true);
			dockHost.setVisible(true);
			try {
				dockHost.setIcon(false);
				dockHost.setSelected(true);
			} catch (PropertyVetoException e) {
				// the desktop keeps its selection
			}
			dockHost.toFront();
		} else {
			if ((floatingFrame.getExtendedState() & JFrame.ICONIFIED) != 0)
				floatingFrame.setExtendedState(JFrame.NORMAL);
			floatingFrame.setVisible(true);
			floatingFrame.toFront();
		}
		if (!wasVisible)
			onVisibilityChanged(true);
	}

	/** Whether the display's frame shows. */
	boolean isShowing() {
		return getFrameComponent().isVisible();
	}

	/** Moves the display into a frame of the main window's desktop. */
	public void dockWindow() {
		if (dockHost != null || !isDockable())
			return;
		boolean moved = floatingFrame != null;
		boolean visible = moved && floatingFrame.isVisible();
		Dimension size = moved ? floatingFrame.getSize() : null;
		GroupedFrame frame = new GroupedFrame(this);
		frame.setTitle(windowTitle);
		frame.setContentPane(content);
		frame.setJMenuBar(menuBar);
		if (floatingFrame != null) {
			floatingFrame.dispose();
			floatingFrame = null;
		}
		dockHost = frame;
		parentComponent = frame;
		AppContext.getInstance().desktop.add(frame);
		if (!moved)
			return;
		frame.setSize(size);
		placeWindow();
		updateVisibility();
		if (visible)
			showWindow();
	}

	/** Moves the display out of the desktop into a frame of its own, where it was on screen. */
	public void undockWindow() {
		if (floatingFrame != null)
			return;
		boolean moved = dockHost != null;
		boolean visible = moved && dockHost.isVisible();
		FloatingFrame frame = new FloatingFrame(this);
		frame.setTitle(windowTitle);
		frame.setContentPane(content);
		frame.setJMenuBar(menuBar);
		if (dockHost != null) {
			frame.setSize(dockHost.getSize());
			if (dockHost.isShowing()) {
				Point at = dockHost.getLocationOnScreen();
				frame.setLocation(at);
			} else
				frame.setLocationRelativeTo(AppContext.getInstance());
			removeDockHost();
		}
		floatingFrame = frame;
		parentComponent = frame;
		if (!moved)
			return;
		updateVisibility();
		if (visible)
			showWindow();
	}

	private void removeDockHost() {
		JDesktopPane desktop = dockHost.getDesktopPane();
		dockHost.dispose();
		if (desktop != null) {
			desktop.remove(dockHost);
			desktop.repaint();
		}
		dockHost = null;
	}

	/** Hides the display's frame. */
	protected void closeWindow() {
		Container frame = getFrameComponent();
		if (frame == null || !frame.isVisible())
			return;
		frame.setVisible(false);
		saveState();
		onVisibilityChanged(false);
	}

	/** Lets go of the display's frame for good. */
	protected void disposeWindow() {
		if (dockHost != null)
			removeDockHost();
		if (floatingFrame != null) {
			floatingFrame.dispose();
			floatingFrame = null;
		}
		if (activeView == this)
			activeView = null;
		windowGroup.remove(this);
	}

	/** Told when the frame has come up or gone away. */
	public void onVisibilityChanged(boolean becameVisible) {
		if (!becameVisible && activeView == this)
			activeView = null;
		AppContext app = AppContext.getInstance();
		if (app != null)
			app.windowBar.updateWindow(barEntry);
	}

	/** The user closes the frame; force: close even where the view would keep it. */
	public void onCloseRequest(boolean force) {
		closeWindow();
	}

	void activated() {
		activeView = this;
		JComponent focus = getFocusComponent();
		if (focus != null)
			SwingUtilities.invokeLater(focus::requestFocusInWindow);
		AppContext app = AppContext.getInstance();
		if (app != null)
			app.windowBar.repaint();
	}

	/** Shows the parts of the view that depend on whether it is docked. */
	public abstract void updateVisibility();

	/** The file the view shows. */
	public abstract String getFileName();

	/** The component that takes the focus when the frame is activated. */
	protected abstract JComponent getFocusComponent();

	// ---- what the chart window asks of its display ----

	/** The items the display's menus share with the main window: [0] brings the main window to the front. */
	final JMenuItem[] commonItems = { new JMenuItem("Main Window") };

	{
		commonItems[0].addActionListener(e -> AppContext.bringToFront());
		if (this instanceof ActionListener listener)
			commonItems[0].addActionListener(listener);
	}

	/** The displays shown and not yet disposed. */
	static final List<Display> windowGroup = new ArrayList<>();

	/** Whether the display shows its button bar: as the main window shows its window bar. */
	boolean isButtonBarShown() {
		AppContext app = AppContext.getInstance();
		return app == null || app.windowBar.isVisible();
	}

	/** The state displays of this kind were left in: docked or floating; null if none was closed yet. */
	String getSavedState() {
		return Preferences.userNodeForPackage(Display.class).get("display." + mode.getId(), null);
	}

	/** Docks or floats the display as the state says. */
	void applyState(String state) {
		if (FLOATING.equals(state))
			undockWindow();
		else if (DOCKED.equals(state))
			dockWindow();
	}

	private static final String DOCKED = "docked", FLOATING = "floating";

	/** Keeps whether the display was docked, for the next display of its kind. */
	private void saveState() {
		Preferences.userNodeForPackage(Display.class).put("display." + mode.getId(), dockHost != null ? DOCKED : FLOATING);
	}

	/** Shows the check items of the display's menus in a popup over its content; each toggles its item. */
	void showOptions() {
		JPopupMenu popup = new JPopupMenu();
		for (JMenu menu : menus)
			for (Component c : menu.getMenuComponents())
				if (c instanceof JCheckBoxMenuItem item) {
					JCheckBoxMenuItem option = new JCheckBoxMenuItem(item.getText(), item.isSelected());
					option.addActionListener(e -> item.doClick());
					popup.add(option);
				}
		popup.show(content, 0, 0);
	}

	// ---- what the document windows ask of the displays ----

	/** Whether the program runs without its main window; documents then open read-only. */
	static boolean isEmbedded() {
		return AppContext.getInstance() == null;
	}

	/** Whether views float in frames of their own, there being no desktop to dock in. */
	static boolean isDetached() {
		AppContext app = AppContext.getInstance();
		return app == null || app.desktop == null;
	}

	/** The items each view's toolbar ends with: a button bringing the main window to the front. */
	static Object[] getToolbarItems() {
		return new Object[] { null, new AbstractAction("Main Window") {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				AppContext.bringToFront();
			}
		} };
	}

	/** Told when the user opens a file in the display's place. */
	protected void onOpen() {
	}

	/** The frame a display floats in. */
	static final class FloatingFrame extends JFrame {

		FloatingFrame(Display display) {
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					display.onCloseRequest(false);
				}

				@Override
				public void windowActivated(WindowEvent e) {
					display.activated();
				}
			});
		}

		void setKeepOnTop(boolean onTop) {
			setAlwaysOnTop(onTop);
		}
	}

	/** A display as the window bar and the Window menu show it: the title it was registered with. */
	final class BarEntry implements ButtonInfo {

		String title = "";
		ViewMode key;

		Display getDisplay() {
			return Display.this;
		}

		@Override
		public String getText() {
			return title;
		}

		@Override
		public String getTooltip() {
			return windowTitle;
		}

		@Override
		public boolean isHovered() {
			return activeView == Display.this && isShowing();
		}

		@Override
		public boolean isPressed() {
			return isShowing();
		}

		@Override
		public Icon createIcon(int width, int height, Icon current) {
			return new ImageIcon(WindowIcons.draw(IconVariant.DEFAULT_ICON_DATA, width, height));
		}

		@Override
		public void onAction() {
			showWindow();
		}
	}

	/** A view that shows one component and focuses it. */
	static class ComponentView extends Display {
		private final JComponent component;

		ComponentView(String name, ViewMode mode, JComponent component) {
			this.component = component;
			super(name, null, 0, mode, 1, -1);
			getContentContainer().setLayout(new BorderLayout());
			getContentContainer().add(component, BorderLayout.CENTER);
		}

		@Override
		public void updateVisibility() {
		}

		@Override
		public String getFileName() {
			return null;
		}

		@Override
		protected JComponent getFocusComponent() {
			return component;
		}
	}
}
