/*
 * Loads properties files from the classpath. load finds the resource through a class's loader,
 * Environtment's by default. If the resource is missing, it logs the error and throws IOException;
 * it always closes the stream it opened. loadFromResourceRef reads a base file name from a
 * reference Properties, adds an optional language suffix and ".properties", then delegates to
 * load.
 */
package id.co.solvolia.core.config;

import id.co.solvolia.core.Core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Level;

public class ConfigLoader {

	public static Properties load(String path) throws IOException {
		return load(path, null);
	}

	public static Properties load(String path, Class<?> clz)
			throws IOException {
		if (clz == null) {
			clz = Environtment.class;
		}
		// The class loader resolves the path against the classpath root, not against the package
		// of clz.
		InputStream is = clz.getClassLoader().getResourceAsStream(path);
		if (is == null) {
			LogFactory.writeLog(Core.LOGGER, Level.ERROR,
					"Cannot find file specified (" + path + ")",
					new IOException(), ConfigLoader.class);
			throw new IOException("Cannot find file specified (" + path + ")");
		}
		Properties p = new Properties();

		try {
			p.load(is);
		} catch (IOException e) {
			// The exception is rethrown unchanged; the catch exists only so that finally closes
			// the stream on both paths.
			throw e;
		} finally {
			if (is != null)
				is.close();
		}

		return p;
	}
	
	public static Properties loadFromResourceRef(Properties coreResourceRef,
			String filenameProperty, String lang) throws IOException {
		return loadFromResourceRef(coreResourceRef, filenameProperty, lang,
				null);
	}
	
	public static Properties loadFromResourceRef(Properties coreResourceRef,
			String filenameProperty, String lang, Class<?> clz)
			throws IOException {
		Properties result = null;
		// Used only in the log message; it is overwritten before any IOException can occur.
		String filename = "config file";
		try {
			filename = coreResourceRef.getProperty(filenameProperty);
			
			// With base "message", lang "en" yields "message_en.properties", and a null or blank
			// lang yields "message.properties". A missing key leaves filename null, so it becomes
			// "null.properties", and load looks that up as given. The trim applies only to this
			// test; the untrimmed lang is appended.
			if (lang != null && lang.trim().length() > 0) {
				filename += "_" + lang + ".properties";
			} else {
				filename += ".properties";
			}
			result = load(filename, clz);
		} catch (IOException e) {
			LogFactory.writeLog(Core.LOGGER, Level.ERROR,
					"file not found. Unable to load " + filename, e,
					ConfigLoader.class);
			throw e;
		}

		return result;
	}
	
}
