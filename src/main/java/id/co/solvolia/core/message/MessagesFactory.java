package id.co.solvolia.core.message;

import id.co.solvolia.core.Core;
import id.co.solvolia.core.config.ConfigLoader;
import id.co.solvolia.core.config.LogFactory;
import id.co.solvolia.core.setting.DefaultSetting;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Level;

/**
 * Load message properties file and retrieve message by key
 * 
 */
public class MessagesFactory {
	// Message properties keyed by language.
	private static Hashtable<String, Properties> messagesResources = null;
	/**
	 * Resource references given to setup, read every time a language is loaded.
	 */
	private static Properties coreResourceRefLocal = null;

	/**
	 * To setup message factory
	 * 
	 * @param coreResourceRef
	 */
	public static void setup(Properties coreResourceRef) {
		coreResourceRefLocal = coreResourceRef;
		loadResource();
	}

	/**
	 * To load resource by getting lang.
	 */
	private static void loadResource() {
		loadResource(DefaultSetting.getLang());
	}

	/**
	 * To load message resource properties file.
	 * 
	 * @param lang
	 */
	private static void loadResource(String lang) {
		LogFactory.writeLog(Core.LOGGER, Level.INFO,
				"registering message properties file with lang " + lang, null,
				MessagesFactory.class);
		if (messagesResources == null) {
			messagesResources = new Hashtable<String, Properties>();
		}
		try { // Load the message file for the given language.
			Properties p = null;
			p = ConfigLoader.loadFromResourceRef(coreResourceRefLocal,
					Core.MESSAGE_RESOURCE, lang);
			messagesResources.put(lang, p);
		} catch (IOException e) {
			try { // If loading resource failed, then try to load message file
					// without lang.
				Properties p = ConfigLoader.loadFromResourceRef(
						coreResourceRefLocal, Core.MESSAGE_RESOURCE,
						null);
				// The language-less file is stored under the requested language, so later lookups
				// for it reuse that file.
				messagesResources.put(lang, p);
			} catch (IOException e1) {
				// If both loads fail, nothing is stored, so each lookup retries the load and then
				// falls back to the key.
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Get message by keyCode as previosly set in message bundle file
	 * 
	 * @param key
	 * @return A message from properties file.
	 */
	public static String getMessage(String key) {
		return getMessage(key, null);
	}

	/**
	 * @param key
	 * @param lang
	 * @return A message from properties file with language given.
	 */
	public static String getMessage(String key, String lang) {
		return getMessage(key, lang, null);
	}

	/**
	 * @param key
	 * @param lang
	 * @param args
	 * @return String
	 */
	public static String getMessage(String key, String lang, String[] args) {
		String message = null;
		// A null language is the configured default; "SERVER" resolves to the JVM's user.language.
		String language = lang == null ? DefaultSetting.getLang() : DefaultSetting.getLang(lang);

		// Requires setup to have run first, because the map is only created inside loadResource.
		if (messagesResources.get(language) == null)
			loadResource(language);

		Properties messageProperties = messagesResources.get(language);

		if (messageProperties == null)
			message = null;
		else
			message = messageProperties.getProperty(key);

		LogFactory.writeLog(Core.LOGGER, Level.INFO,
				"Get message with key [" + key + "]. ==> " + message, null,
				MessagesFactory.class);

		// Arguments are substituted only into a found message. For example, "Field {0} exceeds
		// {1}" with ["name","20"] gives "Field name exceeds 20". A null key with no message
		// returns null.
		if (args == null || message == null || message.length() <= 0) {
			// Fall back to the key when no message is found.
			if ((message == null || message.length() <= 0) && key != null)
				message = key;
		} else {
			for (int i = 0; i < args.length; i++) {
				message = message.replace("{" + i + "}", args[i]);
			}
		}

		return message;
	}
}
