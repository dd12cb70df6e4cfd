package unnamed;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.file.InvalidPathException;
import java.util.EnumSet;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.metal.MetalLookAndFeel;

import solsavo.tool.SolsaVoDialog;

public class Downloader {

	private static boolean cancelled = false;
	private static String errorMessage = null;

	private static final FileFilter windowsFilter;
	private static final FileFilter osxFilter;
	private static final FileFilter fallbackFilter;

	public static String download(String url, boolean chooseLocation, boolean frame) {

		cancelled = false;
		errorMessage = null;

		if (!chooseLocation) {
			String active = AppFrame.getInstance().getBusyReason();
			if (active != null) {
				if (active.isEmpty()) {
					return null;
				}
				return strings[15] + active;
			}
		}

		String host = strings[43];
		String suffix;
		FileFilter filter;
		if (Platform.isJavaAtLeast51()) {
			suffix = strings[18];
			filter = windowsFilter;
		} else if (Platform.isMac()) {
			suffix = strings[55];
			filter = osxFilter;
		} else {
			suffix = strings[60];
			filter = fallbackFilter;
		}

		String urlForMessage = strings[36] + host + url + suffix;

		URI uri;
		try {
			uri = HttpFetcher.toUri(strings[37], host, url + suffix);
		} catch (URISyntaxException ex) {
			String debugCopy = ExceptionFormatter.format(ex);
			return strings[1] + urlForMessage + strings[61] + debugCopy;
		}

		URLConnection connection;
		try {
			connection = uri.toURL().openConnection();
		} catch (IOException | IllegalArgumentException ex) {
			return FileUtils.describeUriFailure(ex, uri);
		}

		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		connection.setDoInput(true);
		connection.setUseCaches(false);

		final int contentLength = connection.getContentLength();

		InputStream inputStream;
		try {
			inputStream = connection.getInputStream();
		} catch (IOException ex) {
			String debugCopy = ExceptionFormatter.format(ex);
			return strings[49] + urlForMessage + strings[19] + debugCopy;
		}

		int slashIndex = url.lastIndexOf('/');
		String baseName = slashIndex >= 0 ? url.substring(slashIndex + 1) : url;

		File targetDirectoryForNotice = null;
		File target;
		if (!chooseLocation) {
			try {
				if (!Platform.isMac()) {
					target = File.createTempFile(baseName, suffix);
				} else {
					targetDirectoryForNotice = FileUtils.createNumberedDirectory(strings[7]);
					File directory = targetDirectoryForNotice;
					if (directory == null) {
						FileUtils.closeInputStream(inputStream);
						return strings[33];
					}
					target = new File(directory, baseName + suffix);
				}
			} catch (IOException | InvalidPathException ex) {
				FileUtils.closeInputStream(inputStream);
				String debugCopy = ExceptionFormatter.format(ex);
				return strings[45] + debugCopy;
			}
		} else {
			CustomFileChooser chooser = new CustomFileChooser(ChooserMode.SAVE, AppFrame.getInstance(), strings[0], null);
			chooser.addChoosableFileFilter(filter);
			chooser.configure();
			chooser.setFileFilter(filter);
			chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), baseName + suffix));
			chooser.getDialog().pack();
			chooser.getDialog().setModal(true);
			chooser.getDialog().setLocationRelativeTo(AppFrame.getInstance());

			File[] selectedHolder = new File[1];
			chooser.addActionListener(
					event -> {
						if (event.getActionCommand().equals(strings[21])) {
							selectedHolder[0] = chooser.getSelectedFile();
							chooser.getDialog().setVisible(false);
						}
					}
			);

			chooser.getDialog().setVisible(true);

			target = selectedHolder[0];
			if (target == null) {
				return null;
			}
		}

		int progressMax = contentLength;
		if (progressMax == -1) {
			progressMax = 4000000;
		}
		JProgressBar progressBar = new JProgressBar(0, progressMax);
		if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
			String theme = MetalLookAndFeel.getCurrentTheme().getName();
			if (theme.equals(strings[52])) {
				progressBar.setForeground(Color.GRAY);
			} else if (theme.equals(strings[22])) {
				progressBar.setForeground(Color.WHITE);
			}
		}
		progressBar.setStringPainted(true);
		if (contentLength == -1) {
			progressBar.setIndeterminate(true);
		}

		SolsaVoDialog progressDialog = new SolsaVoDialog(AppFrame.getInstance(), EnumSet.of(SolsaVoDialog.Flags.MODAL));
		progressDialog.setTitle(strings[25]);
		FormPanel panel = new FormPanel();
		panel.addLabel(strings[4], 33281);
		panel.add(progressBar, 3);
		panel.addButton(strings[13], null, 515, (ActionListener) event -> cancelled = true);
		panel.finishLayout();
		progressDialog.setContentPane(panel);
		progressDialog.pack();
		progressDialog.setLocationRelativeTo(AppFrame.getInstance());

		final File targetHolder = target;
		final InputStream inputHolder = inputStream;
		final URI downloadUri = uri;
		final SolsaVoDialog dialog = progressDialog;
		final JProgressBar bar = progressBar;
		// Copies the download into the target file on a background thread.
		Runnable runnable = () -> {
			FileOutputStream localOutputStream;
			try {
				localOutputStream = new FileOutputStream(targetHolder);
			} catch (FileNotFoundException ex) {
				FileUtils.closeInputStream(inputHolder);
				errorMessage = FileUtils.describeFileReadError(ex, targetHolder, strings[64]);
				SwingUtilities.invokeLater(() -> dialog.setVisible(false));
				return;
			}

			try {
				byte[] buffer = new byte[4096];
				int totalBytesWritten = 0;
				while (!cancelled) {
					int bytesRead;
					try {
						bytesRead = inputHolder.read(buffer, 0, buffer.length);
					} catch (IOException ex) {
						errorMessage = FileUtils.describeUriProblem(ex, downloadUri);
						break;
					}

					if (cancelled) {
						break;
					}

					if (bytesRead > 0) {
						try {
							localOutputStream.write(buffer, 0, bytesRead);
						} catch (IOException ex) {
							errorMessage = FileUtils.describeFileWriteError(ex, targetHolder, strings[6]);
							break;
						}
						totalBytesWritten += bytesRead;
						final int progressValue = totalBytesWritten;
						SwingUtilities.invokeLater(() -> bar.setValue(progressValue));
					}

					if (bytesRead < 0) {
						break;
					}
				}
				SwingUtilities.invokeLater(() -> dialog.setVisible(false));
			} finally {
				FileUtils.closeInputStream(inputHolder);
				FileUtils.closeOutputStream(localOutputStream);
			}
		};

		new Thread(runnable).start();

		AppFrame.getInstance().setVisible(false);
		progressDialog.setVisible(true);
		AppFrame.getInstance().setVisible(true);

		if (cancelled) {
			boolean deleted = target.delete();
			if (!deleted) {
				deleted = !target.exists();
			}
			if (deleted) {
				return null;
			}
			String targetPath = target.getAbsolutePath();
			return strings[44] + targetPath + strings[28];
		}

		if (errorMessage != null) {
			boolean deleted = target.delete();
			if (!deleted) {
				deleted = !target.exists();
			}
			String successNote = deleted ? "" : (strings[12] + target.getAbsolutePath() + strings[46]);
			return errorMessage + successNote;
		}

		String fileName = baseName + suffix;
		pingUrl(fileName);

		if (chooseLocation) {
			AppFrame.getInstance().onDownloadComplete();
			return null;
		}

		if (Platform.isJavaAtLeast51()) {
			File launcherFile = new File(ProjectPaths.getDerivedDirA(), strings[50]);
			File launchTarget = null;
			String launchError;
			try {
				String temporaryName = strings[58];
				String temporarySuffix = strings[17];
				launchTarget = File.createTempFile(temporaryName, temporarySuffix);
				launchError = FileCopier.copy(launcherFile, launchTarget, true);
			} catch (IOException ex) {
				String debugCopy = ExceptionFormatter.format(ex);
				String messagePrefix = strings[62];
				launchError = messagePrefix + debugCopy;
			}

			if (launchError == null) {
				File installer = new File(ProjectPaths.getDerivedDirB(), strings[32]);
				try {
					String[] commands = new String[4];
					String launcherPath = launchTarget.getAbsolutePath();
					commands[0] = launcherPath;
					commands[1] = CommandQuoter.quote(target.getAbsolutePath(), true);
					String installRoot = ProjectPaths.getProjectRoot().getAbsolutePath();
					String tokenRoot = strings[42];
					commands[2] = CommandQuoter.quote(tokenRoot + installRoot, true);
					String installerPath = installer.getAbsolutePath();
					commands[3] = CommandQuoter.quote(installerPath, true);
					Runtime.getRuntime().exec(commands);
				} catch (IOException ex) {
					boolean deletedLauncher = launchTarget.delete();
					if (!deletedLauncher) {
						launchTarget.deleteOnExit();
					}
					String debugCopy = ExceptionFormatter.format(ex);
					launchError = strings[56] + debugCopy;
				}
			}

			// Falls back to a direct command when the launcher could not be started.
			if (launchError != null) {
				try {
					Runtime.getRuntime().exec(new String[]{strings[57], strings[38], strings[51] + target.getAbsolutePath() + strings[47] + ProjectPaths.getProjectRoot().getAbsolutePath() + strings[23]});
				} catch (IOException ex) {
					File filePath = target;
					boolean deleted = filePath.delete();
					if (!deleted) {
						deleted = !filePath.exists();
					}
					String fixPath = filePath.getAbsolutePath();
					String ioDetails = ExceptionFormatter.format(ex);
					String deletedNote = deleted ? "" : strings[24];
					return strings[34] + fixPath + strings[19] + ioDetails + deletedNote;
				}
			}
		} else if (Platform.isMac() && targetDirectoryForNotice != null) {
			File noticeFile;
			try {
				String noticePrefix = strings[53];
				String noticeSuffix = strings[3];
				noticeFile = File.createTempFile(noticePrefix, noticeSuffix, targetDirectoryForNotice);
			} catch (IOException ex) {
				String fixPath = targetDirectoryForNotice.getAbsolutePath();
				String debugCopy = ExceptionFormatter.format(ex);
				return strings[65] + fixPath + strings[19] + debugCopy;
			}

			String osxName = target.getName();
			String osxDirPath = targetDirectoryForNotice.getAbsolutePath();
			String noticeText = strings[26]
					+ osxDirPath
					+ strings[16]
					+ osxName
					+ strings[29]
					+ osxName
					+ strings[35]
					+ noticeFile.getName()
					+ strings[41]
					+ targetDirectoryForNotice.getName()
					+ strings[54];

			boolean written = FileUtils.saveCharsWithPrompt(noticeFile, Charset.defaultCharset(), false, noticeText.toCharArray(), noticeText.toCharArray().length, false, false, null);
			if (!written) {
				String noticePath = noticeFile.getAbsolutePath();
				return strings[27] + noticePath + strings[14];
			}

			try {
				ProcessRunner.run(new String[]{strings[30], strings[9], noticeFile.getAbsolutePath()}, 2000L, 0, null);
			} catch (IOException ex) {
				String fixPath = noticeFile.getAbsolutePath();
				String debugCopy = ExceptionFormatter.format(ex);
				return strings[10] + fixPath + strings[19] + debugCopy;
			} catch (InterruptedException ex) {
				String fixPath = noticeFile.getAbsolutePath();
				return strings[11] + fixPath + strings[20];
			}

			try {
				Runtime.getRuntime().exec(new String[]{noticeFile.getAbsolutePath()});
			} catch (IOException ex) {
				String fixPath = noticeFile.getAbsolutePath();
				String debugCopy = ExceptionFormatter.format(ex);
				return strings[63] + fixPath + strings[19] + debugCopy;
			}
		}

		AppFrame.getInstance().onDownloadComplete();

		return null;
	}

	private static void pingUrl(String fileName) {
		Profile profile = ProfileProvider.create();
		if (profile == null) {
			return;
		}

		URI uri;
		try {
			String protocol = profile.getProtocol();
			String host = profile.getHost();
			String userAgent = fileName;
			uri = new URI(strings[40] + protocol + host + strings[39] + userAgent);
		} catch (URISyntaxException ex) {
			return;
		}

		URLConnection connection;
		try {
			connection = uri.toURL().openConnection();
		} catch (IOException | IllegalArgumentException ex) {
			return;
		}

		connection.setConnectTimeout(10000);
		connection.setDoInput(true);
		connection.setUseCaches(false);

		InputStream inputStream;
		try {
			inputStream = connection.getInputStream();
		} catch (IOException ex) {
			return;
		}

		try {
			byte[] buffer = new byte[100];
			for (;;) {
				int bytesRead = inputStream.read(buffer, 0, buffer.length);
				if (bytesRead < 0) {
					break;
				}
			}
		} catch (IOException ex) {
			return;
		}

		FileUtils.closeInputStream(inputStream);
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[66]; java.util.Arrays.fill(decoded, "");
		int decodedIndex = 0;
		String encoded = "";
		int bufferLength = "".length();
		char chunkLength = '\u0011';
		int bufferIndex = -1;
		int seed = 40;
		boolean secondPart = false;
		// The table is stored in two encoded parts, each decoded with its own seed.
		while (true) {
			bufferIndex++;
			String encodedChunk = encoded.substring(Math.min(bufferIndex, bufferLength), Math.min(bufferIndex + chunkLength, bufferLength));
			decoded[decodedIndex++] = decodeString(seed, prepareChars(encodedChunk));
			bufferIndex += chunkLength;
			if (bufferIndex < bufferLength) {
				chunkLength = encoded.charAt(bufferIndex);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			encoded = "";
			bufferLength = "".length();
			chunkLength = '\u0007';
			bufferIndex = -1;
			seed = 57;
		}
		strings = decoded;
		windowsFilter = new ExtensionFilter(strings[59],
				strings[8]);
		osxFilter = new ExtensionFilter(strings[2],
				strings[5]);
		fallbackFilter = new ExtensionFilter(strings[31],
				strings[48]);
	}

	private static char[] prepareChars(String source) {
		char[] decoded = source.toCharArray();
		if (decoded.length == 1) {
			decoded[0] = (char)(decoded[0] ^ 0x2C);
		}
		return decoded;
	}

	private static String decodeString(int seed, char[] data) {
		int length = data.length;
		char[] buffer = data;
		int current = seed;
		int index = 0;
		while (length > index) {
			int mask = buffer[index];
			int value;
			switch (index % 7) {
				case 0:
					value = 72;
					break;
				case 1:
					value = 103;
					break;
				case 2:
					value = 68;
					break;
				case 3:
					value = 64;
					break;
				case 4:
					value = 23;
					break;
				case 5:
					value = 85;
					break;
				default:
					value = 44;
					break;
			}
			buffer[index] = (char)(mask ^ (current ^ value));
			++index;
		}
		return new String(buffer).intern();
	}
}
