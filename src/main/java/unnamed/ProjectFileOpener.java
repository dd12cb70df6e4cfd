/*
 * Lets the user pick an XML file and opens the view it describes. showDialog builds the chooser on
 * first use and reuses it. Its listener passes an approved selection to importFile, which parses
 * the file, checks the root tag, builds a ViewDefinition and hands it to AppContext. The static
 * block fills messages before xmlFilter, which is built from them.
 */
package unnamed;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.EnumSet;

import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ProjectFileOpener {
	public ProjectFileOpener (Frame owner) {
		this.owner = owner;
	}
	
	public void showDialog () {
		// Created only once, so the listener below is registered a single time across repeated
		// calls.
		if (chooser == null) {
			chooser = new CustomFileChooser(
				ChooserMode.TEST_SI, owner, messages[3],
				EnumSet.noneOf(ChooserFlag.class), null);
			chooser.addChoosableFileFilter(xmlFilter);
			
			chooser.configure();
			
			chooser.setFileFilter(xmlFilter);
			chooser.addActionListener(e -> {
				// Only the command equal to messages[1] imports; any other command returns without
				// action.
				if (!e.getActionCommand().equals(messages[1]))
					return;
				
				File root = chooser.getSelectedFile();
				if (root == null)
					return;
				
				importFile(root);
			});
		}
		
		chooser.setDialogVisible(true);
	}
	
	/**
	 * Any caught exception is printed and swallowed, so no view opens and the caller is not told.
	 */
	private static void importFile (File file) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Element settings;
		try {
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			settings = factory.newDocumentBuilder().parse(file).getDocumentElement();
			// A document whose root tag differs from messages[0] is ignored silently.
			if (!settings.getTagName().equals(messages[0]))
				return;
				
			ViewDefinition view = new ViewDefinition(settings);
				
			// The view file sits beside the chosen file: choosing dir/a.xml with view name b gives
			// dir/b.
			file = new File(file.getParentFile(), view.getName());
			AppContext.getInstance().openView(file, view);
		} catch (ParserConfigurationException | ParseException3 | IOException | SAXException e) {
			e.printStackTrace();
		}
	}
	
	private static char[] unmask (String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x6b;
		return chars;
	}
	
	/**
	 * XORs each char in place with the key combined with a mask picked by its position modulo 7,
	 * then interns the result.
	 */
	private static String decode (int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 33;
					break;
				case 1:
					mask = 122;
					break;
				case 2:
					mask = 75;
					break;
				case 3:
					mask = 111;
					break;
				case 4:
					mask = 26;
					break;
				case 5:
					mask = 120;
					break;
				default:
					mask = 107;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	//// values ////
	
	private final Frame owner;
	private CustomFileChooser chooser;
	
	//// constants ////
	
	private static final String[] messages;
	
	private static final FileFilter xmlFilter;
	
	static {
		// decode the packed message strings, the first block with one key, the second with another
		String[] decoded = new String[5]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\n';
		int key = 62;
		boolean secondBlock = false;
		int index = -1;
		// Each part after the first is preceded by one char giving its length, which index++
		// skips. When a block runs out, the loop switches once to the second block with its own
		// key.
		while (true) {
			index++;
			String part = packed.substring(Math.min(index, packedLength), Math.min(index + partLength, packedLength));
			decoded[count++] = decode(key, unmask(part));
			if ((index += partLength) < packedLength) {
				partLength = packed.charAt(index);
				continue;
			}
			if (secondBlock)
				break;
			secondBlock = true;
			packed = "";
			packedLength = packed.length();
			partLength = '\u001c';
			key = 84;
			index = -1;
		}
		messages = decoded;
		xmlFilter = new ExtensionFilter(messages[2], messages[4]);
	}
}
