/*
 * JUnit tests of the core layer: bootstrap, messages and their fallbacks, settings, Spring bean
 * lookup, XPath reads of SQL documents, scheduler time arithmetic, the scheduler manager, and the
 * sample main program. Several tests call TestEnv.setup, which boots the library once per JVM. The
 * bootstrap test calls Environtment.setup directly, so it also runs against an already booted
 * library. Tests that change JVM-wide state, the user.language property or System.out, put it back
 * in a finally block.
 */
package id.co.solvolia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import id.co.solvolia.TestEnv;
import id.co.solvolia.core.config.Environtment;
import id.co.solvolia.core.context.ContextLoader;
import id.co.solvolia.core.exception.AppException;
import id.co.solvolia.core.exception.GeneralException;
import id.co.solvolia.core.message.MessagesFactory;
import id.co.solvolia.core.scheduler.Scheduler;
import id.co.solvolia.core.scheduler.SchedulerManager;
import id.co.solvolia.core.setting.DefaultSetting;
import id.co.solvolia.core.setting.SystemSetting;
import id.co.solvolia.core.sqldocument.SQLDocumentFactory;
import id.co.solvolia.core.xml.DOM.DOMAccess;
import id.co.solvolia.dbaccess.connection.implement.DataSourceJndiImpl;
import id.co.solvolia.dbaccess.sqlpaging.implement.SQLPagingMicrosoftSqlServerImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.junit.Test;
import org.w3c.dom.Document;

public class CoreTest {

	@Test
	public void bootstrapLoadsSettingsMessagesAndSqlDocuments() throws Exception {
		// Bypasses TestEnv's once-only guard, so the full bootstrap runs even after another test
		// has booted the library.
		Environtment.setup(TestEnv.webappDir());
		assertNotNull(SQLDocumentFactory.getDocument("Sample"));
		assertEquals("Please log in", MessagesFactory.getMessage("text.login"));
		assertEquals("10", SystemSetting.get(DefaultSetting.PAGING));
	}

	@Test
	public void messagesFallBackFillArgumentsAndGiveUnknownKeysBack() throws Exception {
		TestEnv.setup();
		// No messages exist for "fr", so the English text is expected.
		assertEquals("Please log in", MessagesFactory.getMessage("text.login", "fr"));
		// An unknown key is expected back unchanged, not null.
		assertEquals("no.such.key", MessagesFactory.getMessage("no.such.key"));
		// The arguments fill the placeholders in order, name and then 20, in the Indonesian text.
		assertEquals("Kolom name melebihi 20 karakter",
				MessagesFactory.getMessage("field.too.long", "id", new String[] { "name", "20" }));
		// The exception's message is expected to be looked up by its key, not kept as the raw key.
		assertEquals("Unable to save the exception", new GeneralException("save.exception").getMessage());

		// without a language the configured one (en) is used, not the JVM's
		String jvmLanguage = System.getProperty("user.language");
		// Sets the JVM language to Indonesian to show that the configured default, en, wins over
		// it.
		System.setProperty("user.language", "id");
		try {
			assertEquals("Please log in", MessagesFactory.getMessage("text.login"));
		} finally {
			System.setProperty("user.language", jvmLanguage);
		}
	}

	@Test
	public void settingsComeFromTheFile() throws Exception {
		TestEnv.setup();
		assertEquals("en", DefaultSetting.getLang());
		assertEquals(Integer.valueOf(10), DefaultSetting.getPaging());
	}

	@Test
	public void springBeansFromAFileAndFromTheDefaultContext() {
		DataSourceJndiImpl jndi = (DataSourceJndiImpl) ContextLoader.getBean("test-beans.xml", "jndiSource");
		assertEquals("java:comp/env/jdbc/app", jndi.getListJNDI().get("app"));
		assertTrue(ContextLoader.getBean("h2") instanceof SQLPagingMicrosoftSqlServerImpl);
	}

	@Test
	public void sqlDocumentsAreReadWithXPath() throws Exception {
		TestEnv.setup();
		HashMap<String, Object> streams = new HashMap<String, Object>();
		streams.put("Extra.XML", new ByteArrayInputStream(
				"<data-access><statement id=\"a\">SELECT 1</statement><statement id=\"b\"><![CDATA[SELECT 2 < 3]]></statement></data-access>".getBytes("UTF-8")));
		SQLDocumentFactory.load(Environtment.getCoreResourceReference(), streams);
		Document doc = SQLDocumentFactory.getDocument("extra");
		assertEquals("SELECT 2 < 3", DOMAccess.singleValueOf(doc, "/data-access/statement[@id='b']"));
		// One value is expected per matched node, and there are two statement elements.
		assertEquals(2, DOMAccess.listValueOf(doc, "/data-access/statement").length);
		// The earlier "sample" document is expected to still be loaded after the extra one was
		// added.
		assertEquals("SELECT count(0) FROM doc_items",
				DOMAccess.singleValueOf(SQLDocumentFactory.getDocument("sample"), "/data-access/statement[@id='count']"));
	}

	/**
	 * Minimal scheduler whose run and reschedule do nothing, so the manager can be tested without
	 * real work.
	 */
	static class Job extends Scheduler {
		Job(String name) {
			// Uses the current time as the start time; these tests never run the job.
			super(name, new Date());
		}

		public void run() {
		}

		public void reschedule() throws AppException {
		}
	}

	@Test
	public void schedulerTimesAndTheManagerKeepTheLastOfAName() {
		// Tuesday 10 March 2026, 10:30
		Calendar cal = new GregorianCalendar(2026, Calendar.MARCH, 10, 10, 30, 15);
		// DAY with interval 1 at 8:00:00 moves 10:30:15 to 8:00:00 on the next day. The
		// day-of-week argument is null because DAY does not use it.
		Scheduler.setSchedulerTime(cal, "DAY", "1", null, "8", "0", "0");
		assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 11, 8, 0, 0).getTime(), cal.getTime());
		// cal now holds the Wednesday set by the line above. WEEK with Monday is expected to move
		// it five days ahead, to Monday at 9:00:00.
		Scheduler.setSchedulerTime(cal, "WEEK", "1", String.valueOf(Calendar.MONDAY), "9", "0", "0");
		assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 16, 9, 0, 0).getTime(), cal.getTime());

		Job first = new Job("nightly");
		Job second = new Job("nightly");
		// Both jobs share the name "nightly", so the second one takes the first one's place.
		SchedulerManager.addNew(first);
		SchedulerManager.addNew(second);
		assertSame(second, SchedulerManager.getRunningScheduler().get("nightly"));
		// The replaced first job is expected to be kept as the last scheduler of that name.
		assertSame(first, SchedulerManager.getLastScheduler().get("nightly"));
	}

	@Test
	public void readmeExamplePrintsTheLoginText() {
		// Keeps the real stream so the finally block can put it back even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			id.co.solvolia.core.config.test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The sample main is expected to print the login text after a "---" prefix.
		assertTrue(printed.toString().contains("---Please log in"));
	}
}
