package id.co.solvolia.beans;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.sql.Timestamp;

/**
 * One stored exception, table ms_exception. Each getter is a column, so this bean holds no other
 * getters.
 */
public class JndsException implements Serializable {

	private static final long serialVersionUID = 1L;

	private String errorCode;
	private String stacktrace;
	private String createBy;
	private Timestamp createDate;
	private String onModule;

	public JndsException() {
	}

	public JndsException(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Keeps the printed stack trace of e.
	 */
	public JndsException(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		this.stacktrace = sw.toString();
	}

	/**
	 * The creator and the module are taken from the user.
	 */
	public void setActor(BasicUser user) {
		this.createBy = user.getUserId();
		this.onModule = user.getOnModule();
	}

	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getStacktrace() {
		return stacktrace;
	}
	public void setStacktrace(String stacktrace) {
		this.stacktrace = stacktrace;
	}
	public String getCreateBy() {
		return createBy;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public Timestamp getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}
	public String getOnModule() {
		return onModule;
	}
	public void setOnModule(String onModule) {
		this.onModule = onModule;
	}
}
