package id.co.solvolia.session;

import java.io.Serializable;

/**
 * Constant Used by jNDS
 *
 */
public class JndsSession implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable when the class is rebuilt.
	 */
	private static final long serialVersionUID = 685246388838479128L;
	/**
	 * Key for Module Session
	 */
	public static final String MODULE_SESSION = "MODULESESSION";
	/**
	 * Key for Exception Session
	 */
	public static final String JSON_EX = "JSONEXCEPTION";
}
