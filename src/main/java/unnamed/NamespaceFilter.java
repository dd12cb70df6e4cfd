package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Puts the elements and attributes of XML data read without a namespace into the namespace of
 * the program's data, where XmlUtil looks for them.
 */
class NamespaceFilter extends XMLFilterImpl {
	NamespaceFilter(final XMLReader parent) {
		super(parent);
	}

	@Override
	public void startElement(final String uri, final String localName, final String qName, final Attributes atts)
			throws SAXException {
		final AttributesImpl attributes = new AttributesImpl(atts);
		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getURI(i).isEmpty())
				attributes.setURI(i, XmlUtil.NAMESPACE_DIAGRAMEDITOR);
		}
		super.startElement(uri.isEmpty() ? XmlUtil.NAMESPACE_DIAGRAMEDITOR : uri, localName, qName, attributes);
	}

	@Override
	public void endElement(final String uri, final String localName, final String qName) throws SAXException {
		super.endElement(uri.isEmpty() ? XmlUtil.NAMESPACE_DIAGRAMEDITOR : uri, localName, qName);
	}
}
