/*
 * Holds constant keys: the logger name passed to LogFactory, and the property names looked up in
 * the core resource reference properties.
 */
package id.co.solvolia.core;

public class Core {
	public final static String LOGGER="id.co.solvolia.core";
	public static final String APP_CORE_RESOURCE_REFERENCE = "resources";
	
	/**
	 * Keys below are built on this prefix; for example, RESOURCE_LOCATION becomes
	 * "core.resource.location".
	 */
	public static final String CORE_RESOURCES = "core.resource.";
	public static final String RESOURCE_LOCATION = CORE_RESOURCES+"location";
	public static final String SQL_RESOURCE_LOCATION = CORE_RESOURCES+"location.sql";
	public static final String MESSAGE_RESOURCE = CORE_RESOURCES+"message.file";
	public static final String SYSTEM_SETTING_RESOURCE = CORE_RESOURCES+"system.setting.file";
	
	/**
	 * These two keys do not use the core.resource. prefix.
	 */
	public static final String MODULE_ACCESS = "core.module-access.file";
	public static final String ACCESS_PATH = "core.access-path.file";
}
