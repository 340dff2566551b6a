package id.co.solvolia.dbaccess.sqlcustom;

import id.co.solvolia.core.config.LogFactory;
import id.co.solvolia.core.sqldocument.SQLDocumentFactory;
import id.co.solvolia.core.xml.DOM.DOMAccess;
import id.co.solvolia.dbaccess.sqlpaging.SQLPage;
import id.co.solvolia.dbaccess.sqlpaging.SQLPagingFactory;
import id.co.solvolia.util.Util;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Level;
import org.w3c.dom.Document;

/**
 * To load statement from statement xml.
 * If there is a variable for specific parameter,
 * the format is {[nameOfVariable]} we will look nameOfVariable from Object param
 * and replace the string inside {} with the value
 */
public class SQLCustomStatementLoader {

    /**
     * To get statement from specific id on the xml file
     *
     * @param xmlName -> xml file
     * @param statementId -> the id of statement inside the xml
     * @return -> String statement, which have not been filled
     * @throws java.sql.SQLException
     */
    private static String getStatement(String xmlName, String statementId, Properties param) throws SQLException {
        Document doc = SQLDocumentFactory.getDocument(xmlName);
        if (doc == null) {
            throw new SQLException("Configuration Not Found for " + xmlName);
        }
        String sql = DOMAccess.singleValueOf(doc, "/data-access/statement[@id='" + statementId + "']");

        return sql;
    }

    private static String getStatementPaging(String xmlName, String statementId, Properties param, DatabaseMetaData dbMeta, SQLPage page) throws Exception {
        Document doc = SQLDocumentFactory.getDocument(xmlName);
        String sql = DOMAccess.singleValueOf(doc, "/data-access/statement[@id='" + statementId + "']");

        SQLPagingFactory pagingFactory = null;
        String pagingSQL = "";

        LogFactory.writeLog("id.co.solvolia.jfx.dbaccess", Level.DEBUG, "Prepare to wrap the sql statement.", SQLCustomStatementLoader.class);
        pagingFactory = SQLPagingFactory.getInstance();
        pagingSQL = pagingFactory.getSQLPaging(sql, page, dbMeta);

        LogFactory.writeLog("id.co.solvolia.jfx.dbaccess", Level.DEBUG, "Finished wrapping the sql statement. Wrapped SQL Statement is : \n" + pagingSQL, SQLCustomStatementLoader.class);

        return pagingSQL;
    }

    /**
     * To get statement which has been filled
     *
     * @param xmlName -> xml file
     * @param statementId -> statementId -> the id of statement inside the xml
     * @param param -> filling parameter
     * @return -> String statement, which have been filled
     * @throws java.sql.SQLException
     */
    public static String getSingleStatement(String xmlName, String statementId, Properties param) throws SQLException {
        String sql = getStatement(xmlName, statementId, param);
        sql = fillParameter(sql, param);
        return sql;
    }

    public static String getSingleStatementPaging(String xmlName, String statementId, Properties param, DatabaseMetaData dbMeta, SQLPage page) throws Exception {
        String sql = getStatementPaging(xmlName, statementId, param, dbMeta, page);

        sql = fillParameter(sql, param);
        return sql;
    }

    /**
     * To get statement merged from multiple statement from the same xml file.
     * Also merge between non paging and paging query
     *
     * @param xmlName -> xml file
     * @param listSQLCustom -> array of multiple statement id, merged with new line separator
     * @param param -> filling property
     * @return -> Statement which has been filled
     * @throws java.sql.SQLException
     */
    public static String getMergedStatement(String xmlName, ArrayList<SQLCustomContainer> listSQLCustom, Properties param, SQLPage page, DatabaseMetaData dbMeta)
            throws SQLException, Exception {
        StringBuilder sqlBuff = new StringBuilder();
        for (SQLCustomContainer sqlCustom : listSQLCustom) {
            String sql = getStatement(xmlName, sqlCustom.getSql(), null);
            if (sqlCustom.getDoPaging()) {
                SQLPagingFactory pagingFactory = null;
                String pagingSQL = "";

                LogFactory.writeLog("id.co.solvolia.jfx.dbaccess", Level.DEBUG, "Prepare to wrap the sql statement.", SQLCustomStatementLoader.class);
                pagingFactory = SQLPagingFactory.getInstance();
                pagingSQL = pagingFactory.getSQLPaging(sql, page, dbMeta);

                LogFactory.writeLog("id.co.solvolia.jfx.dbaccess", Level.DEBUG, "Finished wrapping the sql statement. Wrapped SQL Statement is : \n" + pagingSQL, SQLCustomStatementLoader.class);
                sqlBuff.append(pagingSQL);
            } else {
                sqlBuff.append(sql);
            }
            sqlBuff.append(Util.getSystemLineSeparator());
        }
        String sqlResult = fillParameter(sqlBuff.toString(), param);
        return sqlResult;
    }

    /**
     * To fill specific variable inside statement.
     * The format is {[nameOfVariable]}, and we will look nameOfVariable from Object param
     * and replace the string inside {} with the value
     *
     * @param sql -> String statement which have not been filled
     * @param param -> Object containing parameter
     * @return -> String statement which have been filled
     */
    private static String fillParameter(String sql, Properties param) {
        String cleanSQL = sql;

        if (param != null) {
            Enumeration e = param.propertyNames();
            while (e.hasMoreElements()) {
                String propKey = (String) e.nextElement();
                String paramValue = String.valueOf(param.get(propKey));
                System.out.println(propKey + " - " + paramValue);
                cleanSQL = cleanSQL.replace("{" + propKey + "}", paramValue);
            }
            return cleanSQL;
        }
        return cleanSQL;
    }
}
