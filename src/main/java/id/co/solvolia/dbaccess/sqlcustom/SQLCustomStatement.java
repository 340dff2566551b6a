/*
 * Runs statements stored by id in XML files through one SQLAccess bound to the given connection.
 * SQLCustomStatementLoader turns each {name} in the stored text into a ? marker and collects the
 * values from the Properties in marker order, and SQLAccess binds them. Results come back in one
 * of three forms: as raw result sets, mapped by DataObjectMapping to objects of a given class and
 * then closed, or reduced to the first column of the first row. Every method shares the one
 * SQLAccess, so a result set returned earlier can be closed by the next call; close() releases its
 * statements, while the connection stays the caller's.
 */
package id.co.solvolia.dbaccess.sqlcustom;

import id.co.solvolia.core.exception.GeneralException;
import id.co.solvolia.dbaccess.connection.DBConnection;
import id.co.solvolia.dbaccess.sqaccess.SQLAccess;
import id.co.solvolia.dbaccess.sqlpaging.SQLPage;
import id.co.solvolia.dbaccess.util.DataObjectMapping;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Properties;

public class SQLCustomStatement {

    private DBConnection dbconn = null;
    /**
     * Read once at construction and handed to the loader, so that merged statements are wrapped
     * for paging to suit this database.
     */
    private DatabaseMetaData dbMeta = null;
    private SQLAccess sqlA = null;

    public SQLCustomStatement(DBConnection dbconn) throws SQLException {
        this.dbconn = dbconn;
        dbMeta = dbconn.getConnection().getMetaData();
        sqlA = new SQLAccess(this.dbconn);
    }

    public void close() {
        if (sqlA != null) {
            sqlA.close();
        }
    }

    /**************************************** Return ResultSet ****************************************/
    /**
     * @param xmlName
     * @param statementId
     * @param param -> Object Dynamic Filling Parameter
     * @return
     */
    public ResultSet executeQuery(String xmlName, String statementId, Properties param) throws SQLException {
        // Values are added in the order their markers appear; with a null param the text runs
        // unchanged on the plain statement, since no values are added.
        ArrayList<Object> values = new ArrayList<Object>();
        String sql = SQLCustomStatementLoader.getSingleStatement(xmlName, statementId, param, values);
        return sqlA.executeQuery(sql, values.toArray());
    }

    /**
     * @param xmlName
     * @param statementId
     * @param param -> Dynamic Filling Parameter
     * @param page
     * @return
     */
    public ResultSet executeQueryPaging(String xmlName, String statementId, Properties param, SQLPage page)
            throws SQLException, Exception {
        ArrayList<Object> values = new ArrayList<Object>();
        String sql = SQLCustomStatementLoader.getSingleStatement(xmlName, statementId, param, values);
        // SQLAccess counts the rows with these same values and stores the total on page before
        // running the paged text.
        return sqlA.executeQueryPaging(sql, page, values.toArray());
    }

    /**
     * @param xmlName
     * @param listSQLCustom
     * @param page
     * @return
     */
    public ResultSet executeMergeQuery(String xmlName, ArrayList<SQLCustomContainer> listSQLCustom, Properties param, SQLPage page)
            throws SQLException, Exception {
        ArrayList<Object> values = new ArrayList<Object>();
        // Statements named in listSQLCustom are joined with line separators, and those with
        // doPaging TRUE are wrapped for page. Values are gathered across the whole joined text, so
        // one statement's values follow the previous one's.
        String sql = SQLCustomStatementLoader.getMergedStatement(xmlName, listSQLCustom, param, page, dbMeta, values);
        return sqlA.executeQuery(sql, values.toArray());
    }

    /**************************************** Return List<Class> ****************************************/
    /**
     * @param xmlName
     * @param statementId
     * @param c
     * @return
     */
    public ArrayList executeQueryList(String xmlName, String statementId, Properties param, Class c)
            throws SQLException, GeneralException {
        // The result set is closed in finally whether mapping succeeds or throws, so only the
        // mapped list leaves this method.
        ResultSet rs = null;
        ArrayList ar = null;
        try {
            rs = executeQuery(xmlName, statementId, param);
            ar = DataObjectMapping.rsToObject(rs, c);
        } catch (SQLException e) {
            throw e;
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
        return ar;
    }

    /**
     * @param xmlName
     * @param statementId
     * @param page
     * @param param -> Dynamic Filling Parameter
     * @param c
     * @return
     */
    public ArrayList executeQueryPagingList(String xmlName, String statementId, Properties param, SQLPage page, Class c) throws Exception {
        // Same pattern as executeQueryPagingList's unpaged form: the page total is set by the
        // paged query, and the result set is closed in finally.
        ResultSet rs = null;
        ArrayList ar = null;
        try {
            rs = executeQueryPaging(xmlName, statementId, param, page);
            ar = DataObjectMapping.rsToObject(rs, c);
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
        return ar;
    }

    /**
     * @param xmlName
     * @param listSQLCustom
     * @param page
     * @param c
     * @return
     */
    public ArrayList executeMergeQueryList(String xmlName, ArrayList<SQLCustomContainer> listSQLCustom, Properties param, SQLPage page, Class c)
            throws Exception {
        ResultSet rs = null;
        ArrayList<Object> ar = null;
        try {
            rs = executeMergeQuery(xmlName, listSQLCustom, param, page);
            ar = DataObjectMapping.rsToObject(rs, c);
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
        return ar;
    }

    /**************************************** Return NonQuery ****************************************/
    /**
     * @param xmlName
     * @param statementId
     * @param param -> Object Dynamic Filling Parameter
     * @return
     * @throws java.sql.SQLException
     */
    public Integer executeNonQuery(String xmlName, String statementId, Properties param) throws SQLException {
        ArrayList<Object> values = new ArrayList<Object>();
        String sql = SQLCustomStatementLoader.getSingleStatement(xmlName, statementId, param, values);
        // Returns the update count reported for the filled statement.
        return sqlA.executeNonQuery(sql, values.toArray());
    }

    /**
     * @param xmlName
     * @param listSQLCustom
     * @param param -> Dynamic Filling Parameter
     * @param page
     * @return
     */
    public Integer executeNonQueryMerge(String xmlName, ArrayList<SQLCustomContainer> listSQLCustom, Properties param, SQLPage page, Class c)
            throws SQLException, Exception {

        ArrayList<Object> values = new ArrayList<Object>();
        String sql = SQLCustomStatementLoader.getMergedStatement(xmlName, listSQLCustom, param, page, dbMeta, values);
        // The joined statements are sent as one update and return a single count.
        return sqlA.executeNonQuery(sql, values.toArray());
    }

    /**************************************** Return Scalar ****************************************/
    /**
     * @param xmlName -> XML Statement
     * @param statementId
     * @param param -> Object Dynamic Filling Parameter
     * @return -> Return Single Value
     * @throws -> SQLException
     */
    public String executeScalar(String xmlName, String statementId, Properties param) throws SQLException {
        String value = null;
        ResultSet rs = null;
        try {
            rs = executeQuery(xmlName, statementId, param);
            if (rs.next()) {
                // Only the first column of the first row is read: an SQL NULL or no row at all
                // gives null, and a number such as 42 gives "42".
                value = Objects.toString(rs.getObject(1), null);
            }
        } catch (SQLException e) {
            throw e;
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
        return value;
    }
}
