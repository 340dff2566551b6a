/*
 * Parses an XML file or stream into a DOM Document with a new default DocumentBuilderFactory on
 * each call. External general and parameter entities are switched off before the builder is made;
 * the two overloads differ only in their input source.
 */
package id.co.solvolia.core.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XMLLoader {

	public static Document parse(File xmlFile) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// The features must be set before newDocumentBuilder, because a builder takes the
		// factory's settings when it is created. setFeature throws ParserConfigurationException if
		// the parser cannot support a feature.
		DocumentBuilder builder = docFactory.newDocumentBuilder();
		Document doc = builder.parse(xmlFile);
		return doc;
	}

	/**
	 * Same steps as the File overload; read and parse errors reach the caller unchanged.
	 */
	public static Document parse(InputStream xmlStream) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = docFactory.newDocumentBuilder();
		Document doc = builder.parse(xmlStream);
		return doc;
	}

}
