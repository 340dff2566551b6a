/*
 * Struts 2 tests of the interceptors and the JSON exception action, each driving one request
 * through the test struts.xml. login puts a UserSession holding user ana into the HTTP session.
 * moduleSession reads the "MODULESESSION" table, and pushed reads the exception bean on top of the
 * value stack. The tests cover a fresh module session, a missing user session, validation errors,
 * saved failures, and the failure kept for a JSON request.
 */
package id.co.solvolia.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.opensymphony.xwork2.ActionSupport;

import id.co.solvolia.TestEnv;
import id.co.solvolia.beans.BasicUser;
import id.co.solvolia.beans.JndsException;
import id.co.solvolia.core.exception.ValidationException;
import id.co.solvolia.error_management.ErrorManagementFcd;
import id.co.solvolia.session.UserSession;

import java.util.Hashtable;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the interceptors and the JSON exception action in Struts 2 with the test struts.xml.
 */
public class InterceptorTest extends StrutsJUnit4TestCase<InterceptorTest.TestAction> {

	/** A caller's action. */
	public static class TestAction extends ActionSupport {
		/**
		 * Static, so the test can see whether an action instance ran; it is reset before it is
		 * checked.
		 */
		static boolean ran;

		public String execute() {
			ran = true;
			return SUCCESS;
		}

		/**
		 * Its key and arguments are expected to become a translated action error.
		 */
		public String invalid() throws ValidationException {
			throw new ValidationException("field.too.long", new String[] { "name", "20" });
		}

		public String fail() {
			throw new IllegalStateException("boom");
		}
	}

	@BeforeClass
	public static void boot() throws Exception {
		TestEnv.setup();
	}

	private UserSession login() {
		BasicUser user = new BasicUser();
		user.setUserId("ana");
		// a caller's UserSession subclass
		UserSession userSession = new UserSession() {
		};
		userSession.setUser(user);
		// Stored under the key the interceptors read; without it the result is expected to be the
		// expired page.
		request.getSession().setAttribute(UserSession.USERSESSION, userSession);
		return userSession;
	}

	private Hashtable<?, ?> moduleSession() {
		return (Hashtable<?, ?>) request.getSession().getAttribute("MODULESESSION");
	}

	private JndsException pushed() {
		return (JndsException) ServletActionContext.getValueStack(request).peek();
	}

	@Test
	public void moduleSessionIsFreshAndTheUserIsTrackedOnTheModule() throws Exception {
		UserSession userSession = login();
		// A stale module session holding an old exception, expected to be replaced by a new, empty
		// one.
		Hashtable<String, Object> stale = new Hashtable<String, Object>();
		stale.put("JSONEXCEPTION", new Exception("old"));
		request.getSession().setAttribute("MODULESESSION", stale);
		// The onModule parameter is expected to be copied onto the logged-in user.
		request.setParameter("onModule", "sales");
		executeAction("/work.action");
		assertNotSame(stale, moduleSession());
		assertTrue(moduleSession().isEmpty());
		assertEquals("sales", userSession.getUser().getOnModule());
		assertEquals("/done.jsp", response.getForwardedUrl());
	}

	@Test
	public void withoutAUserSessionTheResultIsExpired() throws Exception {
		TestAction.ran = false;
		executeAction("/work.action");
		assertEquals("/expired.jsp", response.getForwardedUrl());
		// Without a user session the action is expected not to run at all.
		assertFalse(TestAction.ran);
	}

	@Test
	public void validationFailureGoesToInputWithTheActionError() throws Exception {
		login();
		// With request_locale id, the action error is expected in Indonesian.
		request.setParameter("request_locale", "id");
		executeAction("/invalid.action");
		assertEquals("/input.jsp", response.getForwardedUrl());
		assertTrue(getAction().getActionErrors().contains("Kolom name melebihi 20 karakter"));
	}

	@Test
	public void otherFailureIsSavedAndPushedOnTheStack() throws Exception {
		login();
		request.setParameter("onModule", "purchasing");
		executeAction("/fail.action");
		assertEquals("/error.jsp", response.getForwardedUrl());
		String errorCode = pushed().getErrorCode();
		assertNotNull(errorCode);
		// The pushed code is expected to find the saved row, with its user, module and stack
		// trace.
		JndsException saved = ErrorManagementFcd.getDetail(errorCode);
		assertEquals("ana", saved.getCreateBy());
		assertEquals("purchasing", saved.getOnModule());
		assertTrue(saved.getStacktrace().contains("IllegalStateException: boom"));
	}

	@Test
	public void failedJsonRequestKeepsTheExceptionForTheJsonExceptionAction() throws Exception {
		login();
		executeAction("/failJson.action");
		assertEquals("/error.jsp", response.getForwardedUrl());
		// A failed JSON request is expected to keep its exception under JSONEXCEPTION instead of
		// saving it.
		assertEquals("boom", ((Exception) moduleSession().get("JSONEXCEPTION")).getMessage());

		// the kept exception is thrown again, then saved and shown as any other error
		finishExecution();
		executeAction("/jsonException.action");
		assertEquals("/error.jsp", response.getForwardedUrl());
		assertTrue(pushed().getStacktrace().startsWith("java.lang.IllegalStateException: boom"));
		// Once thrown again, the kept exception is expected to be removed from the module session.
		assertTrue(moduleSession().isEmpty());

		finishExecution();
		// With no kept exception, the status code and the response text are expected to build a
		// new Exception, whose message starts the stack trace.
		request.setParameter("statusCode", "500");
		request.setParameter("responseText", "Oops");
		executeAction("/jsonException.action");
		assertTrue(pushed().getStacktrace().startsWith("java.lang.Exception: [Status Code : 500] - Oops"));
	}
}
