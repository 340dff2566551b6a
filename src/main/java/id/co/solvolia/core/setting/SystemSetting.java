/*
 * Holds system setting properties loaded through ConfigLoader from a resource reference, passing
 * along an optional class for loading. setup stores both and loads at once; get loads lazily if
 * that has not happened.
 */
package id.co.solvolia.core.setting;

import id.co.solvolia.core.Core;
import id.co.solvolia.core.config.ConfigLoader;

import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

/**
 * Contains class of setup service.
 * 
 */
public class SystemSetting implements Serializable {
	private static Properties setting = null;
	private static Class<?> classloader = null;
	private static Properties coreResourceRefLocal = null;

	public static void setup(Properties coreResourceRef) {
		setup(coreResourceRef, null);
	}

	public static void setup(Properties coreResourceRef, Class<?> clz) {
		classloader = clz;
		coreResourceRefLocal = coreResourceRef;
		loadResource();
	}

	/**
	 * A failed load prints the trace and leaves setting as it was.
	 */
	private static void loadResource() {
		try {
			setting = ConfigLoader.loadFromResourceRef(coreResourceRefLocal,
					Core.SYSTEM_SETTING_RESOURCE, null, classloader);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads on first use if setup never ran or its load failed; if setting is still null
	 * afterwards, getProperty throws NullPointerException.
	 */
	public static String get(String key) {
		if (setting == null)
			loadResource();
		return setting.getProperty(key);
	}
}
