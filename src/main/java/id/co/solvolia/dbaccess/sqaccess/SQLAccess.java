/*
 * Runs SQL on one DBConnection through a plain Statement made at construction, switching to a
 * PreparedStatement whenever values are passed, and keeps the last result set in a field so
 * close() can release it along with both statements. Counting wraps any query in SELECT count(0)
 * as numOfRows FROM (...). Paged queries count first, store the total on the SQLPage, then run the
 * text built by SQLPagingFactory with the same values. The static helpers either open and close
 * their own DBConnection or borrow the caller's, and a borrowed connection is never closed here.
 */
package id.co.solvolia.dbaccess.sqaccess;

import id.co.solvolia.core.config.LogFactory;
import id.co.solvolia.dbaccess.DBAccess;
import id.co.solvolia.dbaccess.connection.DBConnection;
import id.co.solvolia.dbaccess.sqlpaging.SQLPage;
import id.co.solvolia.dbaccess.sqlpaging.SQLPagingFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Level;

/**
 * This is main SQL class for this Data Access Library, by passing Database connection.
 */
public class SQLAccess {

    /**
     * Made once in the constructor and reused by every call without values; running a new query on
     * it closes the result set it returned before, per JDBC.
     */
    private Statement stmt = null;
    /**
     * Null until the first call with values; each such call closes and replaces it, which also
     * closes the result set it produced.
     */
    private PreparedStatement pstmt = null;
    /**
     * The last result set handed out by executeQuery, countRows or executeQueryPaging, kept so
     * close() can release it; a caller should not expect it to outlive the next call on this
     * object.
     */
    private ResultSet rs = null;
    private DBConnection dbconn = null;

    public SQLAccess(DBConnection dbconn) throws SQLException {
        if (dbconn == null) {
            // A null connection fails here as an SQLException instead of later as a
            // NullPointerException; the second argument is the SQLState.
            throw new SQLException("No database connection", "");
        }
        this.dbconn = dbconn;
        stmt = this.dbconn.getConnection().createStatement();
    }

    /**
     * Releases the result set and then both statements, logging and swallowing each failure so one
     * failed close does not stop the others; the DBConnection stays open and belongs to the
     * caller.
     */
    public void close() {
        //Close Result Set
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException e) {
                LogFactory.writeLog(DBAccess.LOGGER, Level.ERROR, "failed to close result set on SQLAccess", e, SQLAccess.class);
            }
        }
        //Close Statement
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException e) {
                LogFactory.writeLog(DBAccess.LOGGER, Level.ERROR, "failed to close Statement set on SQLAccess", e, SQLAccess.class);
            }
        }
        if (pstmt != null) {
            try {
                pstmt.close();
            } catch (SQLException e) {
                LogFactory.writeLog(DBAccess.LOGGER, Level.ERROR, "failed to close Statement set on SQLAccess", e, SQLAccess.class);
            }
        }
    }

    /**
     * Prepares the statement with its values bound to the ? markers in order; preparing another
     * one closes the last, as a Statement closes its last result set.
     */
    private PreparedStatement prepare(String sql, Object[] params) throws SQLException {
        if (pstmt != null) {
            pstmt.close();
        }
        pstmt = dbconn.getConnection().prepareStatement(sql);
        // Values bind by position, so params[0] goes to the first ? marker, params[1] to the
        // second, and so on.
        for (int i = 0; i < params.length; i++) {
            pstmt.setObject(i + 1, params[i]);
        }
        return pstmt;
    }

    public ResultSet executeQuery(String sql, Object... params) throws SQLException {
        LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, "Executing sql query statement : \n\n" + sql, SQLAccess.class);
        // With no values the plain Statement runs the text as is and pstmt is untouched;
        // executeQuery("select * from t where id = ?", 5) instead prepares the text and binds 5 to
        // the marker.
        rs = params.length == 0 ? stmt.executeQuery(sql) : prepare(sql, params).executeQuery();
        return rs;
    }

    public int executeNonQuery(String sql, Object... params) throws SQLException {
        LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, "Executing sql non query statement : \n\n" + sql, SQLAccess.class);
        // Returns the update count, choosing between the plain and prepared statement the same way
        // as executeQuery.
        return params.length == 0 ? stmt.executeUpdate(sql) : prepare(sql, params).executeUpdate();
    }

    public int countRows(String statement) throws SQLException, Exception {
        // The empty array makes the count run on the plain Statement.
        return countRows(statement, new Object[0]);
    }

    private int countRows(String statement, Object[] params) throws SQLException, Exception {
        int numOfRows = 0;
        // The count replaces rs, and running it closes the earlier result set of the same
        // statement.
        rs = executeQuery(wrapCountStatement(statement), params);
        // A count query yields one row; numOfRows stays 0 only if no row comes back.
        if (rs.next()) {
            numOfRows = rs.getInt("numOfRows");
        }
        return numOfRows;
    }

    /**
     * Wraps the statement in a count of its rows, without its ORDER BY.
     */
    private static String wrapCountStatement(String statement) {
        String wrapStatement;
        int endIdx = statement.length();
        //if current statent is the wrapped statement, no need to wrap again
        if (statement.startsWith("SELECT count(0) as numOfRows FROM ")) {
            wrapStatement = statement;
        } else {
            StringBuilder statementBuilder = new StringBuilder();
            statementBuilder.append("SELECT count(0) as numOfRows FROM (");
            //who knows the statement has order by
            if (statement.toUpperCase().contains("ORDER BY")) {
                // Everything from the first ORDER BY in any case to the end is cut, so "select a
                // from t order by a" becomes "SELECT count(0) as numOfRows FROM (select a from t )
                // ouch "; the ouch alias names the derived table, which many databases require.
                endIdx = statement.toUpperCase().indexOf("ORDER BY");
            }
            statementBuilder.append(statement.substring(0, endIdx)).append(") ouch ");
            wrapStatement = statementBuilder.toString();
        }
        return wrapStatement;
    }

    /**
     * Get Number of Rows from Table Name
     *
     * @param tableName name of table
     * @param criterias where condition for specific table name
     * @return number of Rows
     * @throws SQLException
     * @throws Exception
     */
    public int countRows(String tableName, String criterias) throws SQLException, Exception {
        int numOfRows = 0;
        StringBuilder sql = new StringBuilder();
        // tableName and criterias are pasted into the text, not bound; ("users", "active = 1")
        // gives SELECT count(0) as numOfRows FROM users WHERE active = 1, and a null or empty
        // criterias leaves out the WHERE.
        sql.append("SELECT count(0) as numOfRows FROM " + tableName);
        if (criterias != null && (criterias.length() > 0)) {
            sql.append(" WHERE " + criterias);
        }
        numOfRows = countRows(sql.toString());
        return numOfRows;
    }

    public ResultSet executeQueryPaging(String sql, SQLPage page, Object... params) throws SQLException, Exception {
        // The count runs first with the same values, and its total is on page before
        // SQLPagingFactory builds the paged text from sql, page and the connection's metadata; the
        // count's result set closes when the paged query runs on the same statement.
        SQLPagingFactory pagingFactory = null;
        String pagingSQL = "";

        //Get number of rows for current SQL
        page.setNumOfRows(this.countRows(sql, params));

        LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, "Prepare to wrap the sql statement.", SQLAccess.class);
        pagingFactory = SQLPagingFactory.getInstance();
        pagingSQL = pagingFactory.getSQLPaging(sql, page, dbconn.getConnection().getMetaData());

        LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, "Finished wrapping the sql statement. ", SQLAccess.class);

        // The same values array is bound to the paged text as was bound to the count.
        rs = executeQuery(pagingSQL, params);
        return rs;
    }

    /**
     * Runs sql on the caller's connection through an SQLAccess that is never closed;
     * closeOnCompletion makes closing the returned result set close its statement too, and the
     * connection stays the caller's to close.
     */
    public static ResultSet executeSingleQuery(String sql, DBConnection dbconn) throws SQLException {
        ResultSet rs = null;
        SQLAccess sqlA = null;
        try {
            sqlA = new SQLAccess(dbconn);
            rs = sqlA.executeQuery(sql);
            // the statement closes when the caller closes the result set
            sqlA.stmt.closeOnCompletion();
            return rs;
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Opens its own DBConnection through the no-argument constructor and closes both it and the
     * statement in finally, whether or not the update succeeds; no values can be bound.
     */
    public static int executeSingleNonQuery(String sql) throws SQLException {
        int rsl = 0;
        DBConnection dbconn = null;
        SQLAccess sqlA = null;
        try {
            dbconn = new DBConnection();
            sqlA = new SQLAccess(dbconn);
            rsl = sqlA.executeNonQuery(sql);
        } catch (SQLException e) {
            throw e;
        } finally {
            if (sqlA != null) {
                sqlA.close();
            }
            if (dbconn != null && !dbconn.isClosed()) {
                dbconn.close();
            }
        }
        return rsl;
    }

    /**
     * Get Number of Rows from Table Name
     *
     * @param tableName name of table
     * @param criterias where condition for specific table name
     * @return number of Rows
     * @throws SQLException
     */
    public static int countRowsSingleCon(String tableName, String criterias) throws SQLException {
        // Builds the same count text as the instance countRows, then counts on a new DBConnection
        // that the finally block closes even when the count fails.
        int numOfRows = 0;
        StringBuilder sql = new StringBuilder();
        DBConnection dbconn = null;
        sql.append("SELECT count(0) as numOfRows FROM ").append(tableName);
        if (criterias != null && (criterias.length() > 0)) {
            sql.append(" WHERE ").append(criterias);
        }

        try {
            dbconn = new DBConnection();
            numOfRows = countRowsSingleCon(sql.toString(), dbconn);

        } catch (SQLException e) {
            throw e;
        } finally {
            if (dbconn != null) {
                dbconn.close();
            }
        }

        return numOfRows;
    }

    /**
     * Counts on the caller's connection and closes its own SQLAccess, and with it the result set,
     * before returning; the connection is left open.
     */
    public static int countRowsSingleCon(String statement, DBConnection dbconn) throws SQLException {
        ResultSet rs = null;
        int numOfRows = 0;

        SQLAccess sqlA = null;
        try {
            sqlA = new SQLAccess(dbconn);

            rs = sqlA.executeQuery(wrapCountStatement(statement));
            if (rs.next()) {
                numOfRows = rs.getInt("numOfRows");
            }

        } catch (SQLException e) {
            throw e;
        } finally {
            if (sqlA != null) {
                sqlA.close();
            }
        }
        return numOfRows;
    }

    /**
     * Static form of executeQueryPaging with no bound values: counts on dbconn, sets the total on
     * page, builds the paged text, and returns its result set through executeSingleQuery, so
     * closing that result set also closes its statement.
     */
    public static ResultSet executeSingleQueryPaging(String sql, SQLPage page, DBConnection dbconn) throws SQLException, Exception {
        ResultSet rs = null;
        SQLPagingFactory pagingFactory = null;
        String pagingSQL = "";
        try {
            //Get number of rows for current SQL
            page.setNumOfRows(SQLAccess.countRowsSingleCon(sql, dbconn));

            LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, "Prepare to wrap the sql statement.", SQLAccess.class);
            pagingFactory = SQLPagingFactory.getInstance();
            pagingSQL = pagingFactory.getSQLPaging(sql, page, dbconn.getConnection().getMetaData());

            LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, "Finished wrapping the sql statement. Wrapped SQL Statement is : \n" + pagingSQL, SQLAccess.class);

            rs = executeSingleQuery(pagingSQL, dbconn);

            return rs;
        } catch (SQLException e) {
            throw e;
        }
    }
}
