package id.co.solvolia.interceptor;

/**
 * Holds the logger name used by the interceptors.
 */
public class NDSInterceptor {
	
	/**
	 * Same name the interceptors pass as a literal to their loggers.
	 */
	public static final String LOGGER = "id.co.solvolia.jfx.web.interceptor";

}
