package id.co.solvolia.dbaccess.sqlstandard;

import id.co.solvolia.core.config.LogFactory;
import id.co.solvolia.core.exception.GeneralException;
import id.co.solvolia.dbaccess.DBAccess;
import id.co.solvolia.dbaccess.connection.DBConnection;
import id.co.solvolia.dbaccess.sqaccess.SQLAccess;
import id.co.solvolia.dbaccess.sqlpaging.SQLPage;
import id.co.solvolia.dbaccess.util.DataObjectMapping;
import id.co.solvolia.dbaccess.util.SQLStatementBuilder;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Level;

/**
 *
 * This class is design to handle typical standard database SQL query for example select,
 * insert, update, delete standard statement
 */
public class SQLStandard {
    SQLAccess sqlA;
    DBConnection dbconn;

    public SQLStandard(DBConnection dbconn) throws SQLException {
        this.dbconn = dbconn;
        this.sqlA = new SQLAccess(dbconn);
    }

    public void close() {
        if (this.sqlA != null) {
            this.sqlA.close();
        }
    }

    /**Execute select statement
     *
     * @param tableName
     * @param fields
     * @param criterias
     * @param orderRules
     * @return Resultset
     * @throws SQLException */
    public ResultSet executeQuery(String tableName, ArrayList<String> fields, Properties criterias, ArrayList orderRules)
            throws SQLException {

        return this.sqlA.executeQuery(SQLStatementBuilder.buildSelectStatement(tableName, fields, criterias, orderRules));
    }


    /**Execute select statement
     *
     * @param tableName
     * @param fields
     * @param criterias
     * @param orderRules
     * @param c
     * @return ArrayList
     * @throws GeneralException
     * @throws SQLException
     * @see SQLStandard#executeQueryPaging(String, ArrayList, Properties, ArrayList, SQLPage, Class)
     */
    public ArrayList executeQueryList(String tableName, ArrayList<String> fields, Properties criterias, ArrayList orderRules, Class<?> c)
            throws GeneralException, SQLException {
        ResultSet rs = null;
        ArrayList ar = null;

        try {
            rs = this.executeQuery(tableName, fields, criterias, orderRules);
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

    /**Execute select statement
     *
     * @param tableName
     * @param fields
     * @param criterias
     * @param orderRules
     * @param page
     * @return ResultSet
     * @throws SQLException
     * @throws Exception */
    public ResultSet executeQueryPaging(String tableName, ArrayList<String> fields, Properties criterias, ArrayList orderRules, SQLPage page)
            throws SQLException, Exception {

        return this.sqlA.executeQueryPaging(SQLStatementBuilder.buildSelectStatement(tableName, fields, criterias, orderRules), page);
    }

    /**Execute select statement
     *
     * @param tableName
     * @param fields
     * @param criterias
     * @param orderRules
     * @param page
     * @param c
     * @return ArrayList
     * @throws GeneralException
     * @throws Exception
     * @throws SQLException  */
    public ArrayList executeQueryPaging(String tableName, ArrayList<String> fields, Properties criterias, ArrayList orderRules, SQLPage page, Class<?> c)
            throws SQLException, GeneralException, Exception {
        ArrayList ar = null;
        ResultSet rs = null;
        try {
            rs = this.executeQueryPaging(tableName, fields, criterias, orderRules, page);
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

    /**Execute insert statement
     *
     * @param tableName database's table name
     * @param o the object which support java bean method pattern.
     * @return inserted number
     * @throws SQLException
     * @throws GeneralException
     * @see SQLStandard#executeInsert(String, Object, Class)  */
    public int executeInsert(String tableName, Object o) throws SQLException, GeneralException {
        return this.executeInsert(tableName, o, o.getClass());
    }



    /**Execute insert statement
     *
     * @param tableName database's table name
     * @param o original java object
     * @param clazz the class of java object
     * @return inserted number
     * @throws SQLException
     * @throws GeneralException  */
    public int executeInsert(String tableName, Object o, Class<?> clazz) throws SQLException, GeneralException {
        HashMap fields = DataObjectMapping.ObjectToProperties(tableName, o, clazz);
        return this.executeInsert(tableName, fields);
    }

    public int executeInsert(String tableName, HashMap fields) throws SQLException, GeneralException {
        int i = 1, out = 0;

        PreparedStatement ps = null;

        try {
            ps = this.dbconn.getConnection().prepareStatement(SQLStatementBuilder.buildInsertStatement(tableName, fields));
            StringBuilder logData = new StringBuilder("VALUES (");
            Iterator it = fields.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                Object value = fields.get(pairs.getKey());
                ps.setObject(i++, value);
                logData.append("'" + value + "', ");
            }

            logData.delete(logData.toString().length() - 2, logData.toString().length());
            logData.append(")");

            LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, logData.toString(), SQLStandard.class);
            out = ps.executeUpdate();
        } finally {
            if (ps != null) {
                ps.close();
            }
        }

        return out;
    }

    /**
     * Execute standard update statement
     *
     * @param tableName
     * @param o
     * @param criterias
     * @return
     * @throws SQLException
     * @throws GeneralException  */
    public int executeUpdate(String tableName, Object o, Properties criterias) throws SQLException, GeneralException {

        return this.executeUpdate(tableName, o, criterias, o.getClass());
    }

    /**
     * Execute standard update statement
     *
     * @param tableName
     * @param o
     * @param criterias
     * @param clazz
     * @return
     * @throws SQLException
     * @throws GeneralException  */
    public int executeUpdate(String tableName, Object o, Properties criterias, Class<?> clazz)
            throws SQLException, GeneralException {
        HashMap fields = DataObjectMapping.ObjectToProperties(tableName, o, clazz);
        return this.executeUpdate(tableName, fields, criterias);
    }

    /**
     * Execute standard update statement
     *
     * @param tableName
     * @param fields
     * @param criterias
     * @return
     * @throws SQLException
     * @throws GeneralException  */
    public int executeUpdate(String tableName, HashMap fields, Properties criterias)
            throws SQLException, GeneralException {
        int i = 1, out = 0;

        PreparedStatement ps = null;

        try {
            ps = this.dbconn.getConnection().prepareStatement(SQLStatementBuilder.buildUpdateStatement(tableName, fields, criterias));
            StringBuilder logData = new StringBuilder("VALUES (");
            Iterator it = fields.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                Object value = fields.get(pairs.getKey());
                ps.setObject(i++, value);
                logData.append("'" + value + "', ");
            }

            logData.delete(logData.toString().length() - 2, logData.toString().length());
            logData.append(")");

            LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, logData.toString(), SQLStandard.class);
            out = ps.executeUpdate();
        } finally {
            if (ps != null) {
                ps.close();
            }
        }

        return out;
    }

    /**
     * Execute standard delete statement
     *
     * @param tableName
     * @param criterias
     * @return deleted number
     * @throws SQLException  */
    public int executeDelete(String tableName, Properties criterias) throws SQLException, GeneralException {
        String sql;
        int out = 0;

        try {
            sql = SQLStatementBuilder.buildDeleteStatement(tableName, criterias);
            out = this.sqlA.executeNonQuery(sql);
        } catch (SQLException e) {
            throw e;
        }
        return out;
    }
}
