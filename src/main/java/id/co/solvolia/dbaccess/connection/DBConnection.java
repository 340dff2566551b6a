/*
 * Wraps one JDBC Connection, taken by name from ConnectionFactory, and adds transaction helpers
 * around it. Building an instance also loads and caches the database's util engine through
 * DBAccess.initializeDBUtilEngine. The connection starts in auto-commit, beginTransaction turns
 * that off, and close rolls back uncommitted work before closing. getDBProduct turns the product
 * name into the bean id used to find the engine.
 */
package id.co.solvolia.dbaccess.connection;

import id.co.solvolia.core.config.LogFactory;
import id.co.solvolia.dbaccess.DBAccess;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;

import org.apache.log4j.Level;

public class DBConnection {

	private Connection	con	= null;

	public DBConnection() throws SQLException {
		initializeConnection("default");
	}

	public DBConnection(String conName) throws SQLException {
		initializeConnection(conName);
	}

	public void beginTransaction() throws SQLException {
		con.setAutoCommit(false);
	}

	/**
	 * The isolation level is set before auto-commit goes off. The value is one of the
	 * Connection.TRANSACTION_* constants.
	 */
	public void beginTransaction(int isolationType) throws SQLException {
		con.setTransactionIsolation(isolationType);
		con.setAutoCommit(false);
	}

	public void commitTransaction() throws SQLException {
		con.commit();
	}

	public Savepoint savePoint() throws SQLException {
		return savePoint(null);
	}

	public Savepoint savePoint(String savePointName) throws SQLException {
		// A null or empty name asks the driver for an unnamed savepoint.
		if (savePointName != null && savePointName.length() > 0) {
			return con.setSavepoint(savePointName);
		} else {
			return con.setSavepoint();
		}
	}

	public void rollback() {
		rollback(null);
	}

	/**
	 * A null savepoint rolls back the whole transaction. An SQLException is logged instead of
	 * thrown, so this can be called from cleanup code.
	 */
	public void rollback(Savepoint savePoint) {
		try {
			if (savePoint != null) {
				con.rollback(savePoint);
			} else {
				con.rollback();
			}
		} catch (SQLException e) {
			LogFactory.writeLog(DBAccess.LOGGER, Level.ERROR, "Unable to rollback the transaction", e, getClass());
		}
	}

	public void close() {
		try {
			if (con != null) {
				// With auto-commit off, work that was never committed is rolled back here, so
				// closing without commitTransaction discards those changes.
				if (!con.getAutoCommit()) {
					rollback();
				}
				con.close();
			}
		} catch (SQLException e) {
			LogFactory.writeLog(DBAccess.LOGGER, Level.ERROR, "Unable to close the connection", e, getClass());
		}

	}

	public boolean isClosed() throws SQLException {
		return con.isClosed();
	}

	public Connection getConnection() {
		return con;
	}

	/**
	 * If the factory throws, con stays null and the constructor fails with that SQLException.
	 */
	private void initializeConnection(String conName) throws SQLException {
		ConnectionFactory conFac = ConnectionFactory.getInstance();
		con = conFac.getConnection(conName);
		DBAccess.initializeDBUtilEngine(con.getMetaData());
	}

	public static String getDBProduct(DatabaseMetaData dbMetaData) {
		String dbProductName = null;
		String beanId = null;
		try {
			dbProductName = dbMetaData.getDatabaseProductName();
			// The name is trimmed, stripped of spaces and lower-cased, e.g. "Microsoft SQL Server"
			// becomes "microsoftsqlserver". If the metadata call throws, the error is logged and
			// null is returned.
			beanId = dbProductName.trim().replace(" ", "").toLowerCase();

		} catch (SQLException e) {
			LogFactory.writeLog(DBAccess.LOGGER, Level.ERROR,
					"Unable to get Bean ID " + beanId + " for database : " + dbProductName,
					e, DBConnection.class);
		}
		return beanId;
	}

}
