/*
 * Parses SQL XML files into DOM documents, held in a shared static table keyed by the lowercased
 * name without ".xml". The one-argument load maps a folder's files by name and passes them to the
 * two-argument load, which also accepts InputStream values; getDocument lowercases the requested
 * name to match.
 */
package id.co.solvolia.core.sqldocument;

import id.co.solvolia.core.Core;
import id.co.solvolia.core.config.Environtment;
import id.co.solvolia.core.config.LogFactory;
import id.co.solvolia.core.xml.XMLLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Level;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class SQLDocumentFactory {
	private static Hashtable<String, Document> documents = new Hashtable<String, Document>();

	public static void load(Properties CoreResourceReference) {
		String sqlResourceLocation = "";
		// Inside a servlet the configured location is appended to the real path; otherwise it is
		// resolved three levels above the class-path root.
		if (!Environtment.SERVLET_REAL_LOCATION.trim().equals("")) {
			sqlResourceLocation = Environtment.SERVLET_REAL_LOCATION
					+ CoreResourceReference
							.getProperty(Core.SQL_RESOURCE_LOCATION);
		} else {
			sqlResourceLocation = SQLDocumentFactory.class.getClassLoader()
					.getResource("").getPath() + "../../.."
					+ CoreResourceReference
							.getProperty(Core.SQL_RESOURCE_LOCATION);
		}
		File folder = new File(sqlResourceLocation);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// A missing or unreadable folder makes listFiles return null, so the map stays empty.
		if (folder != null && folder.listFiles() != null)
			for (File xmlFile : folder.listFiles()) {
				map.put(xmlFile.getName(), xmlFile);
			}

		load(CoreResourceReference, map);
	}

	public static void load(Properties CoreResourceReference,
			HashMap<String, Object> listXmlResources) {
		LogFactory.writeLog(Core.LOGGER, Level.INFO,
				"starting to load all sqlcustom document...",
				SQLDocumentFactory.class);
		String filename = "";
		Iterator<Map.Entry<String, Object>> iter = listXmlResources.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> pairs = iter.next();
			// Example: "Customer.XML " becomes "customer.xml" and then "customer"; names that
			// collide after this overwrite earlier documents.
			filename = pairs.getKey().trim().toLowerCase().replace(".xml", "");
			try {
				if (pairs.getValue() instanceof File) {
					File xmlFile = (File) pairs.getValue();
					documents.put(filename, XMLLoader.parse(xmlFile));
				} else if (pairs.getValue() instanceof InputStream) {
					InputStream xmlStream = (InputStream) pairs.getValue();
					// Each stream is closed here after parsing, even when parsing fails.
					try {
						documents.put(filename, XMLLoader.parse(xmlStream));
					} finally {
						if (xmlStream != null)
							xmlStream.close();
					}
				}

				LogFactory.writeLog(Core.LOGGER, Level.INFO,
						"load " + filename + " - SUCCESS",
						SQLDocumentFactory.class);
			} catch (ParserConfigurationException e) {
				LogFactory.writeLog(Core.LOGGER, Level.ERROR,
						"Load xml file failed with exception : ", e,
						SQLDocumentFactory.class);
			} catch (SAXException e) {
				LogFactory.writeLog(Core.LOGGER, Level.ERROR,
						"Load xml file failed with exception : ", e,
						SQLDocumentFactory.class);
			} catch (IOException e) {
				LogFactory.writeLog(Core.LOGGER, Level.ERROR,
						"Load xml file failed with exception : ", e,
						SQLDocumentFactory.class);
			}
		}
		LogFactory.writeLog(Core.LOGGER, Level.INFO,
				"load all sqlcustom document finished successfully...",
				SQLDocumentFactory.class);
	}

	public static Hashtable<String, Document> getDocuments() {
		return documents;
	}

	public static void setDocuments(Hashtable<String, Document> documents) {
		SQLDocumentFactory.documents = documents;
	}

	public static Document getDocument(String xmlName) {
		return documents.get(xmlName.toLowerCase());
	}
}
