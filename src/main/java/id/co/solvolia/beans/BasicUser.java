package id.co.solvolia.beans;

import java.io.Serializable;

/**
 * The logged-in user kept in the user session, with the module the user is on.
 */
public class BasicUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String onModule;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOnModule() {
		return onModule;
	}

	public void setOnModule(String onModule) {
		this.onModule = onModule;
	}
}
