/*
 * Reads a log4j properties file from the classpath and applies it with
 * PropertyConfigurator.configure. A missing file or a read error is logged through LogFactory and
 * never thrown, so callers continue with whatever log4j configuration was already in place.
 */
package id.co.solvolia.core.config;

import id.co.solvolia.core.Core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.PropertyConfigurator;

public class Log4jLoader {

	public static void load(String filename) {
		load(filename, null);
	}

	public static void load(String filename, Class<?> clz) {
		if (clz == null) {
			clz = Log4jLoader.class;
		}
		// Defaults to Log4jLoader's class loader, so the name is resolved against the classpath
		// root.
		InputStream is = clz.getClassLoader().getResourceAsStream(filename);
		if (is != null) {
			Properties p = new Properties();
			
			try {
				p.load(is);
				PropertyConfigurator.configure(p);
			} catch (IOException e) {
				// The message names log4j.properties whatever filename was passed, and the
				// IOException itself is not attached.
				LogFactory.writeLog(Core.LOGGER, Level.ERROR,
						"Failed to load log4j.properties");
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		} else {
			LogFactory.writeLog(Core.LOGGER, Level.ERROR, "NULL Input Stream when loading the log4j.properties file");
		}
		
	}

}
