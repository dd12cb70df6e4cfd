/*
 * Keeps one watch service for the whole program and a weak map from each panel to the watch key of
 * its folder, so a panel that is no longer referenced drops out of the map by itself. The first
 * call to track creates the service and starts a daemon thread. That thread waits for signalled
 * keys and posts each event to the event dispatch thread. There, notifyPanels finds the panels
 * holding that key and tells them. The map is touched by callers and by notifyPanels, so every
 * access to it takes the class lock.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

/**
 * Watches the folder each {@link FileBrowserPanel} shows and tells the panel when files in it are
 * created, deleted or changed.
 */
final class ListFileHelper {
	private static WatchService watcher;
	/**
	 * Two panels showing the same folder share one key, because registering a path that is already
	 * registered with the watcher gives back its existing key.
	 */
	private static final Map<FileBrowserPanel<?>, WatchKey> keys = new WeakHashMap<>();

	private ListFileHelper() {
	}

	/** Watches the folder of a panel in place of the one it showed before. */
	static synchronized void track(File directory, FileBrowserPanel<?> panel) {
		// The old key is cancelled only when no other panel still holds it, since a shared key
		// serves every panel on that folder.
		WatchKey old = keys.remove(panel);
		if (old != null && !keys.containsValue(old))
			old.cancel();
		try {
			// The thread is a daemon, so it does not keep the program running once the windows are
			// gone.
			if (watcher == null) {
				watcher = FileSystems.getDefault().newWatchService();
				Thread thread = new Thread(ListFileHelper::run, "folder watch");
				thread.setDaemon(true);
				thread.start();
			}
			// On failure the panel holds no key at all, because its old one was removed above, so
			// it gets no updates.
			keys.put(panel, directory.toPath().register(watcher, StandardWatchEventKinds.ENTRY_CREATE,
				StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY));
		}
		catch (IOException | UnsupportedOperationException e) {
			// the folder is shown without updates
		}
	}

	/** The panels whose folders are watched. */
	static synchronized FileBrowserPanel<?>[] panels() {
		return keys.keySet().toArray(new FileBrowserPanel<?>[0]);
	}

	private static void run() {
		while (true) {
			WatchKey key;
			try {
				// take blocks until some key is signalled; closing the service or interrupting the
				// thread ends the loop.
				key = watcher.take();
			}
			catch (InterruptedException | ClosedWatchServiceException e) {
				return;
			}
			Path dir = (Path) key.watchable();
			for (WatchEvent<?> event : key.pollEvents()) {
				// Overflow events name no file, so they are skipped.
				if (event.kind() == StandardWatchEventKinds.OVERFLOW)
					continue;
				File directory = dir.toFile();
				File file = dir.resolve((Path) event.context()).toFile();
				WatchEvent.Kind<?> kind = event.kind();
				// The folder, file and kind are read here on the watch thread, and the panels are
				// told later on the event dispatch thread.
				SwingUtilities.invokeLater(() -> notifyPanels(key, kind, directory, file));
			}
			// Resetting re-arms the key so that later changes in the folder are signalled again.
			key.reset();
		}
	}

	private static void notifyPanels(WatchKey key, WatchEvent.Kind<?> kind, File directory, File file) {
		FileBrowserPanel<?>[] panels;
		synchronized (ListFileHelper.class) {
			// The panels are gathered under the lock but told outside it, so a panel's handler may
			// call track without holding the lock.
			panels = keys.entrySet().stream().filter(e -> e.getValue() == key).map(Map.Entry::getKey)
				.toArray(FileBrowserPanel<?>[]::new);
			// A key whose panels have all left the weak map is cancelled here.
			if (panels.length == 0)
				key.cancel();
		}
		for (FileBrowserPanel<?> panel : panels) {
			// A deletion reports only the file. A creation reports the changed folder and then the
			// new file. A modification reports only the folder.
			if (kind == StandardWatchEventKinds.ENTRY_DELETE)
				panel.fileDeleted(file);
			else {
				panel.fileChanged(directory);
				if (kind == StandardWatchEventKinds.ENTRY_CREATE)
					panel.fileCreated(directory, file);
			}
		}
	}
}
