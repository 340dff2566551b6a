/*
 * Holds the state of one logged-in user: the user bean, login time, client IP, privilege names,
 * allowed paths and the servlet HttpSession it belongs to. The class is abstract, so a subclass
 * supplies the concrete session type, and USERSESSION is the key it is stored under.
 */
package id.co.solvolia.session;

import id.co.solvolia.beans.BasicUser;

import java.sql.Timestamp;
import java.util.ArrayList;

import javax.servlet.http.HttpSession;

public abstract class UserSession{

	/**
	 * Key for storing and finding this object among session attributes.
	 */
	public static final String USERSESSION = "USERSESSION";
	
	private BasicUser user;
	
	private Timestamp loginTime;
	
	private String userIp;
	
	private ArrayList<String> listPrivilege;
	
	private String[] listAllowedPath;
		
	private HttpSession currentSession;
	
	public HttpSession getCurrentSession() {
		return currentSession;
	}

	public void setCurrentSession(HttpSession currentSession) {
		this.currentSession = currentSession;
	}

	public BasicUser getUser() {
		return user;
	}

	public void setUser(BasicUser user) {
		this.user = user;
	}

	public Timestamp getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(Timestamp loginTime) {
		this.loginTime = loginTime;
	}
	
	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so a caller's changes show up in this session.
	 */
	public ArrayList<String> getListPrivilege() {
		return listPrivilege;
	}

	public void setListPrivilege(ArrayList<String> listPrivilege) {
		this.listPrivilege = listPrivilege;
	}

	/**
	 * Returns the stored array itself, so edits to its elements reach this session.
	 */
	public String[] getListAllowedPath() {
		return listAllowedPath;
	}

	public void setListAllowedPath(String[] listAllowedPath) {
		this.listAllowedPath = listAllowedPath;
	}	
}
