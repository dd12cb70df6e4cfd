/*
 * Static entry points for plugins that forward to application services: filename and URL encoding
 * via the shared AppSettings, documentation display, the main frame, and opening a class's source
 * file in the editor.
 */
package solsavo;

import java.awt.Component;
import java.io.File;

import javax.swing.JFrame;

import solsavo.tool.LocData;

import unnamed.AppContext;
import unnamed.AppSettings;
import unnamed.ComponentRegistry;
import unnamed.FileOpener;
import unnamed.LocationWrapper;
import unnamed.SourceFileUtils;
import unnamed.UrlUtil;

public class PluginUtil {

	private static final AppSettings codec = AppSettings.getInstance();


	public static String decodeFilename(String encodedName) {
		return codec.decodeFilename(encodedName);
	}
	
	
	public static String decodeURL(String encodedUrl) {
		return codec.decodeUrl(encodedUrl);
	}
	
	
	public static void doc(String keyword, Component helpParent) {
		UrlUtil.showDocumentation(keyword, helpParent);
	}
	
	
	public static String encodeFilename(String origName) {
		return codec.encodeFilename(origName);
	}
	
	
	public static String encodeURL(String origUrl) {
		return codec.encodeUrl(origUrl);
	}
	
	
	public static JFrame getDialogParent() {
		return AppContext.getMainFrame();
	}
	
	
	public static String getJDKDocumentationRoot() {
		return AppContext.getMainFrame().getJdkDocRoot();	
	}
	
	
	public static void openClass(String className, String packageName, int position, LocData locData, Iterable<? extends File> classPath) {
		// A registered component with a resolved path wins; otherwise the source path built from
		// class and package names is tried under each class path directory in order, and the first
		// existing file is used as an absolute path.
		ComponentRegistry cRec = ComponentRegistry.find(className, (File) null);
		String filePath = null;
		if (cRec != null) {
			filePath = cRec.getResolvedPath();
		}
		// If no directory holds the file, the relative source path is passed on unchanged;
		// classPath must be non-null when this branch runs.
		if (filePath == null) {
			filePath = SourceFileUtils.toSourcePath(className, packageName);
			File file;
			for (File dir : classPath) {
				file = new File(dir, filePath);
				if (file.exists()) {
					filePath = file.getAbsolutePath();
					break;
				}
			}
		}
		// locData must be a LocationWrapper, or the cast below throws ClassCastException.
		FileOpener.openFile(
			filePath,
			null, //editorKit
			position, //position
			-1, //caretDot
			-1, //scrollX
			-1, //scrollY
			true, //moveToFront
			false, //alreadyVisible (if this is true: it won't move
					// the caret to the position we specify.)
			-1L, //filePerms
			false, //containedInDoc
			((LocationWrapper) locData).getLocation(),
			null
		);
	}
}
