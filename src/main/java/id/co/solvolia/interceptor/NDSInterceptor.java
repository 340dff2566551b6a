package id.co.solvolia.interceptor;

/**
 * Holds the logger name used by the interceptors.
 */
public class NDSInterceptor {
	
	public static final String LOGGER = "id.co.solvolia.jfx.web.interceptor";

}
