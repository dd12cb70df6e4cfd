package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A collection of high-level methods for reading and writing XML with the DOM.
 */
public final class XmlUtil {

	/** The namespace of the XML data elements and attributes. */
	static final String NAMESPACE_DIAGRAMEDITOR;

	/** The decoded string table. */
	private static final String[] STRINGS;

	static{//decode the string table
		String[] decoded = new String[32]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0015';
		int offset = -1;
		phases: while(true){
			int key = 85;
			offset++;
			String chunk = packed.substring(Math.min(offset, packedLength), Math.min(offset + chunkLength, packedLength));
			int phase = -1;
			while(true){
				String value = decode(key, toMaskedChars(chunk));
				switch(phase){
				case 0:
					decoded[count++] = value;
					if((offset += chunkLength) < packedLength){
						chunkLength = packed.charAt(offset);
						break;
					}
					STRINGS = decoded;
					NAMESPACE_DIAGRAMEDITOR = STRINGS[23];
					break phases;
				default:
					decoded[count++] = value;
					if((offset += chunkLength) < packedLength){
						chunkLength = packed.charAt(offset);
						continue phases;
					}
					//switch to the second packed string
					packed = "";
					packedLength = "".length();
					chunkLength = '\u0017';
					offset = -1;
					break;
				}//end switch
				key = 66;
				offset++;
				chunk = packed.substring(Math.min(offset, packedLength), Math.min(offset + chunkLength, packedLength));
				phase = 0;
			}//end while
		}//end while
	}//end static initializer
	//////////////////////////////////////////////////////////////////////

	/**
	 * Disabled constructor.
	 */
	private XmlUtil(){
	}//enddefault constructor
	//////////////////////////////////////////////////////////////////////

	/**
	 * Appends a boolean value to the XML document.
	 * @param xmlDocument the XML data document
	 * @param xmlParentNode the XML parent node of the new XML node
	 * @param tagName the tag name
	 * @param booleanValue the boolean value
	 */
	public static void appendBoolean(final Document xmlDocument, final Node xmlParentNode,
	                                              final String tagName, final boolean booleanValue){
		Element newElement;//create a new child node
		newElement = xmlDocument.createElement(tagName);
		//create the element text with the boolean value
		newElement.appendChild(xmlDocument.createTextNode(booleanValue ? STRINGS[11] : STRINGS[8]));
		xmlParentNode.appendChild(newElement);//append the child node to the XML parent node
		return;
	}//endappendBoolean method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Appends an integer value to the XML document.
	 * @param xmlDocument the XML data document
	 * @param xmlParentNode the XML parent node of the new XML node
	 * @param tagName the tag name
	 * @param intValue the integer value
	 */
	public static void appendInt(final Document xmlDocument, final Node xmlParentNode,
	                                              final String tagName, final int intValue){
		Element newElement;//create a new child node
		newElement = xmlDocument.createElement(tagName);
		//create the element text with the integer value
		newElement.appendChild(xmlDocument.createTextNode(Integer.toString(intValue)));
		xmlParentNode.appendChild(newElement);//append the child node to the XML parent node
		return;
	}//endappendInt method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Appends an integer value to the XML document in hexadecimal format.
	 * @param xmlDocument the XML data document
	 * @param xmlParentNode the XML parent node of the new XML node
	 * @param tagName the tag name
	 * @param intValue the integer value
	 */
	public static void appendHex(final Document xmlDocument, final Node xmlParentNode,
	                                              final String tagName, final int intValue){
		Element newElement;//create a new child node
		newElement = xmlDocument.createElement(tagName);
		String hexString = Integer.toHexString(intValue);//convert the value to a hex string
		newElement.appendChild(xmlDocument.createTextNode(STRINGS[9]+hexString));
		xmlParentNode.appendChild(newElement);//append the child node to the XML parent node
		return;
	}//endappendHex method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Appends a double value to the XML document.
	 * @param xmlDocument the XML data document
	 * @param xmlParentNode the XML parent node of the new XML node
	 * @param tagName the tag name
	 * @param doubleValue the double value
	 */
	public static void appendDouble(final Document xmlDocument, final Node xmlParentNode,
	                                              final String tagName, final double doubleValue){
		Element newElement;//create a new child node
		newElement = xmlDocument.createElement(tagName);
		//create the element text with the double value
		newElement.appendChild(xmlDocument.createTextNode(Double.toString(doubleValue)));
		xmlParentNode.appendChild(newElement);//append the child node to the XML parent node
		return;
	}//endappendDouble method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Appends rectangle bounds values to the XML document.
	 * @param xmlDocument the XML data document
	 * @param xmlParentNode the XML parent node of the new XML node
	 * @param tagName the tag name
	 * @param x the x value
	 * @param y the y value
	 * @param width the width value
	 * @param height the height value
	 */
	public static void appendBounds(final Document xmlDocument, final Node xmlParentNode,
	                         final String tagName, final double x, final double y,
	                                   final double width, final double height){
		Element newElement;//create a new child node
		newElement = xmlDocument.createElement(tagName);
		//add a new node for X
		Element newChildElement = xmlDocument.createElement(STRINGS[28]);
		newChildElement.appendChild(xmlDocument.createTextNode(Double.toString(x)));
		newElement.appendChild(newChildElement);
		//add a new node for Y
		newChildElement = xmlDocument.createElement(STRINGS[20]);
		newChildElement.appendChild(xmlDocument.createTextNode(Double.toString(y)));
		newElement.appendChild(newChildElement);
		//add a new node for width
		newChildElement = xmlDocument.createElement(STRINGS[31]);
		newChildElement.appendChild(xmlDocument.createTextNode(Double.toString(width)));
		newElement.appendChild(newChildElement);
		//add a new node for height
		newChildElement = xmlDocument.createElement(STRINGS[22]);
		newChildElement.appendChild(xmlDocument.createTextNode(Double.toString(height)));
		newElement.appendChild(newChildElement);
		xmlParentNode.appendChild(newElement);//append the child node to the XML parent node
		return;
	}//endappendBounds method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Appends a string value to the XML document if the string is not empty.
	 * @param xmlDocument the XML data document
	 * @param xmlParentNode the XML parent node of the new XML node
	 * @param tagName the tag name
	 * @param stringValue the string value
	 */
	public static void appendStringIfNotEmpty(final Document xmlDocument, final Node xmlParentNode,
	                                              final String tagName, final String stringValue){
		if(stringValue != null && !stringValue.isEmpty()){//if the string value is valid
			Element newElement;//create a new child node
			newElement = xmlDocument.createElement(tagName);
			//create the element text with the string value
			newElement.appendChild(xmlDocument.createTextNode(stringValue));
			xmlParentNode.appendChild(newElement);//append the child node to the XML parent node
		}//end if
		return;
	}//endappendStringIfNotEmpty method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Appends a string value to the XML document if the string is not null.
	 * @param xmlDocument the XML data document
	 * @param xmlParentNode the XML parent node of the new XML node
	 * @param tagName the tag name
	 * @param stringValue the string value
	 */
	public static void appendStringIfNotNull(final Document xmlDocument, final Node xmlParentNode,
	                                              final String tagName, final String stringValue){
		if(stringValue != null){//if the string value is valid
			Element newElement;//create a new child node
			newElement = xmlDocument.createElement(tagName);
			//create the element text with the string value
			newElement.appendChild(xmlDocument.createTextNode(stringValue));
			xmlParentNode.appendChild(newElement);//append the child node to the XML parent node
		}//end if
		return;
	}//endappendStringIfNotNull method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Removes a namespaced attribute from the matching elements of an XML document.
	 * @param xmlDocument the XML data document
	 */
	public static void removeAttributes(final Document xmlDocument){
		//get all the elements with empty name
		NodeList allElements = xmlDocument.getElementsByTagName("");
		for(int i = 0; i < allElements.getLength(); i++){//for each element
			Element element = (Element)allElements.item(i);//get the element
			//remove the attribute
			element.removeAttributeNS(NAMESPACE_DIAGRAMEDITOR, STRINGS[5]);
		}//end for
		return;
	}//endremoveAttributes method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Appends a dimension to the XML document.
	 * @param xmlDocument the XML data document
	 * @param xmlParentNode the XML parent node of the new node to add
	 * @param tagName the tag name of the node to add
	 * @param dimension the dimension to add
	 */
	public static void appendDimension(final Document xmlDocument, final Node xmlParentNode,
	                                      final String tagName, final Dimension dimension){
		if(dimension != null){//if a valid dimension was given
			Element newChild = xmlDocument.createElement(tagName);//create a new child node
			//add the width value
			appendStringIfNotNull(xmlDocument, newChild, "",
			                                                 Integer.toString(dimension.width));
			//add the height value
			appendStringIfNotNull(xmlDocument, newChild, "",
			                                                 Integer.toString(dimension.height));
			xmlParentNode.appendChild(newChild);//add the dimension node to the parent node
		}//end if
		return;
	}//endappendDimension method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Converts an XML node to a String.
	 * @param xmlNode the XML root node to write; each sibling node will be ignored
	 * @param indentSpaces the indent amount, or negative to leave it unset
	 * @param omitXMLDeclaration selects the value of the declaration output property
	 * @param outErrorMessage receives the error message if an error occurs
	 * @return the XML String, or null if an error occurred
	 */
	public static String serialize(final Node xmlNode, final int indentSpaces,
	                                final boolean omitXMLDeclaration, final String[] outErrorMessage){
		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer;//create a new transformer
		try{
			transformer = factory.newTransformer();//create the transformer
		}catch(TransformerConfigurationException exception){//error creating the transformer
			outErrorMessage[0] = ExceptionFormatter.format(exception);
			return null;
		}//end try/catch
		//set the output properties
		transformer.setOutputProperty(STRINGS[17],
		                                      omitXMLDeclaration ? STRINGS[4] : STRINGS[24]);
		transformer.setOutputProperty(STRINGS[1], indentSpaces >= 0 ? STRINGS[10] : STRINGS[21]);
		if(indentSpaces >= 0){//if the indent is specified
			transformer.setOutputProperty(STRINGS[15], String.valueOf(indentSpaces));
		}//end if
		StringWriter writer = new StringWriter();
		StreamResult output = new StreamResult(writer);
		DOMSource xmlSource = new DOMSource(xmlNode);
		try{//save the XML DOM tree to the Result
			transformer.transform(xmlSource, output);//export the XML tree
		}catch(TransformerException exception){//error exporting the XML
			outErrorMessage[0] = ExceptionFormatter.format(exception);
			return null;
		}//end try/catch
		return writer.toString();//return the XML as a String
	}//endserialize method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns a boolean from a given parent element node of the given tag name.
	 * This method is a shortcut for <code>getBooleanOr(parentElement, tagName, true, true)</code>.<br>
	 * A ProjectLoadException will be thrown if the parent node does not contain exactly one child
	 * element node, or if the child node is defined without a boolean value.
	 * @param parentElement the parent element
	 * @param tagName the child node tag name
	 * @return the boolean
	 * @throws ProjectLoadException if the parent node does not contain exactly one child element
	 * node, or if the child node element is defined without a boolean value
	 */
	public static boolean getBoolean(final Element parentElement, final String tagName)
	                                                                throws ParseException3{
		return getBooleanOr(parentElement, tagName, true, true);
	}//endgetBoolean method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns a boolean from a given parent element node of the given tag name, with an optional default value.
	 * A ProjectLoadException will be thrown if the parent node does not contain exactly one child
	 * element node, or if the child node element is defined without a boolean value; if mustExist is true and there
	 * are no child nodes found; if mustExist is false and there are multiple child nodes found.
	 * @param parentNode the parent node
	 * @param tagName the child node tag name
	 * @param mustExist if True, the parent node must contain exactly one child node; if False and no child
	 * node is found, the defaultValue will be returned
	 * @param defaultValue the default value to return if no child node was found
	 * @return the new Boolean
	 * @throws ProjectLoadException if the parent node does not contain exactly one child element
	 * node, or if the child node element is defined without a boolean value
	 */
	public static boolean getBooleanOr(final Element parentNode, final String tagName,
	                                      final boolean mustExist, final boolean defaultValue)
	                                                                   throws ParseException3{
		Boolean boolValue = findBoolean(parentNode, tagName, mustExist);
		if(boolValue == null){//if no boolean was found
			return defaultValue;
		}//end if
		return boolValue.booleanValue();
	}//endgetBooleanOr method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns a boolean from a given parent element node of a given tag name, or null if the node is not found;
	 * a ProjectLoadException will be thrown if the parent node does not contain exactly one child element node
	 * of the tag name, or if the child node element is defined without a boolean value.
	 * @param parentNode the parent node
	 * @param tagName the child node tag name
	 * @param mustExist if True, the parent node must contain exactly one child node; if False and no child
	 * node is found, null will be returned
	 * @return the new Boolean or null if the child node was not found
	 * @throws ProjectLoadException if the parent node does not contain exactly one child element
	 * node, or if the child node element is defined without a boolean value
	 */
	public static Boolean findBoolean(final Element parentNode, final String tagName,
	                                          final boolean mustExist) throws ParseException3{
		Element childElement = getChildElement(parentNode, tagName, mustExist);
		if(childElement == null){//if no child element was found
			return null;
		}//end if
		//get the element text
		String booleanString = childElement.getTextContent();
		if(booleanString.equalsIgnoreCase(STRINGS[26])){//if the text means true
			return Boolean.TRUE;
		}else if(booleanString.equalsIgnoreCase(STRINGS[7])){//if the text means false
			return Boolean.FALSE;
		}else{//the element is not properly defined
			String dimensionAttribute = getDimensionAttribute(childElement);
			throw new ParseException3(STRINGS[16]+tagName+STRINGS[30]+dimensionAttribute+"");
		}//end else
	}//endfindBoolean method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns a List containing all Elements of the given name found among the child elements of a given parent node;
	 * the matching elements are those of the name with no namespace or with the data namespace.
	 * @param parentNode the parent node
	 * @param tagName the target element name
	 * @return the List of Elements found
	 */
	public static List<Element> getChildElements(final Node parentNode, final String tagName){
		List<Element> elementList = new ArrayList<Element>();
		Node childNode = parentNode.getFirstChild();
		while(childNode != null){//for each child node
			if(childNode instanceof Element){//if the node is an element
				Element element = (Element)childNode;
				if(tagName.equals(element.getTagName())){//if the element is an element with the target name
					String elementNamespace = element.getNamespaceURI();
					if(elementNamespace == null || NAMESPACE_DIAGRAMEDITOR.equals(elementNamespace)){//if the namespace is correct
						elementList.add(element);
					}//end if
				}//end if
			}//end if
			childNode = childNode.getNextSibling();//go to the next node
		}//end while
		return elementList;
	}//endgetChildElements method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns a Dimension object from a given parent element node of the given tag name, or null if no
	 * matching element child node was found; a ProjectLoadException will be thrown if the parent node does not
	 * contain exactly one child element node of the tag name, or if the child node element is defined without
	 * valid width and height properties.
	 * @param parentNode the parent element
	 * @param tagName the child node tag
	 * @param mustExist if True, the parent node must contain exactly one child node; if False and no child
	 * node is found, a null value will be returned
	 * @return the new Dimension or null if no child node was found
	 * @throws ProjectLoadException if the parent node does not contain exactly one child element
	 * node, or if the child node element is defined without valid width and height properties
	 */
	public static Dimension getDimension(final Element parentNode, final String tagName,
	                                             final boolean mustExist) throws ParseException3{
		Element childNode = getChildElement(parentNode, tagName, mustExist);
		if(childNode == null){//if no child element was found
			return null;
		}//end if
		//get the elements for the width and height
		int dimensionWidth = getIntegerOr(childNode, "", true, 0);
		int dimensionHeight = getIntegerOr(childNode, "", true, 0);
		return new Dimension(dimensionWidth, dimensionHeight);
	}//endgetDimension method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns the child element node of a parent node, of a given tag name; a ProjectLoadException will
	 * be thrown if the parent node does not contain exactly one child element node.<br>
	 * This method is a shortcut for <code>getChildElement(parent, tagName, true)</code>.
	 * @param parentNode the parent node
	 * @param tagName the tag name to search for
	 * @return the unique child element node
	 * @throws ProjectLoadException if the parent node does not contain exactly one child element
	 * node; if no matching child was found
	 */
	public static Element getChild(final Element parentNode, final String tagName)
	                                                               throws ParseException3{
		return getChildElement(parentNode, tagName, true);
	}//endgetChild method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns the matching child element node of a parent node, of a given tag name, including support for
	 * optional child elements; if the parent node does not contain exactly one child element node, a
	 * ProjectLoadException will be thrown, unless mustExist is False and no child elements exist.<br>
	 * If no child elements were found and mustExist is False, null is returned.
	 * @param parentNode the parent node
	 * @param tagName the tag name to search for
	 * @param mustExist whether the single child element node must exist; if False and no
	 * child nodes exist, null will be returned
	 * @return the matching child element node, or null if the
	 * child element is optional and it does not exist
	 * @throws ProjectLoadException if the parent node contains more than one matching child element
	 * node, or if it contains none and mustExist is True
	 */
	public static Element getChildElement(final Element parentNode, final String tagName,
	                                            final boolean mustExist) throws ParseException3{
		List<Element> elements = getChildElements(parentNode, tagName);
		if(elements.size() != 1){//if the element is not defined correctly
			if(!mustExist && elements.isEmpty()){//if the element is optional, and no child elements exist
				return null;//return a null value
			}//end if
			String parentTagName = parentNode.getNodeName();
			String suffixString = elements.size() > 1 ? STRINGS[29] : "";
			String dimensionAttribute = getDimensionAttribute(parentNode);
			throw new ParseException3(STRINGS[2]+tagName+STRINGS[27]+parentTagName+suffixString+dimensionAttribute+"");
		}//end if
		return elements.get(0);
	}//endgetChildElement method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns an integer from a given parent element of the given tag name.
	 * This method is a shortcut for <code>getIntegerOr(parentElement, tagName, true, 0)</code>.<br>
	 * A ProjectLoadException will be thrown if the parent node does not contain exactly one child
	 * element node, or if the child node is defined without an integer value.
	 * @param parentNode the parent node
	 * @param tagName the child node tag name
	 * @return the new Integer
	 * @throws ProjectLoadException if the parent node does not contain exactly one child element
	 * node, or if the child node element is defined without an integer value
	 */
	public static Integer getInteger(final Element parentNode, final String tagName)
	                                                              throws ParseException3{
		return getIntegerOr(parentNode, tagName, true, 0);
	}//endgetInteger method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns an integer from a given parent element node of the given tag name, with an optional default value.
	 * A ProjectLoadException will be thrown if the parent node does not contain exactly one child
	 * element node, or if the child node element is defined without an integer value; if mustExist is true and there
	 * are no child nodes found; if mustExist is false and there are multiple child nodes found.
	 * @param parentNode the parent node
	 * @param tagName the child node tag name
	 * @param mustExist if True, the parent node must contain exactly one child node; if False and no child
	 * node is found, the defaultValue will be returned
	 * @param defaultValue the default value to return if no child node was found
	 * @return the new Integer
	 * @throws ProjectLoadException if the parent node does not contain exactly one child element
	 * node, or if the child node element is defined without an integer value
	 */
	public static Integer getIntegerOr(final Element parentNode, final String tagName,
	                                     final boolean mustExist, final int defaultValue)
	                                                                 throws ParseException3{
		Integer intValue = findInteger(parentNode, tagName, mustExist);
		if(intValue == null){//if no integer was found
			return defaultValue;//return the default value
		}//end if
		return intValue;
	}//endgetIntegerOr method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns an Integer from a given parent element node of a given tag name, or null if the node is not found;
	 * a ProjectLoadException will be thrown if the parent node does not contain exactly one child element node
	 * of the tag name, or if the child node element is defined without an integer value.
	 * @param parentNode the parent node
	 * @param tagName the child node tag name
	 * @param mustExist if True, the parent node must contain exactly one child node; if False and no child
	 * node is found, null will be returned
	 * @return the new Integer or null if the child node was not found
	 * @throws ProjectLoadException if the parent node does not contain exactly one child element
	 * node, or if the child node element is defined without an integer value
	 */
	public static Integer findInteger(final Element parentNode, final String tagName,
	                                      final boolean mustExist) throws ParseException3{
		Element childElement = getChildElement(parentNode, tagName, mustExist);
		if(childElement == null){//if no child element was found
			return null;//return a null value
		}//end if
		//get the element text
		String intValueString = childElement.getTextContent();
		if(intValueString == null){//if the element is empty
			return null;//return a null value
		}//end if
		Integer intValue;//used to store the int value
		try{//convert the string to an integer
			intValue = Integer.valueOf(intValueString);
		}catch(NumberFormatException exception){//the element is not properly defined
			String dimensionAttribute = getDimensionAttribute(childElement);
			throw new ParseException3(STRINGS[3]+tagName+STRINGS[14]+dimensionAttribute+"");
		}//end try/catch
		return intValue;
	}//endfindInteger method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns the dimension text for an XML element, used in error messages.
	 * @param parentNode the XML element
	 * @return the dimension text, or an empty string if the
	 * dimension data did not exist in the element
	 */
	private static String getDimensionAttribute(final Element parentNode){
		String dimensionAttribute = parentNode.getAttributeNS(NAMESPACE_DIAGRAMEDITOR, STRINGS[19]);
		if(dimensionAttribute.isEmpty()){//if there is no attribute
			return "";
		}//end if
		String[] dimensionStrings = dimensionAttribute.split("");
		if(dimensionStrings.length == 2){//if the dimensions exist
			try{//safely process the dimensions in the error message
				int parentWidth = Integer.parseInt(dimensionStrings[0]);
				int parentHeight = Integer.parseInt(dimensionStrings[1]);
				return STRINGS[12]+parentWidth+STRINGS[6]+parentHeight;
			}catch(NumberFormatException exception){//invalid dimensions
				return "";
			}//end try/catch
		}//end if
		return "";
	}//endgetDimensionAttribute method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns the default name string.
	 * @return the default name String
	 */
	public static String getDefaultName(){
		return STRINGS[0];
	}//endgetDefaultName method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns the root Element of a specified name for a Document.
	 * @param document the XML document
	 * @param tagName the root element tag name
	 * @return the root Element of the Document
	 * @throws ProjectLoadException the root Element is not of the specified name
	 */
	public static Element getRootElement(final Document document, final String tagName)
	                                                                  throws ParseException3{
		//get the root node
		Element documentElement = document.getDocumentElement();
		if(!tagName.equals(documentElement.getTagName())){//the element is not defined correctly
			String elementName = documentElement.getTagName();
			//the element name does not match the target name
			String dimensionAttribute = getDimensionAttribute(documentElement);
			throw new ParseException3(STRINGS[16]+tagName+STRINGS[25]+elementName+""+dimensionAttribute+"");
		}//end if
		return documentElement;//return the element
	}//endgetRootElement method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns a string from a given parent element node of the given tag name.
	 * This method is a shortcut for <code>getTextOr(parentElement, tagName, true, null)</code>.<br>
	 * A ProjectLoadException will be thrown if the parent node does not contain exactly one child
	 * element node.
	 * @param parentNode the parent node
	 * @param tagName the child node tag name
	 * @return the new string
	 * @throws ProjectLoadException if the parent node does not contain exactly one child element node
	 */
	public static String getText(final Element parentNode, final String tagName)
	                                                              throws ParseException3{
		return getTextOr(parentNode, tagName, true, null);
	}//endgetText method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns a string from a given parent element node of the given tag name, with an optional default value.
	 * A ProjectLoadException will be thrown if the parent node does not contain exactly one child
	 * element node; if mustExist is true and there
	 * are no child nodes found; if mustExist is false and there are multiple child nodes found.
	 * @param parentNode the parent node
	 * @param tagName the child node tag name
	 * @param mustExist if True, the parent node must contain exactly one child node; if False and no child
	 * node is found, the defaultValue will be returned
	 * @param defaultValue the default value to return if no child node was found
	 * @return the new string or the default value if no string was found
	 * @throws ProjectLoadException if the parent node does not contain exactly one child element node
	 */
	public static String getTextOr(final Element parentNode, final String tagName,
	                                     final boolean mustExist, final String defaultValue)
	                                                                 throws ParseException3{
		Element childElement = getChildElement(parentNode, tagName, mustExist);
		if(childElement == null){//if no child element was found
			return defaultValue;
		}//end if
		//get the element text
		String textValue = childElement.getTextContent();
		if(textValue == null){//if the element is empty
			return defaultValue;//return the default value
		}//end if
		return textValue;
	}//endgetTextOr method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Imports all children nodes from a given source node into a target node.
	 * @param sourceNode the source node providing the children
	 * @param targetNode the target node to add the children
	 * @param document the document owning the target node
	 */
	public static void importChildren(final Node sourceNode, final Node targetNode,
	                                                              final Document document){
		Node importNode = document.importNode(sourceNode, true);//import the source node
		//move all children to the target node; the child list shrinks as each child is moved
		NodeList childNodes = importNode.getChildNodes();
		while(childNodes.getLength() > 0){
			targetNode.appendChild(childNodes.item(0));
		}//end while
		return;
	}//endimportChildren method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Parses a file to create an XML Node.
	 * @param xmlFile the XML file
	 * @param outErrorMessage receives the error message if an error occurs
	 * @return the Document Node, or null if an error occurred
	 */
	public static Node parseFile(final File xmlFile, final String[] outErrorMessage){
		//create an XML file reader to use when loading the XML data file
		InputStreamReader reader = null;
		try{
			reader = new InputStreamReader(new FileInputStream(xmlFile), StandardCharsets.UTF_8);
			return parseReader(reader, outErrorMessage);//parse the reader source
		}catch(FileNotFoundException exception){
			//the file was not found for reading
			String fileName = xmlFile.getAbsolutePath();
			outErrorMessage[0] = STRINGS[13]+fileName+STRINGS[18];
			return null;
		}finally{
			FileUtils.closeReader(reader);//close the reader
		}//end try/finally
	}//endparseFile method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Parses a String to create an XML Node.
	 * @param xmlString the XML String
	 * @param outErrorMessage receives the error message if an error occurs
	 * @return the Document Node, or null if an error occurred
	 */
	public static Node parseString(final String xmlString, final String[] outErrorMessage){
		StringReader xmlStringReader = new StringReader(xmlString);//create a new String reader
		return parseReader(xmlStringReader, outErrorMessage);//parse the reader source
	}//endparseString method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Parses a Reader to create an XML Node.
	 * @param reader the Reader containing the XML data
	 * @param outErrorMessage receives the error message if an error occurs
	 * @return the Document Node, or null if an error occurred
	 */
	public static Node parseReader(final Reader reader, final String[] outErrorMessage){
		XMLReader xmlReader = null;
		try{
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			//do not resolve external entities or DTDs
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			xmlReader = parserFactory.newSAXParser().getXMLReader();
		}catch(SAXException | ParserConfigurationException exception){
			//error creating the XML reader
			outErrorMessage[0] = ExceptionFormatter.format(exception);
			return null;
		}//end try/catch
		//process the XML data, applying the namespaces
		NamespaceFilter namespaceFilter = new NamespaceFilter(xmlReader);
		SAXSource sourceDocument = new SAXSource(namespaceFilter,
		                                                       new InputSource(reader));
		TransformerFactory xmlTransformerFactory = TransformerFactory.newInstance();
		Transformer xmlTransformer;//used to parse an XML document
		try{//create the XML transformer
			xmlTransformer = xmlTransformerFactory.newTransformer();
		}catch(TransformerConfigurationException exception){
			//error creating the transformer
			outErrorMessage[0] = ExceptionFormatter.format(exception);
			return null;
		}//end try/catch
		DOMResult result = new DOMResult();//result to use in writing the XML output
		try{//parse the XML document
			xmlTransformer.transform(sourceDocument, result);
		}catch(TransformerException exception){
			//error processing the XML data
			outErrorMessage[0] = ExceptionFormatter.format(exception);
			return null;
		}//end try/catch
		return result.getNode();//return the result node
	}//endparseReader method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Appends rectangle bounds values to the XML document.
	 * @param xmlDocument the XML data document
	 * @param xmlParentNode the XML parent node of the new XML node
	 * @param tagName the tag name
	 * @param rectangle the rectangle to append
	 */
	public static void appendRectangle(final Document xmlDocument, final Node xmlParentNode,
	                                      final String tagName, final Rectangle rectangle){
		if(rectangle != null){//if a valid rectangle was given
			Element newChild = xmlDocument.createElement(tagName);//create a new child node
			//add the X value
			appendStringIfNotNull(xmlDocument, newChild, "",
			                                                   Integer.toString(rectangle.x));
			//add the Y value
			appendStringIfNotNull(xmlDocument, newChild, "",
			                                                   Integer.toString(rectangle.y));
			//add the width value
			appendStringIfNotNull(xmlDocument, newChild, "",
			                                                   Integer.toString(rectangle.width));
			//add the height value
			appendStringIfNotNull(xmlDocument, newChild, "",
			                                                   Integer.toString(rectangle.height));
			xmlParentNode.appendChild(newChild);//add the rectangle node to the parent node
		}//end if
		return;
	}//endappendRectangle method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns the characters of a packed string chunk, masking a single character.
	 * @param text the packed chunk
	 * @return the chunk characters
	 */
	private static char[] toMaskedChars(final String text){
		char[] chars = text.toCharArray();
		if(chars.length == 1){//a single character is masked
			chars[0] ^= 0x1b;
		}//end if
		return chars;
	}//endtoMaskedChars method
	//////////////////////////////////////////////////////////////////////

	/**
	 * Decodes chunk characters with a key into an interned string.
	 * @param key the key of the packed string
	 * @param chars the chunk characters, decoded in place
	 * @return the decoded string
	 */
	private static String decode(final int key, final char[] chars){
		for(int i = 0; i < chars.length; i++){//for each character
			int mask;
			switch(i % 7){
			case 0:
				mask = 86;
				break;
			case 1:
				mask = 65;
				break;
			case 2:
				mask = 72;
				break;
			case 3:
				mask = 47;
				break;
			case 4:
				mask = 68;
				break;
			case 5:
				mask = 31;
				break;
			default:
				mask = 27;
				break;
			}//end switch
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}//end for
		return new String(chars).intern();
	}//enddecode method

}//endXmlUtil
