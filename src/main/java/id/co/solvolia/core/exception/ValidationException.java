/*
 * Carries a message code and optional substitution arguments for a validation failure. The code
 * also serves as the exception's own message, and callers read the code and parameters back to
 * resolve the wording themselves.
 */
package id.co.solvolia.core.exception;

import id.co.solvolia.core.message.MessagesFactory;

public class ValidationException extends Exception {
	private static final long serialVersionUID = 1466504879739726885L;
	String messageCode = "";
	MessagesFactory messageFactory = null;
	/**
	 * Parameter of additional message.
	 */
	String[] args = null;

	public ValidationException(String messageCode) {
		super(messageCode); // Super terhadap variable msg
		this.messageCode = messageCode;
	}

	public ValidationException(String messageCode, String[] args) {
		super(messageCode);
		this.messageCode = messageCode;
		this.args = args;
	}

	public ValidationException(String messageCode, Throwable e) {
		super(messageCode, e);
		this.messageCode = messageCode;
	}

	public ValidationException(String messageCode, String[] args, Throwable e) {
		super(messageCode, e);
		this.messageCode = messageCode;
		this.args = args;
	}

	/**
	 * @return A message from message factory by code given.
	 */
	@Deprecated
	protected String getUserMessage() {
		// With arguments, the three-argument lookup replaces each {i} placeholder with args[i];
		// without them, the key-only form uses the default language.
		if (args == null) {
			return MessagesFactory.getMessage(messageCode);
		} else {
			return MessagesFactory.getMessage(messageCode, null, args);
		}
	}

	public String getCode() {
		return messageCode;
	}

	public String[] getParams() {
		return args;
	}
}
