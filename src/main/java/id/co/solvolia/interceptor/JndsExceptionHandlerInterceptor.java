package id.co.solvolia.interceptor;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.config.entities.ResultConfig;
import com.opensymphony.xwork2.interceptor.Interceptor;

import id.co.solvolia.beans.JndsException;
import id.co.solvolia.core.config.LogFactory;
import id.co.solvolia.core.exception.ValidationException;
import id.co.solvolia.error_management.ErrorManagementFcd;
import id.co.solvolia.session.JndsSession;
import id.co.solvolia.session.UserSession;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Level;
import org.apache.struts2.StrutsStatics;

/**
 * ExceptionHandlerInterceptor handles exceptions thrown in the action
 * invocation flow.
 * <p/>
 * A {@link ValidationException} is added to the action errors and leads to the
 * input result; any other exception is saved or passed on and leads to the
 * error result.
 */
public class JndsExceptionHandlerInterceptor implements Interceptor {
	
	private static final long serialVersionUID = -3071361244211462413L;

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

	/**
     * Intercept the execution of the action.
     *
     * @param invocation the action invocation
     * @return the result of invoking the action, <tt>input</tt> on a validation
     *         error or <tt>error</tt> on any other exception
     * @throws Exception any system-level error
     * @see ActionInvocation#invoke
     */
	public String intercept(ActionInvocation invocation) throws Exception {
		String result = null;
        try {
            // Runs the rest of the interceptor chain and the action.
            result = invocation.invoke();
        } catch (ValidationException e) {
            // Assumes the action extends ActionSupport; any other action makes this cast fail.
            ActionSupport actionSupport = (ActionSupport) invocation.getAction();
            // The message text is looked up by the exception's code and filled with its
            // parameters.
            actionSupport.addActionError(actionSupport.getText(e.getCode(), e.getParams()));
            return Action.INPUT;
        }catch (Exception e) {
        	// An exception thrown here leaves intercept instead of the error result.
        	saveExceptionIfResultJson(invocation, e);
        	return Action.ERROR;
		}
        
        return result;
	}
	
	/**
	 * If the result type is JSON the exception is put in the module session so it
	 * can be sent to the response by a different way; otherwise it is saved and
	 * pushed on the value stack.
	 * 
	 * @param invocation
	 * @param e
	 * @throws Exception
	 */
	private void saveExceptionIfResultJson(ActionInvocation invocation, Exception e) throws Exception{

		HttpServletRequest request= (HttpServletRequest) invocation.getInvocationContext().get(StrutsStatics.HTTP_REQUEST);
		// Expected to be set by JndsModuleSessionInterceptor earlier in the chain; if it is
		// absent, the put below throws.
		Hashtable moduleSession = (Hashtable) request.getSession().getAttribute(JndsSession.MODULE_SESSION);

		//get ResultConfig and check its className (JSONResult)
		ActionConfig config = invocation.getProxy().getConfig();
		// Only the success result's class name decides whether the response is JSON.
		ResultConfig successResultConfig = config.getResults().get("success");
		if(successResultConfig != null && successResultConfig.getClassName().contains("JSONResult")){
			LogFactory.writeLog(NDSInterceptor.LOGGER, Level.INFO, "An Error occured for result type json, do trick.");
			moduleSession.put(JndsSession.JSON_EX, e);
			request.getSession().setAttribute(JndsSession.MODULE_SESSION, moduleSession);
		}else{
			JndsException jndsEx = new JndsException(e);
			// A missing user session or a failed save is printed and ignored, so the error result
			// still follows with the unsaved exception.
			try {
				UserSession userSession = (UserSession) request.getSession().getAttribute(UserSession.USERSESSION);
				jndsEx.setActor(userSession.getUser());
				jndsEx = ErrorManagementFcd.saveError(jndsEx);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			LogFactory.writeLog(NDSInterceptor.LOGGER, Level.ERROR, "System Error : " + e.getMessage(), e, JndsExceptionHandlerInterceptor.class);
			// After a successful save the pushed exception carries the new error code for the
			// error page.
			invocation.getStack().push(jndsEx);
		}
		
	}
	
}
