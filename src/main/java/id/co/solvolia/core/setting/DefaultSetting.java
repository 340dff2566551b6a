package id.co.solvolia.core.setting;

/**
 * Identify System Resource's properties file by its key and retrieve value by
 * corresponding key.
 * 
 */
public class DefaultSetting {
	public static final String DEFAULT_LANG = "application.default.lang";
	public static final String PAGING = "application.paging.row.per.page";

	/**
	 * To get language by loading language from System Setting.
	 * 
	 * @return The default Language.
	 */
	public static String getLang() {
		return getLang(SystemSetting.get(DEFAULT_LANG));
	}

	/**
	 * To get language.
	 * 
	 * @param lang
	 * @return The default Language
	 */
	public static String getLang(String lang) {
		// A null or "SERVER" setting means the JVM's default language from user.language.
		if (lang == null || lang.equals("SERVER"))
			return System.getProperty("user.language");
		else
			return lang;
	}

	/**
	 * To get paging from System Setting as previosly set in local resource.
	 * 
	 * @return The default paging
	 */
	public static Integer getPaging() {
		String paging = SystemSetting.get(PAGING);
		// A missing or blank setting yields 0; a non-numeric value throws NumberFormatException.
		if (paging == null || paging.trim().length() <= 0)
			return 0;
		return Integer.parseInt(paging);
	}
}
