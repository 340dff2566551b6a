/*
 * Wraps a failure with a user-facing message looked up by message code, keeping an underlying
 * exception for technical detail. Every constructor goes through init; the two without a cause
 * build one whose text is the looked-up message.
 */
package id.co.solvolia.core.exception;

import id.co.solvolia.core.message.MessagesFactory;

public class GeneralException extends Exception {
	String message = "";
	MessagesFactory messageFactory = null;
	Exception e = null;

	public GeneralException(String messageCode) {
		init(messageCode, null, new Exception(MessagesFactory
				.getMessage(messageCode)));
	}

	public GeneralException(String messageCode, String[] args) {
		init(messageCode, args, new Exception(MessagesFactory
				.getMessage(messageCode)));
	}

	public GeneralException(String messageCode, Exception e) {
		init(messageCode, null, e);
	}

	public GeneralException(String messageCode, String[] args, Exception e) {
		init(messageCode, args, e);
	}

	private void init(String messageCode, String[] args, Exception e) {
		message = MessagesFactory.getMessage(messageCode, null, args);
		// When the lookup gives blank text and a non-blank code was passed, the cause's own
		// message is used; without a code, a fixed generic text is used.
		if (message == null || message.trim().length() == 0)
			if (messageCode != null && messageCode.trim().length() > 0)
				message = e.getMessage();
			else
				message = "Unexpected Problem";
		this.e = e;
	}

	public String getTechincalMessage() {
		return e.getMessage();
	}

	public String getMessage() {
		return message;
	}

	public Exception getOriginalException() {
		return e;
	}

	/**
	 * Prints the wrapped cause's trace instead of this exception's own.
	 */
	public void printStackTrace() {
		e.printStackTrace();
	}
}
