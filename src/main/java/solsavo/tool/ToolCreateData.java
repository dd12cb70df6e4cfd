package solsavo.tool;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

/** The services the program hands a plug-in tool when it builds it. */
public interface ToolCreateData {

	/** Reloads the editor of <code>source</code> from its file, if one is open. */
	void autoCSD(File source);

	/** Writes <code>text</code> to a new temporary file and returns it; null (after a message) on failure. */
	File createTmpFile(Component parent, String prefix, String suffix, String text, Charset charset, String errorTitle);

	/** Opens <code>file</code> in an editor window. */
	void editFile(File file);

	/** Returns the data stored for this tool class and instance id, or null. */
	String getData(Class<?> componentClass, int instanceId);

	/** Tells the program that the tool changed the look of the windows. */
	void guiChanged();

	void openURL(URL url) throws IOException;

	/** Tells the program that the files in <code>parentDir</code> changed. */
	void parentChanged(File parentDir);

	void showError(Component parent, String title, String msg);

	void showMessage(Component parent, String title, String msg);

	/** Asks a question with two answers and returns the one chosen. */
	String showQuestion(Component parent, String title, String msg, String answer1, String answer2);

	/** Stores data for this tool class and instance id. */
	void storeData(Class<?> componentClass, int instanceId, String data);

	/** Writes <code>data</code> to <code>file</code>; returns an error message, or null. */
	String writeFile(File file, Charset charset, boolean writeBom, String data);
}
