/*
 * Turns a failed JSON request into a thrown exception so that Struts exception handling can
 * process it. Struts injects the request and response through the two setters before execute runs.
 * execute prefers an exception already stored in the session's module hashtable under
 * JndsSession.JSON_EX. Otherwise it builds a new one from the statusCode and URL-encoded
 * responseText parameters. It never returns normally.
 */
package id.co.solvolia;

import com.opensymphony.xwork2.ActionSupport;

import id.co.solvolia.session.JndsSession;

import java.net.URLDecoder;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class JndsJsonExceptionHandler extends ActionSupport implements ServletRequestAware, ServletResponseAware {
	private static final long serialVersionUID = 8267659972143299297L;
	HttpServletRequest request;
	HttpServletResponse response;
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}
	@SuppressWarnings("unchecked")
	public String execute() throws Exception {
		String statusCode = request.getParameter("statusCode");
		String encRT = request.getParameter("responseText");
		
		// Stays empty when responseText is absent, so the message then ends with "] - ".
		String responseText="";
		if (encRT!=null) {
			responseText = URLDecoder.decode(encRT,"UTF-8");
		}
		
		Hashtable<Object, Object> moduleSession = (Hashtable<Object, Object>) request.getSession().getAttribute(JndsSession.MODULE_SESSION);
		Exception ex = null;
		// The stored exception is removed after it is read, so it is thrown only once and a later
		// call falls back to a message built from the parameters.
		if (moduleSession!=null && moduleSession.get(JndsSession.JSON_EX)!=null) {
			ex= (Exception) moduleSession.get(JndsSession.JSON_EX);
			moduleSession.remove(JndsSession.JSON_EX);
		} else {
			// For example, statusCode "500" and responseText "Not%20Found" give "[Status Code :
			// 500] - Not Found". A missing statusCode appears as "null".
			ex = new Exception("[Status Code : " + statusCode + "] - " + responseText);
		} 
		
		throw ex;
	}
}
