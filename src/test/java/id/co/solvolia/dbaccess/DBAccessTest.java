/*
 * Integration tests of the database layer, run through the library's own connection against the
 * database the test environment boots. They cover transactions and savepoints, JNDI lookup,
 * dialect utilities, paging, raw SQL, bean-mapped standard SQL, XML-defined statements, criteria
 * built from beans, and metadata caching. createTables runs once for the class and builds the
 * shared tables. The expected rows in later tests depend on those fixed contents, for example 23
 * rows in pg_items. Each test gets a fresh DBConnection from open, and close releases it. A test
 * that changes a shared row either restores it or works in a table no other test reads.
 */
package id.co.solvolia.dbaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import id.co.solvolia.Person;
import id.co.solvolia.TestEnv;
import id.co.solvolia.core.context.ContextLoader;
import id.co.solvolia.core.exception.AppException;
import id.co.solvolia.dbaccess.connection.DBConnection;
import id.co.solvolia.dbaccess.connection.implement.DataSourceJndiImpl;
import id.co.solvolia.dbaccess.sqaccess.SQLAccess;
import id.co.solvolia.dbaccess.sqlcustom.SQLCustomContainer;
import id.co.solvolia.dbaccess.sqlcustom.SQLCustomStatement;
import id.co.solvolia.dbaccess.sqlpaging.SQLPage;
import id.co.solvolia.dbaccess.sqlpaging.SQLPagingFactory;
import id.co.solvolia.dbaccess.sqlstandard.SQLStandard;
import id.co.solvolia.dbaccess.util.CriteriasDB;
import id.co.solvolia.dbaccess.util.MODE;
import id.co.solvolia.dbaccess.util.SQLMetadataFilter;
import id.co.solvolia.dbaccess.util.iface.IJndsDbUtil;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

public class DBAccessTest {

	private DBConnection dbconn;

	@BeforeClass
	public static void createTables() throws Exception {
		TestEnv.setup();
		SQLAccess.executeSingleNonQuery("CREATE TABLE pg_items (id INT, name VARCHAR(20))");
		// Ids 1 to 23 with names n1 to n23. Because 23 is not a multiple of 10, the last page of
		// ten holds only three rows, 21 to 23.
		for (int i = 1; i <= 23; i++) {
			SQLAccess.executeSingleNonQuery("INSERT INTO pg_items VALUES (" + i + ", 'n" + i + "')");
		}
		SQLAccess.executeSingleNonQuery("CREATE TABLE people (id INT, name VARCHAR(20))");
		SQLAccess.executeSingleNonQuery("CREATE TABLE doc_items (id INT, name VARCHAR(20))");
		// Two statements in one call, split by the semicolon. Row 1 has a NULL initial and only a
		// time, row 2 has initial B and a timestamp, and row 3 has an empty initial. Rows 1 and 2
		// share visit_id 7.
		SQLAccess.executeSingleNonQuery("CREATE TABLE visits (id INT, visit_id INT, initial VARCHAR(1), seen_at TIMESTAMP, at_time TIME);"
				+ "INSERT INTO visits VALUES (1, 7, NULL, NULL, '15:30:00'), (2, 7, 'B', '2026-01-03 15:00:00', NULL), (3, 8, '', NULL, NULL)");
		// The doubled quote stores O'Neil. "Ne" occurs in rows 1 and 2 only. Row 4 falls on the
		// day before row 1 and row 3 on the day after row 2, which places them outside the date
		// range tested later.
		SQLAccess.executeSingleNonQuery("CREATE TABLE crit_people (id INT, name VARCHAR(20), seen_at TIMESTAMP);"
				+ "INSERT INTO crit_people VALUES (1, 'O''Neil', '2026-01-01 08:00:00'), (2, 'Neville', '2026-01-03 15:00:00'),"
				+ " (3, 'Ana', '2026-01-04 10:00:00'), (4, 'Bo', '2025-12-31 23:00:00')");
	}

	@Before
	public void open() throws Exception {
		// A new connection for every test, so one test's transaction state does not reach the
		// next.
		dbconn = new DBConnection();
	}

	@After
	public void close() {
		dbconn.close();
	}

	/**
	 * A caller's bean mapped to the visits table.
	 */
	public static class Visit {
		private Integer id;
		private Integer visitId;
		private char initial;
		/**
		 * java.util.Date, to show that a TIMESTAMP column can fill a Date property.
		 */
		private java.util.Date seenAt;
		private Time atTime;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public Integer getVisitId() {
			return visitId;
		}

		public void setVisitId(Integer visitId) {
			this.visitId = visitId;
		}

		public void setInitial(char initial) {
			this.initial = initial;
		}

		public java.util.Date getSeenAt() {
			return seenAt;
		}

		public void setSeenAt(java.util.Date seenAt) {
			this.seenAt = seenAt;
		}

		public void setAtTime(Time atTime) {
			this.atTime = atTime;
		}
	}

	/**
	 * Reads the result set to its end and does not close it.
	 */
	private static List<Integer> ids(ResultSet rs) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		while (rs.next()) {
			ids.add(rs.getInt("id"));
		}
		return ids;
	}

	/**
	 * Takes key, value, key, value and so on. An odd count throws ArrayIndexOutOfBoundsException
	 * when it reads the last key's missing value.
	 */
	private static Properties params(String... pairs) {
		Properties p = new Properties();
		for (int i = 0; i < pairs.length; i += 2) {
			p.put(pairs[i], pairs[i + 1]);
		}
		return p;
	}

	@Test
	public void namedConnectionsCommitAndRollBackToASavepoint() throws Exception {
		// A second connection, used only to see what dbconn has made visible by committing.
		DBConnection other = new DBConnection("default");
		try {
			SQLAccess sa = new SQLAccess(dbconn);
			// Created before beginTransaction, so the table is not part of the transaction being
			// tested.
			sa.executeNonQuery("CREATE TABLE tx_items (id INT)");
			dbconn.beginTransaction();
			sa.executeNonQuery("INSERT INTO tx_items VALUES (1)");
			Savepoint one = dbconn.savePoint("one");
			sa.executeNonQuery("INSERT INTO tx_items VALUES (2)");
			// Undoes only row 2, which was inserted after savepoint one; row 1 stays and is
			// committed on the next line.
			dbconn.rollback(one);
			dbconn.commitTransaction();
			sa.executeNonQuery("INSERT INTO tx_items VALUES (3)");
			// Row 3 is expected to be undone as well, so the connection is taken to stay out of
			// auto-commit after commitTransaction. The other connection then sees only row 1.
			dbconn.rollback();
			assertEquals(Arrays.asList(1), ids(new SQLAccess(other).executeQuery("SELECT id FROM tx_items")));
		} finally {
			other.close();
		}
		// close is expected to leave the connection marked closed.
		assertTrue(other.isClosed());
	}

	@Test
	public void jndiNamesResolveThroughTheNamingContext() throws Exception {
		// Activates an in-memory JNDI context for this JVM, and the finally block removes it. The
		// name bound here is the one that test-beans.xml maps to "app".
		SimpleNamingContextBuilder builder = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		builder.bind("java:comp/env/jdbc/app", new DriverManagerDataSource("jdbc:h2:mem:backend;MODE=MSSQLServer", "sa", ""));
		try {
			DataSourceJndiImpl jndi = (DataSourceJndiImpl) ContextLoader.getBean("test-beans.xml", "jndiSource");
			Connection con = ((DataSource) jndi.getDataSource().get("app")).getConnection();
			assertEquals("H2", con.getMetaData().getDatabaseProductName());
			con.close();
		} finally {
			builder.deactivate();
		}
	}

	@Test
	public void engineOfTheProductAndNoneForAnUnknownProduct() throws Exception {
		// Gets the utility that matches dbconn's database product.
		IJndsDbUtil util = DBAccess.getJndsDbUtil(dbconn);
		Timestamp ts = Timestamp.valueOf("2026-01-02 15:04:05");
		assertEquals("2026-01-02", util.getDBDateFormat(ts));
		// The time parts are expected to be joined by dots: 15:04:05 becomes 15.04.05.
		assertEquals("2026-01-02 15.04.05", util.getDBDateTimeFormat(ts));

		// The proxy answers every method with "PostgreSQL", so the product name it reports is
		// PostgreSQL.
		DatabaseMetaData postgres = (DatabaseMetaData) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { DatabaseMetaData.class }, (proxy, method, args) -> "PostgreSQL");
		DBAccess.initializeDBUtilEngine(postgres);
		// No engine is expected for that product, so the lookup gives null.
		assertNull(DBAccess.getJndsDbUtil(postgres));
	}

	/**
	 * Builds the paged SQL for this connection's database and returns the ids it selects.
	 */
	private List<Integer> page(String sql, SQLPage page) throws Exception {
		String paged = SQLPagingFactory.getInstance().getSQLPaging(sql, page, dbconn.getConnection().getMetaData());
		return ids(new SQLAccess(dbconn).executeQuery(paged));
	}

	@Test
	public void pagingGivesTheLastRowsInOrderAndClampsPastTheEnd() throws Exception {
		// Page 3 of 23 rows at the default 10 rows a page: ceil(23/10) = 3 pages, and page 3 holds
		// ids 21 to 23.
		SQLPage last = new SQLPage(3, 23);
		assertEquals(Arrays.asList(21, 22, 23), page("SELECT id FROM pg_items ORDER BY id", last));
		assertEquals(Integer.valueOf(3), last.getNumOfPages());
		// The same page over a descending order is expected to give the last three rows in that
		// order: 3, 2, 1.
		assertEquals(Arrays.asList(3, 2, 1), page("SELECT id FROM pg_items ORDER BY id DESC", new SQLPage(3, 23)));
		// Page 9 is past the end; it is expected to be clamped to page 3 and the page number
		// corrected.
		SQLPage past = new SQLPage(9, 23);
		assertEquals(Arrays.asList(21, 22, 23), page("SELECT id FROM pg_items ORDER BY id", past));
		assertEquals(Integer.valueOf(3), past.getPageNo());

		assertEquals(Arrays.asList(21, 22, 23), page("SELECT id FROM pg_items", new SQLPage(3, 23)));
		// The names n3, n2, n1 sort descending by their alias, giving ids 3, 2, 1 on a single page
		// of 3 rows.
		assertEquals(Arrays.asList(3, 2, 1), page("SELECT id, name AS description FROM pg_items WHERE id < 4 ORDER BY description DESC", new SQLPage(1, 3)));
		SQLPage five = new SQLPage(2, 23);
		// At 5 rows a page, page 2 holds rows 6 to 10, and ceil(23/5) = 5 pages.
		five.setRowsPerPage(5);
		assertEquals(Arrays.asList(6, 7, 8, 9, 10), page("SELECT id FROM pg_items ORDER BY id", five));
		assertEquals(Integer.valueOf(5), five.getNumOfPages());
	}

	@Test
	public void rawSqlQueriesCountsAndPages() throws Exception {
		assertEquals(1, SQLAccess.executeSingleNonQuery("UPDATE pg_items SET name = 'first' WHERE id = 1"));
		// Only ids 21, 22 and 23 are above 20.
		assertEquals(3, SQLAccess.countRowsSingleCon("pg_items", "id > 20"));

		SQLAccess sa = new SQLAccess(dbconn);
		assertEquals(1, sa.executeNonQuery("UPDATE pg_items SET name = 'n1' WHERE id = 1"));
		ResultSet rs = sa.executeQuery("SELECT name FROM pg_items WHERE id = 1");
		assertTrue(rs.next());
		assertEquals("n1", rs.getString(1));
		// The count is expected to work on a query that carries an ORDER BY.
		assertEquals(23, sa.countRows("SELECT id FROM pg_items ORDER BY id"));
		SQLPage second = new SQLPage(2, 0);
		assertEquals(Arrays.asList(11, 12, 13, 14, 15, 16, 17, 18, 19, 20),
				ids(sa.executeQueryPaging("SELECT id FROM pg_items ORDER BY id", second)));
		assertEquals(Integer.valueOf(23), second.getNumOfRows());
		sa.close();

		ResultSet single = SQLAccess.executeSingleQuery("SELECT id FROM pg_items", dbconn);
		Statement singleStatement = single.getStatement();
		single.close();
		// Closing the result set is expected to close its statement too.
		assertTrue(singleStatement.isClosed());

		assertEquals(Arrays.asList(21, 22, 23),
				ids(SQLAccess.executeSingleQueryPaging("SELECT id FROM pg_items ORDER BY id", new SQLPage(3, 0), dbconn)));
		// The static call with a passed-in connection is expected to leave that connection open.
		assertFalse(dbconn.isClosed());
	}

	@Test
	public void standardSqlInsertsSelectsUpdatesAndDeletesBeans() throws Exception {
		SQLStandard std = new SQLStandard(dbconn);
		// The quote in O'Neil is expected to be stored as plain text.
		assertEquals(1, std.executeInsert("people", new Person(1, "O'Neil")));
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("id", 2);
		row.put("name", "Ana");
		// A map is inserted with its keys as column names.
		std.executeInsert("people", row);

		// The key carries its operator, "id = ", and the value is 1.
		Properties one = params("id = ", "1");
		assertEquals("O'Neil", ((Person) std.executeQueryList("people", null, one, null, Person.class).get(0)).getName());
		assertEquals(1, std.executeUpdate("people", new Person(1, "Oneil"), one));
		// Page 1 ordered by id DESC gives Ana (id 2) first, then the renamed Oneil (id 1).
		SQLPage page = new SQLPage(1, 0);
		List<?> paged = std.executeQueryPaging("people", null, null, new ArrayList<String>(Arrays.asList("id DESC")), page, Person.class);
		assertEquals("Ana", ((Person) paged.get(0)).getName());
		assertEquals("Oneil", ((Person) paged.get(1)).getName());
		// Leaves only the Ana row, id 2, which the next query expects.
		assertEquals(1, std.executeDelete("people", one));

		ArrayList<String> id = new ArrayList<String>(Arrays.asList("id"));
		// A single column read with Integer.class is expected to give plain values, not beans.
		assertEquals(Arrays.asList(2), std.executeQueryList("people", id, null, id, Integer.class));
		List<?> visits = std.executeQueryList("visits", null, null, id, Visit.class);
		Visit noInitialAtTime = (Visit) visits.get(0);
		Visit seen = (Visit) visits.get(1);
		assertEquals(0, noInitialAtTime.initial);
		assertNull(noInitialAtTime.seenAt);
		assertEquals(Time.valueOf("15:30:00"), noInitialAtTime.atTime);
		assertEquals('B', seen.initial);
		// Compares milliseconds because Timestamp.equals returns false for a plain Date.
		assertEquals(Timestamp.valueOf("2026-01-03 15:00:00").getTime(), seen.seenAt.getTime());
		assertEquals(0, ((Visit) visits.get(2)).initial);
		std.close();
	}

	@Test
	public void xmlDefinedStatementsWithParametersPagesAndMerges() throws Exception {
		SQLCustomStatement custom = new SQLCustomStatement(dbconn);
		for (int i = 1; i <= 11; i++) {
			// Adds rows 1 to 11 through the sample document's add statement; each call reports 1
			// changed row.
			assertEquals(Integer.valueOf(1), custom.executeNonQuery("sample", "add", params("id", "" + i, "name", "d" + i)));
		}
		// values are bound, so a quote in one is plain text
		assertEquals(Integer.valueOf(1), custom.executeNonQuery("sample", "add", params("id", "12", "name", "O'Brien")));
		// The scalar comes back as a string.
		assertEquals("12", custom.executeScalar("sample", "count", null));
		assertEquals("12", custom.executeScalar("sample", "maxId", params("name", "O'Brien")));
		// No matching row gives null rather than an error.
		assertNull(custom.executeScalar("sample", "maxId", params("name", "nobody")));
		assertEquals(Arrays.asList(5), ids(custom.executeQuery("sample", "byName", params("name", "d5"))));
		assertEquals(Integer.valueOf(7), ((Person) custom.executeQueryList("sample", "byName", params("name", "d7"), Person.class).get(0)).getId());
		// Page 2 of 12 rows at 10 a page holds ids 11 and 12.
		assertEquals(Arrays.asList(11, 12), ids(custom.executeQueryPaging("sample", "all", null, new SQLPage(2, 0))));

		// the merged query returns the rows of its first statement, and runs the second too
		ArrayList<SQLCustomContainer> firstThenRemove = new ArrayList<SQLCustomContainer>();
		firstThenRemove.add(new SQLCustomContainer("first", false));
		firstThenRemove.add(new SQLCustomContainer("remove", false));
		// Only row 3 is returned, from the first statement, yet remove also runs; the count drops
		// from 12 to 11 on the next line.
		assertEquals(Arrays.asList(3), ids(custom.executeMergeQuery("sample", firstThenRemove, params("id", "3"), null)));
		assertEquals("11", custom.executeScalar("sample", "count", null));

		ArrayList<SQLCustomContainer> removeThenAdd = new ArrayList<SQLCustomContainer>();
		removeThenAdd.add(new SQLCustomContainer("remove", false));
		removeThenAdd.add(new SQLCustomContainer("add", false));
		// Deletes row 4, then adds it again under the name "back", using the one shared set of
		// parameters.
		custom.executeNonQueryMerge("sample", removeThenAdd, params("id", "4", "name", "back"), null, null);
		assertEquals(Arrays.asList(4), ids(custom.executeQuery("sample", "byName", params("name", "back"))));
		custom.close();
	}

	@Test
	public void criteriaFromBeansAndDateRanges() throws Exception {
		SQLStandard std = new SQLStandard(dbconn);
		ArrayList<String> id = new ArrayList<String>(Arrays.asList("id"));
		// LIKE is expected to match "Ne" anywhere in the name, so it finds O'Neil and Neville.
		assertEquals(Arrays.asList(1, 2), std.executeQueryList("crit_people", id,
				CriteriasDB.buildCriteriaFromObj(new Person(null, "Ne"), null, MODE.LIKE), id, Person.class));
		assertEquals(Arrays.asList(1), std.executeQueryList("crit_people", id,
				CriteriasDB.buildCriteriaFromObj(new Person(null, "O'N"), null, MODE.LIKE), id, Person.class));
		// With id as the chosen field, only id is compared. The name Ana does not match row 2's
		// name, yet row 2 is found.
		assertEquals(Arrays.asList(2), std.executeQueryList("crit_people", id,
				CriteriasDB.buildCriteriaFromObj(new Person(2, "Ana"), "id", MODE.EQUAL), id, Person.class));
		Visit visit = new Visit();
		visit.setId(1);
		visit.setVisitId(7);
		// Only visitId 7 is compared and id 1 is ignored, so rows 1 and 2 are both expected.
		assertEquals(Arrays.asList(1, 2), std.executeQueryList("visits", id,
				CriteriasDB.buildCriteriaFromObj(visit, "visitId", MODE.EQUAL), id, Visit.class));
		Visit seen = new Visit();
		seen.setSeenAt(new java.util.Date(Timestamp.valueOf("2026-01-03 15:00:00").getTime()));
		// With no field named, the bean's set value, seenAt, is compared with equality; it matches
		// row 2's timestamp only.
		assertEquals(Arrays.asList(2), std.executeQueryList("visits", id,
				CriteriasDB.buildCriteriaFromObj(seen, null, MODE.EQUAL), id, Visit.class));

		// The range is expected to match by day. Row 1 lies before the start time and row 2 after
		// the end time, but both fall on the range's end days and are expected. Rows 3 and 4 lie
		// on the days outside it.
		String range = CriteriasDB.crtSQLDateRangeHandle(Timestamp.valueOf("2026-01-01 12:00:00"),
				Timestamp.valueOf("2026-01-03 09:00:00"), dbconn);
		assertEquals(Arrays.asList(1, 2), std.executeQueryList("crit_people", id, params("seen_at", range), id, Person.class));
	}

	@Test
	public void tableMetadataIsCachedPerTable() throws Exception {
		SQLAccess sa = new SQLAccess(dbconn);
		// A quoted lowercase schema, so the table does not sit in the default schema.
		sa.executeNonQuery("CREATE SCHEMA \"adirawmp\"");
		sa.executeNonQuery("CREATE TABLE \"adirawmp\".\"meta_items\" (\"code\" VARCHAR(10), \"label\" VARCHAR(20))");
		// Caches the table's columns by its bare name, with no schema given.
		SQLMetadataFilter.cacheTableMetadata(dbconn, "meta_items");
		assertTrue(SQLMetadataFilter.isColumnExist("meta_items", "code"));
		assertFalse(SQLMetadataFilter.isColumnExist("meta_items", "price"));
		try {
			// A table that was never cached must throw AppException; fail() runs if the call
			// returns.
			SQLMetadataFilter.isColumnExist("never_cached", "code");
			fail();
		} catch (AppException expected) {
		}
	}
}
