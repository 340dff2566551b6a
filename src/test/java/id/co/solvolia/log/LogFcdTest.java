/*
 * Tests LogFcd's writing of activity logs and audit trails through a DBConnection that is opened
 * before each test and closed after it. Each write sets a log id on the bean, and the tests use
 * that id to read the row back from lg_activities or lg_audit_trail. One test runs many writes at
 * once over the same shared connection and expects each write to get a distinct id.
 */
package id.co.solvolia.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import id.co.solvolia.Person;
import id.co.solvolia.TestEnv;
import id.co.solvolia.beans.Activity;
import id.co.solvolia.beans.AuditTrail;
import id.co.solvolia.dbaccess.connection.DBConnection;
import id.co.solvolia.dbaccess.sqaccess.SQLAccess;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LogFcdTest {

	private DBConnection dbconn;

	@Before
	public void open() throws Exception {
		TestEnv.setup();
		// A fresh connection per test, which every thread in the concurrent test shares.
		dbconn = new DBConnection();
	}

	@After
	public void close() {
		dbconn.close();
	}

	@Test
	public void activityRowHasTheLogIdSetOnTheBean() throws Exception {
		Activity activity = new Activity();
		activity.setModuleId("sales");
		activity.setDescription("opened the order list");
		activity.setLogBy("ana");
		activity.setLogDate(new Timestamp(System.currentTimeMillis()));
		LogFcd.writeActivityLog(activity, dbconn);

		// The row is found only if writeActivityLog stored the id it used back on the bean.
		ResultSet rs = new SQLAccess(dbconn).executeQuery("SELECT description FROM lg_activities WHERE log_id = " + activity.getLogId());
		assertTrue(rs.next());
		assertEquals("opened the order list", rs.getString(1));
	}

	/**
	 * invokeAll waits for every task to finish, and get rethrows any failed write, which fails the
	 * test. The set drops repeated ids, so a size below the task count means two writes got the
	 * same id.
	 */
	private static Set<Long> idsOf(List<Callable<Long>> writes) throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(8);
		Set<Long> ids = new HashSet<Long>();
		for (Future<Long> written : pool.invokeAll(writes)) {
			ids.add(written.get());
		}
		pool.shutdown();
		return ids;
	}

	@Test
	public void logsWrittenAtOnceGetTheirOwnIds() throws Exception {
		List<Callable<Long>> activities = new ArrayList<Callable<Long>>();
		List<Callable<Long>> audits = new ArrayList<Callable<Long>>();
		// Sixteen tasks of each kind on eight threads, so the writes overlap.
		for (int i = 0; i < 16; i++) {
			activities.add(() -> {
				Activity activity = new Activity();
				// An empty bean is enough here, since only the assigned id is checked.
				LogFcd.writeActivityLog(activity, dbconn);
				return activity.getLogId();
			});
			audits.add(() -> {
				AuditTrail log = new AuditTrail();
				LogFcd.writeAuditTrail(log, dbconn);
				return log.getLogId();
			});
		}
		assertEquals(16, idsOf(activities).size());
		assertEquals(16, idsOf(audits).size());
	}

	@Test
	public void auditTrailStoresBothValuesAsXmlUnderTheAlias() throws Exception {
		// Maps the XML element name "person" to Person, and is used for both the old and the new
		// value.
		Map<String, Class> alias = new HashMap<String, Class>();
		alias.put("person", Person.class);
		AuditTrail log = new AuditTrail("orders", "sales", "renamed", "ana", new Timestamp(System.currentTimeMillis()),
				new Person(1, "Old"), new Person(1, "New"), alias, alias);
		log.setMode(AuditTrail.MODE_UPDATE);
		LogFcd.writeAuditTrail(log, dbconn);
		// After storing them, the write leaves the bean's values and aliases null.
		assertNull(log.getOldValue());
		assertNull(log.getNewValue());
		assertNull(log.getOldValueAlias());
		assertNull(log.getNewValueAlias());

		ResultSet rs = new SQLAccess(dbconn).executeQuery("SELECT old_str_value, new_str_value, mode FROM lg_audit_trail WHERE log_id = " + log.getLogId());
		assertTrue(rs.next());
		// contains allows other text around the serialized element.
		assertTrue(rs.getString(1).contains("<person><id>1</id><name>Old</name></person>"));
		assertTrue(rs.getString(2).contains("<person><id>1</id><name>New</name></person>"));
		assertEquals("Update", rs.getString(3));
	}
}
