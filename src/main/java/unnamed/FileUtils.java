/*
 * Utility methods for the file system, split into several groups: closing I/O resources and
 * alerting on failure, opening streams with retries, and making temporary or numbered directories.
 * Others simplify, canonicalize and compare paths, and read files into bytes or decoded text under
 * a shared lock. The last group encodes text and writes it under an exclusive lock, optionally
 * checks the result and rewrites once. Every message fragment is an entry of the static table
 * built by decodeStrings when the class loads. All locking goes through lockChannel, then
 * lockChannelRange, then tryLockWithRetries. Each reader and writer releases its lock in a finally
 * block before the stream is closed.
 */
package unnamed;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.nio.file.InvalidPathException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

public final class FileUtils {
	
	/**
	 * Filled once at class initialization. Every index used below must stay under 96, and slots
	 * that decodeStrings does not reach stay empty strings.
	 */
	private static final String[] strings = decodeStrings();

	/**
	 * Only static members, so no instances are created.
	 */
	private FileUtils() {
	}

	/**
	 * Compares the last name of the canonical form with the given name. When they differ, the file
	 * is renamed back to the spelling the caller passed. The result of renameTo is ignored, and a
	 * file that does not exist is left alone.
	 */
	public static void fixFileName(File file) {
		if (!file.exists())
			return;
		
		File df = toCanonicalFile(file);
		if (!df.getName().equals(file.getName())) {
			df.renameTo(file);
		}
	}

	/**
	 * A null argument does nothing. A failing close is not rethrown; it is shown as an alert
	 * through reportIoError with a table header for this kind of resource. The closers down to
	 * closeZipFile follow the same pattern with their own headers.
	 */
	public static void closeSocket(Socket socket) {
		if (socket == null)
			return;
		try {
			socket.close();
		}
		catch (final IOException e) {
			reportIoError(e, strings[21]);
		}
	}

	public static void closeServerSocket(ServerSocket serverSocket) {
		if (serverSocket == null)
			return;
		try {
			serverSocket.close();
		}
		catch (final IOException e) {
			reportIoError(e, strings[57]);
		}
	}

	public static void closeInputStream(InputStream inputStream) {
		if (inputStream == null)
			return;
		try {
			inputStream.close();
		}
		catch (final IOException e) {
			reportIoError(e, strings[24]);
		}
	}

	public static void closeOutputStream(OutputStream outputStream) {
		if (outputStream == null)
			return;
		try {
			outputStream.close();
		}
		catch (final IOException e) {
			reportIoError(e, strings[25]);
		}
	}

	public static void closeReader(Reader reader) {
		if (reader == null)
			return;
		try {
			reader.close();
		}
		catch (final IOException e) {
			reportIoError(e, strings[40]);
		}
	}

	public static void closeWriter(Writer writer) {
		if (writer == null)
			return;
		try {
			writer.close();
		}
		catch (final IOException e) {
			reportIoError(e, strings[55]);
		}
	}

	public static void closeRandomAccessFile(RandomAccessFile accessFile) {
		if (accessFile == null)
			return;
		try {
			accessFile.close();
		}
		catch (final IOException e) {
			reportIoError(e, strings[46]);
		}
	}

	public static void closeZipFile(ZipFile zipFile) {
		if (zipFile == null)
			return;
		try {
			zipFile.close();
		}
		catch (final IOException e) {
			reportIoError(e, strings[15]);
		}
	}

	/**
	 * Like closeOutputStream, but a close failure whose message starts with table entry 50 is
	 * dropped silently. A failure with a null message is still alerted.
	 */
	public static void closeOutputStreamQuietly(OutputStream outputStream) {
		if (outputStream == null)
			return;
		try {
			outputStream.close();
		}
		catch (final IOException e) {
			final String exceptionMessage = e.getMessage();
			if (exceptionMessage == null || !exceptionMessage.startsWith(strings[50])) {
				reportIoError(e, strings[34]);
			}
		}
	}

	/**
	 * Makes up to four attempts. When an attempt fails and the file does not exist, the exception
	 * is rethrown at once, since waiting cannot help. Otherwise the second attempt follows
	 * immediately, and the third and fourth follow pauses of Sleeper.sleep(10) and
	 * Sleeper.sleep(100). The fourth attempt's exception propagates.
	 */
	public static FileOutputStream openOutputStream(File bf) throws FileNotFoundException {
		try {
			return new FileOutputStream(bf);
		}
		catch (final FileNotFoundException fnfe) {
			if (!bf.exists())
				throw fnfe;
		}

		try {
			return new FileOutputStream(bf);
		}
		catch (final FileNotFoundException fnfe) {
			if (!bf.exists())
				throw fnfe;
		}
		Sleeper.sleep(10);

		try {
			return new FileOutputStream(bf);
		}
		catch (final FileNotFoundException fnfe) {
			if (!bf.exists())
				throw fnfe;
		}
		Sleeper.sleep(100);

		return new FileOutputStream(bf);
	}

	/**
	 * Same retry schedule as openOutputStream. The first attempt uses mode table entry 72, and the
	 * three later attempts use table entry 33.
	 */
	public static RandomAccessFile openRandomAccessFile(File bf) throws FileNotFoundException {
		try {
			return new RandomAccessFile(bf, strings[72]);
		}
		catch (final FileNotFoundException fnfe) {
			if (!bf.exists())
				throw fnfe;
		}

		try {
			return new RandomAccessFile(bf, strings[33]);
		}
		catch (final FileNotFoundException fnfe) {
			if (!bf.exists())
				throw fnfe;
		}
		Sleeper.sleep(10);

		try {
			return new RandomAccessFile(bf, strings[33]);
		}
		catch (final FileNotFoundException fnfe) {
			if (!bf.exists())
				throw fnfe;
		}
		Sleeper.sleep(100);

		return new RandomAccessFile(bf, strings[33]);
	}

	/**
	 * Each of up to ten rounds creates a temp file only to obtain a unique name, then deletes it.
	 * It then makes a directory next to it, named after it plus table entry 67. A failed delete is
	 * only logged. An existing directory or a failed mkdir moves on to the next round, and null is
	 * returned after ten failed rounds.
	 */
	public static File createTempDirectory() {
		for (int i = 0; i < 10; i++) {
			File file;
			try {
				file = File.createTempFile(strings[66], "");
			}
			catch (final IOException ioex) {
				continue;
			}

			if (!file.delete() && file.exists()) {
				final String fileName = file.getAbsolutePath();
				ConsoleLog.errorLn(strings[78] + fileName + strings[85]);
			}
			final File directory = new File(file.getParentFile(), file.getName() + strings[67]);

			if (directory.exists())
				continue;
			if (directory.mkdir())
				return directory;
		}
		return null;
	}

	public static File createNumberedDirectory(String prefix) {
		// The base location is read from the system property whose key is table entry 17.
		final String location = System.getProperties().getProperty(strings[17]);
		for (int i = 0;; i++) {
			final File file = new File(location, prefix + i);
			// Existing names are skipped before the limit below is checked, so only a failed mkdir
			// with an index above 1000 ends the search with null.
			if (file.exists())
				continue;
			if (file.mkdir())
				return file;

			if (i > 1000)
				return null;
		}
	}

	/**
	 * Stays silent when deletion succeeds or the file is already gone. Only a file that still
	 * exists after a failed delete is logged, with the caller's message.
	 */
	public static void deleteOrWarn(File file, String errorMessage) {
		if (file.delete())
			return;

		if (!file.exists())
			return;

		final String fileName = file.getAbsolutePath();
		ConsoleLog.errorLn(strings[18] + fileName + strings[37] + errorMessage + strings[54]);
	}

	public static String describeFile(File file) {
		final String fileName = file.getAbsolutePath();
		return strings[81] + fileName + strings[48];
	}

	/**
	 * Empties the directory but never deletes the directory itself. A non-directory, or a listing
	 * that returns null, counts as success. Subdirectories are emptied by a recursive call with a
	 * null warning, so only the top-level call logs, and they are then deleted. Entries that are
	 * neither files nor directories are skipped and do not count as errors. Returns true only when
	 * nothing failed.
	 */
	public static boolean deleteRecursively(File file, String warning) {
		final File[] children = file.listFiles();
		if (children == null)
			return true;

		boolean errors = false;
		for (File child : children) {
			if (child.isFile()) {
				if (!child.delete())
					errors = true;
			}
			else if (child.isDirectory()) {
				if (!deleteRecursively(child, null))
					errors = true;
				else if (!child.delete())
					errors = true;
			}
		}

		if (errors && warning != null) {
			final String fileName = file.getAbsolutePath();
			ConsoleLog.errorLn(strings[2] + fileName + strings[91] + warning + strings[53]);
		}

		return !errors;
	}

	/**
	 * The alert has no parent component. The application name is appended with table entry 68 only
	 * when AppInfo returns one; otherwise nothing is added.
	 */
	private static void reportIoError(IOException e, String header) {
		final String app = AppInfo.getAppName();
		final String details = ExceptionFormatter.format(e);
		final String extra = app == null ? "" : " " + app + strings[68];

		MessageDialog.showAlert(null, strings[13] + header + strings[28] + details + strings[35] + extra);
	}

	public static String describeFileFailure(Exception e, File file) {
		final String fileName = file.getAbsolutePath();
		final String details = ExceptionFormatter.format(e);
		return strings[9] + fileName + strings[19] + details;
	}

	/**
	 * With no original file, returns directory plus newName. Otherwise it strips oldSuffix from
	 * the original's name, appends newName, and appends table entry 95 and the parent path when
	 * there is a parent. The directory argument is not used in that case. Example: original
	 * /a/b.txt, oldSuffix .txt and newName _x give b_x, then entry 95, then /a.
	 */
	public static String buildSiblingFileName(String directory, File original, String newName, String oldSuffix) {
		if (original == null)
			return directory + newName;

		String suffix = original.getName();
		if (oldSuffix != null && suffix.endsWith(oldSuffix)) {
			suffix = suffix.substring(0, suffix.length() - oldSuffix.length());
		}
		String path = getParentPath(original);
		if (path == null)
			return suffix + newName;
		return suffix + newName + strings[95] + getParentPath(original);
	}

	/**
	 * Note the argument order in the message: the file path comes before the charset name here,
	 * and after it in describeFileWriteError.
	 */
	public static String describeFileReadError(Exception e, File file, String charsetName) {
		final String fileName = file.getAbsolutePath();
		final String details = ExceptionFormatter.format(e);
		return strings[42] + fileName + strings[70] + charsetName + strings[63] + details;
	}

	public static String describeFileWriteError(Exception e, File file, String charsetName) {
		final String fileName = file.getAbsolutePath();
		final String details = ExceptionFormatter.format(e);
		return strings[49] + charsetName + strings[8] + fileName + strings[19] + details;
	}

	/**
	 * Works on the absolute path, so a relative file is first resolved against the working
	 * directory.
	 */
	public static File simplifyFile(File file) {
		final String filePath = file.getAbsolutePath();
		final String simplifiedFilePath = simplifyPath(filePath);
		return new File(simplifiedFilePath);
	}

	/**
	 * The first loop walks from the leaf up to the root and collects names leaf-first. An empty
	 * name with no parent marks the root, whose path is kept without a trailing separator.
	 */
	public static String simplifyPath(String path) {
		File file = new File(path);
		final List<String> components = new ArrayList<>();
		while (file != null) {
			final String component = file.getName();
			final File last = file;
			file = file.getParentFile();
			if (file == null && component.isEmpty()) {
				String root = last.getPath();
				if (root.endsWith(File.separator)) {
					root = root.substring(0, root.length() - 1);
				}
				components.add(root);
			}
			else if (!component.isEmpty()) {
				components.add(component);
			}
		}
		final int count = components.size();
		final List<String> reversedComponents = new ArrayList<>(count);
		// A component equal to table entry 41 raises skip, and each pending skip drops the next
		// component toward the root. The final list element is never dropped. For leaf-first [c,
		// M, b, a, R], with M that entry and R a non-empty root, b is dropped and R, a, c remain.
		// Empty components are ignored.
		int skip = 0;
		for (int i = 0; i < count; i++) {
			final String component = components.get(i);
			if (component.equals("")) {
				continue;
			}
			if (component.equals(strings[41])) {
				skip++;
				continue;
			}
			if (skip > 0 && i < count - 1) {
				skip--;
				continue;
			}
			reversedComponents.add(component);
		}
		// The list is still leaf-first, so it is joined from its end back to index zero with the
		// platform separator.
		final StringBuilder result = new StringBuilder();
		final int resultCount = reversedComponents.size();
		result.append(reversedComponents.get(resultCount - 1));

		for (int i = resultCount - 2; i >= 0; i--) {
			result.append(File.separatorChar);
			result.append(reversedComponents.get(i));
		}

		return result.toString();
	}

	/**
	 * Depth-first walk that adds the root and every reachable entry to the set. An entry already
	 * in the set is not descended again, which also stops revisits through repeated entries.
	 * listFiles returns null for non-directories, which ends the recursion.
	 */
	public static void collectFileTree(File file, Set<? super File> collection) {
		collection.add(file);

		final File[] contents = file.listFiles();
		if (contents == null)
			return;

		for (File content : contents) {
			if (collection.contains(content))
				continue;

			collectFileTree(content, collection);
		}
	}

	public static File toCanonicalFile(File original) {
		return FilePaths.canonicalFile(original);
	}

	/**
	 * Takes the parent of the canonical form and rejoins it with the original last name. If
	 * canonicalization throws IOException or SecurityException, it falls back to textual
	 * simplification of the absolute path. Null input returns null.
	 */
	public static File canonicalizeFile(File original) {
		if (original == null)
			return null;
		try {
			final File canonicalParent = original.getCanonicalFile().getParentFile();
			return new File(canonicalParent, original.getName());
		}
		catch (IOException | SecurityException e) {
			return new File(simplifyPath(original.getAbsolutePath()));
		}
	}

	public static String toCanonicalPath(File original) {
		return FilePaths.canonicalPath(original);
	}

	/**
	 * Returns null for an empty list or for any null element. One element gives its nearest
	 * existing directory. Several elements fold commonPathPrefix pairwise over absolute paths,
	 * stopping once the prefix becomes null. The final prefix is then trimmed to an existing
	 * directory.
	 */
	public static String commonParentPath(List<? extends File> dirs) {
		if (dirs.isEmpty())
			return null;
		for (final File dir : dirs) {
			if (dir == null)
				return null;
		}
		if (dirs.size() == 1) {
			return getExistingDirectoryPath(dirs.get(0).getAbsolutePath());
		}

		String commonPrefix = commonPathPrefix(dirs.get(0).getAbsolutePath(), dirs.get(1).getAbsolutePath());
		for (int i = 2; i < dirs.size() && commonPrefix != null; i++) {
			commonPrefix = commonPathPrefix(commonPrefix, dirs.get(i).getAbsolutePath());
		}

		return getExistingDirectoryPath(commonPrefix);
	}

	/**
	 * Finds the longest shared prefix that ends just after a separator, or the whole shorter
	 * string when every character matches. Examples: /a/bc and /a/bd share up to index 3, and the
	 * last separator is at index 2, giving /a/. /a/b and /a/b/c match fully over four characters,
	 * giving /a/b. With no separator in the shared part, as in ab and ac, the result is null.
	 */
	public static String commonPathPrefix(String a, CharSequence b) {
		if (a == null || b == null)
			return null;

		final int maxLength = Math.min(a.length(), b.length());
		int prefixLength = 0;
		for (int i = 0; i < maxLength && a.charAt(i) == b.charAt(i); i++) {
			if (i == maxLength - 1 || a.charAt(i) == File.separatorChar) {
				prefixLength = i + 1;
			}
		}

		if (prefixLength == 0)
			return null;
		return a.substring(0, prefixLength);
	}

	/**
	 * Null and existing directories are returned as they are. Anything else, including a path that
	 * does not exist, yields its parent.
	 */
	public static File getDirectoryOrParent(File file) {
		if (file == null || file.isDirectory()) {
			return file;
		}
		return file.getParentFile();
	}

	/**
	 * Returns the path itself if it is a directory. Otherwise it tries only the text up to and
	 * including the last separator. If neither is a directory, the result is null.
	 */
	public static String getExistingDirectoryPath(String pathName) {
		if (pathName == null)
			return null;

		final File dir = new File(pathName);
		if (dir.isDirectory())
			return pathName;

		int index = pathName.lastIndexOf(File.separatorChar);
		if (index >= 0) {
			final String shorter = pathName.substring(0, index + 1);
			if (new File(shorter).isDirectory())
				return shorter;
		}

		return null;
	}

	public static String getParentPath(File file) {
		final File parent = file.getParentFile();
		if (parent != null) {
			return parent.getAbsolutePath();
		}
		return null;
	}

	public static String getParentPathOfString(String path) {
		final File parent = new File(path).getParentFile();
		if (parent != null) {
			return parent.getAbsolutePath();
		}
		return null;
	}

	public static String describeUrl(URL url) {
		return strings[69] + url + strings[48];
	}

	public static String describeFilePath(File file) {
		return strings[60] + file.getAbsolutePath() + strings[65];
	}

	/**
	 * Returns false unless directory is an existing directory. The fast test accepts a file path
	 * that starts with the directory path followed by a separator; k lets a directory path that
	 * ends in a separator match too. For example, directory /a/b and file /a/bc/x fail it because
	 * the character at index 4 is c. The slow test then compares the file and each ancestor
	 * canonically, so the directory itself counts as within.
	 */
	public static boolean isWithinDirectory(File directory, File file) {
		if (!directory.isDirectory())
			return false;

		final String dirPath = directory.getAbsolutePath();
		final String filePath = file.getAbsolutePath();
		if (filePath.startsWith(dirPath)) {
			final int k = dirPath.length() - (dirPath.endsWith(File.separator) ? 1 : 0);
			if (filePath.length() > k && filePath.charAt(k) == File.separatorChar)
				return true;
		}

		for (File current = file; current != null; current = current.getParentFile()) {
			if (isSameCanonicalFile(current, directory))
				return true;
		}

		return false;
	}

	/**
	 * Reads until end of input into a buffer that starts at 1000 chars and doubles when full.
	 * Example: 2500 chars grow it to 2000 and then 4000, and readChars[0] is set to 2500. The
	 * returned array is usually longer than the content, so callers must use readChars[0]. An
	 * IOException yields an empty array and a count of zero, and the reader is not closed here.
	 */
	public static char[] readAllChars(Reader reader, int[] readChars) {
		int size = 1000;
		char[] file = new char[size];
		int pos = 0;

		while (true) {
			int current;
			try {
				current = reader.read(file, pos, size - pos);
			}
			catch (IOException ex) {
				readChars[0] = 0;
				return new char[0];
			}
			if (current < 0)
				break;
			pos += current;
			if (pos >= size) {
				final char[] tempBuffer = new char[size * 2];
				System.arraycopy(file, 0, tempBuffer, 0, size);
				file = tempBuffer;
				size *= 2;
			}
		}

		readChars[0] = pos;
		return file;
	}

	/**
	 * Opens the file, takes a shared lock over the whole file, and reads byteCount bytes, or the
	 * whole file when byteCount is zero or less. lockChannel can return null after an I/O failure
	 * while locking, and releaseLock accepts null. Files over Integer.MAX_VALUE bytes and short
	 * reads become error results. The stream is always closed in the outer finally.
	 */
	public static ByteReadResult readBytes(File file, int byteCount) {
		final FileInputStream fis;
		try {
			fis = new FileInputStream(file);
		}
		catch (final FileNotFoundException e) {
			return new ByteReadResult(describeFileReadError(e, file, strings[12]));
		}

		try {
			final String path = file.getAbsolutePath();

			final FileLock lock;
			try {
				lock = lockChannel(fis.getChannel(), true, path);
			}
			catch (IOException e) {
				return new ByteReadResult(
					strings[80] + path + strings[1] + ExceptionFormatter.format(e));
			}
			long availableLong = file.length();
			if (availableLong > Integer.MAX_VALUE) {
				releaseLock(lock, path);
				return new ByteReadResult(strings[74] + path + strings[84]);
			}
			else {
				// Example: with length 40, a byteCount of 100 reads 40, a byteCount of 10 reads
				// 10, and a byteCount of 0 reads 40.
				int available = byteCount > 0 ? Math.min(byteCount, (int) availableLong) : (int) availableLong;
				byte[] data = new byte[available];
				int fileOffset = 0;
				int remaining = available;
				try {
					while (remaining > 0) {
						int n = fis.read(data, fileOffset, remaining);
						if (n < 0) {
							break;
						}

						fileOffset += n;
						remaining -= n;
					}
				}
				catch (IOException e) {
					return new ByteReadResult(describeFileWriteError(e, file, strings[12]));
				}
				finally {
					releaseLock(lock, path);
				}
				if (fileOffset < available) {
					return new ByteReadResult(strings[44] + path + strings[94]);
				}
				else {
					return new ByteReadResult(data, fileOffset);
				}
			}
		}
		finally {
			closeInputStream(fis);
		}
	}

	public static DecodedDocument readText(File file, Charset charset) {
		return readTextFull(file, charset, 0, EnumSet.noneOf(ReadOption.class));
	}

	public static DecodedDocument readTextLimited(File file, Charset charset, int limit) {
		return readTextFull(file, charset, limit, EnumSet.noneOf(ReadOption.class));
	}

	public static DecodedDocument readTextWithOptions(File file, Charset charset,
			EnumSet<ReadOption> options) {
		return readTextFull(file, charset, 0, options);
	}

	/**
	 * Fills a DecodedDocument step by step: existence, a size check, then lastModified recorded
	 * before reading. The file is read under a shared lock into a buffer that can grow past
	 * length(). Warnings are set when the byte count differs from length(), and an odd byte count
	 * is rejected for a ReplacementCharset. CharsetUtil then decodes the bytes, and the BOM result
	 * is recorded. Each early return leaves error set and text unset.
	 */
	public static DecodedDocument readTextFull(File file, Charset charset, int limit,
			EnumSet<ReadOption> options) {
		String path = file.getAbsolutePath();
		DecodedDocument doc = new DecodedDocument();
		doc.exists = file.exists();
		if (!doc.exists) {
			doc.error = strings[89] + path + strings[82];
			return doc;
		}
		long availableLong = file.length();
		if (availableLong > Integer.MAX_VALUE) {
			doc.error = strings[26] + path + strings[11];
			return doc;
		}
		int available = (int) availableLong;
		byte[] data = new byte[available];
		doc.lastModified = file.lastModified();

		int fileOffset = 0;
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
		}
		catch (FileNotFoundException e) {
			doc.error = describeFileReadError(e, file, strings[0]);
			return doc;
		}

		try {
			final FileLock lock;
			try {
				lock = lockChannel(fis.getChannel(), true, path);
			}
			catch (IOException e) {
				doc.error = strings[3] + path + strings[30] + ExceptionFormatter.format(e);
				return doc;
			}

			// The buffer grows only once it is completely full. After exactly the expected bytes
			// are read, it grows once more so the next read can detect end of file or bytes
			// appended meanwhile. An empty file skips the loop entirely.
			int remaining = data.length;
			while (remaining > 0) {
				int n;
				try {
					n = fis.read(data, fileOffset, remaining);
				}
				catch (IOException ioEx) {
					doc.error = describeFileWriteError(ioEx, file, strings[12]);
					releaseLock(lock, path);
					return doc;
				}

				if (n < 0)
					break;
				fileOffset += n;

				// fileOffset is an int, so a negative value means the running total overflowed.
				if (fileOffset < 0) {
					doc.error = strings[26] + path + strings[43];
					releaseLock(lock, path);
					return doc;
				}

				remaining -= n;
				if (remaining != 0)
					continue;
				// The limit is checked only when the buffer is full. It therefore stops growth
				// beyond the initial size and never cuts a read short of length().
				if (limit > 0 && fileOffset >= limit)
					break;

				// Grows by about half plus five: a 100-byte buffer gets 55 more, for 155. If the
				// sum would overflow, the growth is clamped so the new size is Integer.MAX_VALUE.
				remaining = (data.length + 10) / 2;
				if (remaining < 0 || data.length + remaining < 0) {
					remaining = Integer.MAX_VALUE - data.length;
				}
				byte[] temp = new byte[data.length + remaining];
				System.arraycopy(data, 0, temp, 0, data.length);
				data = temp;
			}

			// The lock is released here on the normal path; the error paths above release it
			// themselves before returning.
			if (fileOffset < available)
				doc.warning = strings[90];
			else if (fileOffset > available)
				doc.warning = strings[86];
			releaseLock(lock, path);
		}
		finally {
			closeInputStream(fis);
		}

		// For a ReplacementCharset, an odd byte count is treated as an error and no decoding is
		// attempted.
		if (fileOffset % 2 == 1 && charset instanceof ReplacementCharset) {
			doc.replacementUsed = true;
			doc.error = strings[87] + file.getAbsolutePath() + strings[20] +
				charset.displayName() + strings[39];
			return doc;
		}

		CharBuffer charBuffer;
		try {
			DecodeResult result = CharsetUtil.decode(data, 0, fileOffset, charset);
			charBuffer = result.getDecoded();
			doc.bomFound = result.isBomFound();
			doc.bomCharset = result.getBomCharset();
		}
		catch (CodingException e) {
			doc.replacementUsed = true;
			doc.error = strings[14] + file.getAbsolutePath() + strings[79] +
				charset.displayName() + strings[56] + ExceptionFormatter.format(e) + strings[75];
			return doc;
		}

		doc.text = charBuffer.array();
		doc.length = charBuffer.length();
		// With the NEWLINES option, length is replaced by the value ComparisonUtil.countLines
		// returns, instead of the decoded char count.
		if (options.contains(ReadOption.NEWLINES)) {
			doc.length = ComparisonUtil.countLines(doc.text, doc.length);
		}

		return doc;
	}

	/**
	 * Each line read is appended with a single newline, including the last one. Any line endings
	 * readLine recognizes therefore come out as newline characters. The boolean passed to
	 * UrlReadResult is true for error results and false for text. The reader, and through it the
	 * stream, is closed in finally.
	 */
	public static UrlReadResult readUrlText(URL url, Charset charset) {
		InputStream is;
		try {
			is = url.openStream();
		}
		catch (IOException ioEx) {
			return new UrlReadResult(describeUrlError(ioEx, url), true);
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
		StringBuilder text = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
		}
		catch (IOException ioEx) {
			return new UrlReadResult(describeUrlFailure(ioEx, url), true);
		}
		finally {
			closeReader(reader);
		}

		return new UrlReadResult(text.toString(), false);
	}

	/**
	 * Null is accepted, and a failing release is ignored, so callers can call this unconditionally
	 * in finally blocks.
	 */
	public static void releaseLock(FileLock lock, String name) {
		if (lock == null)
			return;
		try {
			lock.release();
		}
		catch (IOException e) {
		}
	}

	/**
	 * Two nulls are equal and one null is unequal. Otherwise both files are compared by their
	 * canonical forms.
	 */
	public static boolean isSameCanonicalFile(File a, File b) {
		if ((a == null) != (b == null))
			return false;

		return a == null || toCanonicalFile(a).equals(toCanonicalFile(b));
	}

	/**
	 * Locks from position 0 with size Long.MAX_VALUE, so the lock covers the file whatever its
	 * length.
	 */
	public static FileLock lockChannel(FileChannel channel, boolean shared, String path)
			throws IOException {
		return lockChannelRange(channel, 0, Long.MAX_VALUE, shared, path);
	}

	/**
	 * An OverlappingFileLockException, which FileChannel throws when this JVM already holds an
	 * overlapping lock, is turned into a RuntimeException. The new exception carries the path, the
	 * current time and the stack trace of this call.
	 */
	public static FileLock lockChannelRange(FileChannel channel, long position, long size,
			boolean shared, String path) throws IOException {
		try {
			return tryLockWithRetries(channel, position, size, shared, path);
		}
		catch (OverlappingFileLockException ofle) {
			String stackTrace = StackTraces.stackTraceOf(new RuntimeException());
			throw new RuntimeException(ExceptionFormatter.format(ofle) + strings[63] + path +
				strings[32] + System.currentTimeMillis() + "\n" + stackTrace + strings[23]);
		}
	}

	/**
	 * Returns a lock, or null when tryLock hit an IOException, or an Error caused by one, so that
	 * callers continue without a lock. A ClosedChannelException is rethrown. A null result from
	 * tryLock means another program holds the region, so it retries: the second attempt is
	 * immediate, pauses of 10 and 100 precede the third and fourth, and after four misses an
	 * IOException is thrown.
	 */
	public static FileLock tryLockWithRetries(FileChannel channel, long position, long size,
			boolean shared, String path) throws IOException {
		final int tryCount = 4;
		for (int i = 0; i < tryCount; i++) {
			FileLock lock;
			try {
				lock = channel.tryLock(position, size, shared);
			}
			catch (ClosedChannelException cce) {
				throw cce;
			}
			catch (IOException ioex) {
				return null;
			}
			catch (Error e) {
				Throwable cause = e.getCause();
				if (cause instanceof IOException) {
					return null;
				}
				throw e;
			}
			if (lock != null)
				return lock;

			if (i == 1) {
				Sleeper.sleep(10);
			}
			else if (i == 2) {
				Sleeper.sleep(100);
			}
		}

		throw new IOException(strings[77]);
	}

	/**
	 * Returns a File only when the URI scheme equals table entry 29; any other scheme gives null.
	 */
	public static File toFileFromUri(URI uri) {
		if (!uri.getScheme().equals(strings[29]))
			return null;

		return new File(uri);
	}

	public static String describeUriError(Exception e, URI uri) {
		return strings[4] + uri + strings[19] + ExceptionFormatter.format(e);
	}

	public static String describeUrlError(Exception e, URL url) {
		return strings[36] + url + strings[19] + ExceptionFormatter.format(e);
	}

	public static String describeUriFailure(Exception e, URI uri) {
		return strings[16] + uri + strings[19] + ExceptionFormatter.format(e);
	}

	public static String describeUrlFailure(Exception e, URL url) {
		return strings[61] + url + strings[62] + ExceptionFormatter.format(e);
	}

	public static String describeUriProblem(Exception e, URI uri) {
		return strings[5] + uri + strings[19] + ExceptionFormatter.format(e);
	}

	/**
	 * Asks for confirmation only when overwriting is requested and the file exists; a refusal
	 * returns false without writing. The bom flag becomes WriteOption.BOM. A write error is shown
	 * as a warning only when alertOnFailure is set. Returns true only on success.
	 */
	public static boolean saveCharsWithPrompt(File bf, Charset charset, boolean bom, char[] chars,
			int count, boolean confirmOverwrite, boolean alertOnFailure, Component dialogParent) {
		if (confirmOverwrite && bf.exists()) {
			if (!MessageDialog.confirmFileOverwrite(dialogParent, bf))
				return false;
		}
		final EnumSet<WriteOption> options;
		if (bom) {
			options = EnumSet.of(WriteOption.BOM);
		}
		else {
			options = EnumSet.noneOf(WriteOption.class);
		}
		final String errorMessage = writeChars(bf, charset, chars, count, options);
		if (errorMessage == null)
			return true;
		if (!alertOnFailure)
			return false;
		MessageDialog.showWarning(dialogParent, errorMessage);
		return false;
	}

	/**
	 * Returns null on success, otherwise the error message from writeChars.
	 */
	public static String saveStringBom(File bf, Charset charset, boolean bom, String s) {
		char[] chars = s.toCharArray();
		return writeChars(bf, charset, chars, chars.length, bom
			? EnumSet.of(WriteOption.BOM)
			: EnumSet.noneOf(WriteOption.class));
	}

	public static boolean saveTextWithPrompt(File bf, Charset charset, boolean bom, String s,
			boolean confirmOverwrite, boolean alertOnFailure, Component dialogParent) {
		char[] chars = s.toCharArray();
		return saveCharsWithPrompt(bf, charset, bom, chars, chars.length, confirmOverwrite,
			alertOnFailure, dialogParent);
	}

	/**
	 * Encoding happens before the file is opened, so an encoding error leaves the existing file
	 * untouched. The error text names the offending characters when the exception carries an index
	 * of zero or more. Opening with FileOutputStream truncates the file. The bytes are then
	 * written under an exclusive lock, and the lock is released before the stream closes.
	 */
	public static String writeChars(File file, Charset charset, char[] chars, int count,
			EnumSet<WriteOption> options) {
		fixFileName(file);
		final boolean userSaved = options.contains(WriteOption.USER_SAVE);
		ByteBuffer encodedText;
		try {
			encodedText = CharsetUtil.encode(chars, 0, count, charset);
		}
		catch (CodingException cex) {
			int index = cex.getIndex();
			String charText = "";
			if (index >= 0) {
				charText = strings[93] + ComparisonUtil.describeChars(chars, count, index) + "";
			}
			return strings[45] + ExceptionFormatter.format(cex) + charText;
		}

		ByteBuffer outputBom = null;
		final String path = file.getAbsolutePath();
		final FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
		}
		catch (FileNotFoundException e) {
			return describeFileReadError(e, file, strings[7]);
		}
		try {
			final FileLock lock;
			try {
				lock = lockChannel(fos.getChannel(), false, path);
			}
			catch (IOException e) {
				return strings[83] + path + strings[71] + ExceptionFormatter.format(e);
			}
			// A BOM is written only when requested and CharsetUtil.getBom returns bytes for the
			// charset.
			if (options.contains(WriteOption.BOM)) {
				byte[] bomBytes = CharsetUtil.getBom(charset);
				if (bomBytes != null) {
					outputBom = ByteBuffer.wrap(bomBytes);
				}
			}
			try {
				if (outputBom != null) {
					fos.getChannel().write(outputBom);
				}
				fos.getChannel().write(encodedText);
				fos.flush();
			}
			catch (IOException e) {
				return describeFileWriteError(e, file, strings[92]) + strings[64];
			}
			finally {
				releaseLock(lock, path);
			}
		}
		finally {
			closeOutputStream(fos);
		}
		// Without CHECK the write is done. With it, the file is compared against the same buffers.
		// The buffers must be rewound first, because the channel writes advanced their positions
		// and compareWithBuffers reads them from position zero.
		if (!options.contains(WriteOption.CHECK))
			return null;
		if (outputBom != null) {
			outputBom.rewind();
		}
		encodedText.rewind();
		String compareError = compareWithBuffers(file, outputBom, encodedText,
			options.contains(WriteOption.DETAIL_CHECK));
		if (compareError == null)
			return null;
		// The first check failed, so the whole content is written once more with a fresh
		// truncating stream and lock. The file is then checked again; a second mismatch is
		// returned with table entry 52 as prefix. USER_SAVE adds table entry 31 to a failure of
		// this second write.
		final FileOutputStream fos2;
		try {
			fos2 = new FileOutputStream(file);
		}
		catch (FileNotFoundException e) {
			return describeFileReadError(e, file, strings[92]);
		}
		try {
			if (outputBom != null) {
				outputBom.rewind();
			}
			encodedText.rewind();
			final FileLock lock;
			try {
				lock = lockChannel(fos2.getChannel(), false, path);
			}
			catch (IOException e) {
				return strings[47] + path + strings[1] + ExceptionFormatter.format(e);
			}
			try {
				if (outputBom != null) {
					fos2.getChannel().write(outputBom);
				}
				fos2.getChannel().write(encodedText);
				fos2.flush();
			}
			catch (IOException e) {
				String errorMessage = describeFileWriteError(e, file, strings[92]);
				String saveAsString = userSaved ? strings[31] : "";
				errorMessage += strings[51] + saveAsString;
				return errorMessage;
			}
			finally {
				releaseLock(lock, path);
			}
		}
		finally {
			closeOutputStream(fos2);
		}
		if (outputBom != null) {
			outputBom.rewind();
		}
		encodedText.rewind();
		compareError = compareWithBuffers(file, outputBom, encodedText,
			options.contains(WriteOption.DETAIL_CHECK));
		if (compareError == null)
			return null;
		return strings[52] + compareError;
	}

	public static String writeText(File file, Charset charset, String text,
			EnumSet<WriteOption> options) {
		return writeChars(file, charset, text.toCharArray(), text.length(), options);
	}

	/**
	 * First compares the file length with the sum of the buffer limits. A zero length on a missing
	 * file gets its own message. Without checkBytes, a matching length is success. Otherwise the
	 * bytes are compared, and both buffers are consumed with get, so callers must pass them at
	 * position zero. Returns null on a match; otherwise the message gives the byte offset of the
	 * first difference.
	 */
	public static String compareWithBuffers(File file, ByteBuffer buffer1, ByteBuffer buffer2,
			boolean checkBytes) {
		String path = file.getAbsolutePath();
		long availableLong = buffer2.limit();
		if (buffer1 != null) {
			availableLong += buffer1.limit();
		}
		long length = file.length();
		if (length != availableLong) {
			if (length == 0 && !file.exists())
				return strings[26] + path + strings[58];
			return strings[26] + path + strings[59] + length + strings[76] +
				availableLong + strings[38];
		}

		if (!checkBytes)
			return null;

		int fileOffset;
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
		}
		catch (FileNotFoundException fnfe) {
			return describeFileReadError(fnfe, file, strings[12]);
		}
		try {
			FileLock lock;
			try {
				lock = lockChannel(fis.getChannel(), true, path);
			}
			catch (IOException e) {
				return strings[80] + path + strings[1] + ExceptionFormatter.format(e);
			}
			int n;
			int bufferLen = 4096;
			final byte[] fileBuffer = new byte[bufferLen];
			final byte[] byteBuffer = new byte[bufferLen];
			fileOffset = 0;
			try {
				int offset;
				while (buffer1 != null && fileOffset < buffer1.limit()) {
					// Reads at most the bytes still left in buffer1, so the optional first buffer
					// and the body are compared in separate phases.
					n = fis.read(fileBuffer, 0, buffer1.limit() - fileOffset);
					if (n < 0)
						break;

					try {
						buffer1.get(byteBuffer, 0, n);
					}
					catch (BufferUnderflowException bex) {
						return strings[73] + path + strings[6] + (fileOffset + n);
					}

					offset = 0;
					while (offset < n) {
						if (fileBuffer[offset] != byteBuffer[offset]) {
							return strings[27] + path + strings[10] + (fileOffset + offset);
						}
						offset++;
					}

					fileOffset += n;
				}
				// The body is compared in 4096-byte chunks. Running out of buffer2 before the file
				// ends counts as a mismatch at the chunk end.
				while (true) {
					n = fis.read(fileBuffer, 0, bufferLen);
					if (n < 0)
						break;
					try {
						buffer2.get(byteBuffer, 0, n);
					}
					catch (BufferUnderflowException bex) {
						return strings[27] + path + strings[10] + (fileOffset + n);
					}

					offset = 0;
					while (offset < n) {
						if (fileBuffer[offset] != byteBuffer[offset]) {
							return strings[27] + path + strings[10] + (fileOffset + offset);
						}
						offset++;
					}

					fileOffset += n;
				}
			}
			catch (IOException ioEx) {
				return describeFileWriteError(ioEx, file, strings[12]);
			}
			finally {
				releaseLock(lock, path);
			}
		}
		finally {
			closeInputStream(fis);
		}
		// Catches a file that ended before the expected byte count.
		if (fileOffset < availableLong) {
			return strings[26] + path + strings[22] + fileOffset;
		}
		return null;
	}

	/**
	 * True for two nulls, or for two files that are canonically equal and of exactly the same
	 * runtime class.
	 */
	public static boolean isSameFileClass(File a, File b) {
		if ((a == null) != (b == null))
			return false;
		if (a != null) {
			if (!isSameCanonicalFile(a, b))
				return false;
			if (!a.getClass().equals(b.getClass()))
				return false;
		}
		return true;
	}

	/**
	 * Like isSameFileClass, but compares with File.equals, which compares path names, instead of
	 * canonical forms.
	 */
	public static boolean isEqualFile(File a, File b) {
		if ((a == null) != (b == null))
			return false;
		if (a != null) {
			if (!a.equals(b))
				return false;
			if (!a.getClass().equals(b.getClass()))
				return false;
		}
		return true;
	}

	/**
	 * Acts only on existing files whose name ends with a space. If ComponentUtils.validatePath
	 * accepts the path, the file is kept. If it throws InvalidPathException, every match of
	 * regular expression table entry 88 is removed from the whole path, not only from the name.
	 */
	public static File stripTrailingSpaces(File file) {
		if (file == null)
			return null;

		if (!file.getName().endsWith(" ") || !file.exists()) {
			return file;
		}

		try {
			ComponentUtils.validatePath(file);
			return file;
		}
		catch (InvalidPathException ipex) {
			String path = file.getPath();
			path = path.replaceAll(strings[88], "");
			return new File(path);
		}
	}

	/**
	 * Uses the normalized path only when it names the same canonical file as the original.
	 * Otherwise, or when the path cannot be converted, the original file is returned.
	 */
	public static File normalizeFile(File file) {
		try {
			File normalizedFile = file.toPath().normalize().toFile();

			if (!isSameCanonicalFile(normalizedFile, file)) {
				return file;
			}
			return normalizedFile;
		}
		catch (InvalidPathException ipex) {
			return file;
		}
	}
	
	/**
	 * A one-character string has its char XORed with 0x51 before the main decoding. Longer strings
	 * are passed through unchanged.
	 */
	private static char[] toKeyedChars(String string) {
		final char[] result = string.toCharArray();
		if (result.length == 1) {
			result[0] ^= 0x51;
		}
		return result;
	}
	
	/**
	 * Each char is XORed with key XOR keyAt(position mod 7), so the seven-entry cycle restarts
	 * every seven chars. The result is interned.
	 */
	private static String decodeString(int key, char[] result) {
		int start = 0;
		final int count = result.length;
		while (start < count) {
			final int keyCode = keyAt(start % 7);
			result[start] = (char) (result[start] ^ (key ^ keyCode));
			start++;
		}
		return new String(result).intern();
	}
	
	/**
	 * Index 6 and any other value fall through to the default entry.
	 */
	private static int keyAt(int index) {
		switch (index) {
			case 0:
				return 85;
			case 1:
				return 57;
			case 2:
				return 116;
			case 3:
				return 10;
			case 4:
				return 77;
			case 5:
				return 82;
			default:
				return 81;
		}
	}
	
	// Builds the string table from two encoded blocks of length-prefixed chunks.
	private static String[] decodeStrings() {
		// Decoded chunks fill the slots in order, so the two blocks together must yield at most 96
		// chunks or class initialization fails.
		final String[] result = new String[96]; java.util.Arrays.fill(result, "");
		int size = 0;
		String string = "";
		int length = string.length();
		int chunkLength = 7;
		int i = -1;
		while (true) {
			int key = 19;
			i++;
			// The first block's first chunk has length 7. After each chunk, the next char gives
			// the following chunk's length.
			String chunk = string.substring(Math.min(i, length), Math.min(i + chunkLength, length));
			boolean secondBlock = false;
			while (true) {
				final String decoded = decodeString(key, toKeyedChars(chunk));
				result[size++] = decoded;
				i += chunkLength;
				// In the second block, reaching the end after a chunk ends the whole table.
				if (secondBlock) {
					if (i >= length) {
						return result;
					}
					chunkLength = string.charAt(i);
				}
				else {
					// While the first block has more data, the outer loop reads the next chunk,
					// still with key 19.
					if (i < length) {
						chunkLength = string.charAt(i);
						break;
					}
					// The first block is exhausted, so decoding switches to the second block. Its
					// first chunk has length 28, and all its chunks use key 6.
					string = "";
					length = string.length();
					chunkLength = 28;
					i = -1;
				}
				key = 6;
				i++;
				chunk = string.substring(Math.min(i, length), Math.min(i + chunkLength, length));
				secondBlock = true;
			}
		}
	}
}
