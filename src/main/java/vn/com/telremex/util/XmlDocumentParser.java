package vn.com.telremex.util;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Parses an XML stream (the update, picture, video and YouTube files the app downloads) and
 * returns its root element. The stream is closed.
 */
public final class XmlDocumentParser {
	public static Element parse(InputStream in) throws ParserConfigurationException, SAXException, IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} finally {
			in.close();
		}
	}
}
