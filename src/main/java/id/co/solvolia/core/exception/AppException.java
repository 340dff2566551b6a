package id.co.solvolia.core.exception;

/**
 * Application failure that carries only a message, e.g. a table whose metadata was never cached.
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(String message) {
		super(message);
	}
}
