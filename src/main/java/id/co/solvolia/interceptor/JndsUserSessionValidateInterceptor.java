/*
 * Lets the action chain run only when the HTTP session holds a user session; otherwise it returns
 * the result name "expired" without invoking anything further, and it logs the result in both
 * cases.
 */
package id.co.solvolia.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.opensymphony.xwork2.util.logging.LoggerFactory;

import id.co.solvolia.session.UserSession;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.StrutsStatics;

/**
 * 
 * Interceptor to handle a user session
 */
public class JndsUserSessionValidateInterceptor implements Interceptor {

	private static final long serialVersionUID = -7763857528907058023L;

	/*
	 * (non-Javadoc)
	 * @see com.opensymphony.xwork2.interceptor.Interceptor#destroy()
	 */
	public void destroy() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.opensymphony.xwork2.interceptor.Interceptor#init()
	 */
	public void init() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.opensymphony.xwork2.interceptor.Interceptor#intercept(com.opensymphony.xwork2.ActionInvocation)
	 */
	public String intercept(ActionInvocation invocation) throws Exception {
		HttpServletRequest request= (HttpServletRequest) invocation.getInvocationContext().get(StrutsStatics.HTTP_REQUEST);
		// getSession() creates a session when none exists, so a first request reaches the null
		// check and gets "expired".
		Object userSession= request.getSession().getAttribute(UserSession.USERSESSION);
		
		String result="";

		// check if the user has a session
		if(userSession==null){
			// The action and all later interceptors are skipped for this request.
			result = "expired";
		}else{
			result =invocation.invoke();
		}
		LoggerFactory.getLogger(NDSInterceptor.LOGGER).info("Validate Session...<result : " + result + ">", this.getClass().getName());
		return result; 
	}

}
