/*
 * Gives each request passing through it a fresh, empty Hashtable as its module session, dropping
 * whatever an earlier request stored there. It also records a non-blank onModule parameter on the
 * session user, and only then invokes the rest of the chain. JndsExceptionHandlerInterceptor later
 * puts exceptions from JSON results into this Hashtable, so it depends on the attribute set here.
 */
package id.co.solvolia.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.opensymphony.xwork2.util.logging.LoggerFactory;

import id.co.solvolia.session.JndsSession;
import id.co.solvolia.session.UserSession;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.StrutsStatics;

public class JndsModuleSessionInterceptor implements Interceptor {

	private static final long serialVersionUID = -672416582609581593L;

	@Override
	public void destroy() {
	}

	@Override
	public void init() {
	}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		
		HttpServletRequest request = (HttpServletRequest) invocation.getInvocationContext().get(StrutsStatics.HTTP_REQUEST);
        HttpSession session = request.getSession();
        
        /** 
         * Create new module session here for
         * all new request that intercepting via this action
         * */
        session.setAttribute(JndsSession.MODULE_SESSION, new Hashtable());
        LoggerFactory.getLogger(NDSInterceptor.LOGGER).info("MODULE SESSION CREATED", this.getClass().getName());
        
        /**
         * Then track user whenever this action intercept his request
         * */
        String onModule = request.getParameter("onModule");
        // A missing or blank onModule leaves the previously tracked module in place.
        if(onModule != null && onModule.trim().length() > 0){
        	// A UserSession must already be in the session here, since its user is read directly.
        	UserSession userSession = (UserSession) session.getAttribute(UserSession.USERSESSION);
	        userSession.getUser().setOnModule(onModule);
	        session.setAttribute(UserSession.USERSESSION, userSession);
	        LoggerFactory.getLogger(NDSInterceptor.LOGGER).info("User tracked on module : " + onModule, this.getClass().getName());
        }

        String result = invocation.invoke();

        return result;
	}

}
