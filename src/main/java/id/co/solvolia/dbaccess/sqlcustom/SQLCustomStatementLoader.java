package id.co.solvolia.dbaccess.sqlcustom;

import id.co.solvolia.core.config.LogFactory;
import id.co.solvolia.core.sqldocument.SQLDocumentFactory;
import id.co.solvolia.core.xml.DOM.DOMAccess;
import id.co.solvolia.dbaccess.DBAccess;
import id.co.solvolia.dbaccess.sqlpaging.SQLPage;
import id.co.solvolia.dbaccess.sqlpaging.SQLPagingFactory;
import id.co.solvolia.util.Util;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.w3c.dom.Document;

/**
 * To load statement from statement xml.
 * If there is a variable for specific parameter,
 * the format is {[nameOfVariable]} we will look nameOfVariable from Object param
 * and bind the value in place of the variable
 */
public class SQLCustomStatementLoader {

    private static final Pattern VARIABLE = Pattern.compile("\\{([^{}']+)\\}");
    private static final Pattern TEXT_OR_VARIABLE = Pattern.compile("'((?:[^']|'')*)'|" + VARIABLE.pattern());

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

        LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, "Prepare to wrap the sql statement.", SQLCustomStatementLoader.class);
        pagingFactory = SQLPagingFactory.getInstance();
        pagingSQL = pagingFactory.getSQLPaging(sql, page, dbMeta);

        LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, "Finished wrapping the sql statement. Wrapped SQL Statement is : \n" + pagingSQL, SQLCustomStatementLoader.class);

        return pagingSQL;
    }

    /**
     * To get statement which has been filled
     *
     * @param xmlName -> xml file
     * @param statementId -> statementId -> the id of statement inside the xml
     * @param param -> filling parameter
     * @param values -> receives the values to bind, in the order of their ? markers
     * @return -> String statement, which have been filled
     * @throws java.sql.SQLException
     */
    public static String getSingleStatement(String xmlName, String statementId, Properties param, List<Object> values) throws SQLException {
        String sql = getStatement(xmlName, statementId, param);
        sql = fillParameter(sql, param, values);
        return sql;
    }

    public static String getSingleStatementPaging(String xmlName, String statementId, Properties param, DatabaseMetaData dbMeta, SQLPage page, List<Object> values) throws Exception {
        String sql = getStatementPaging(xmlName, statementId, param, dbMeta, page);

        sql = fillParameter(sql, param, values);
        return sql;
    }

    /**
     * To get statement merged from multiple statement from the same xml file.
     * Also merge between non paging and paging query
     *
     * @param xmlName -> xml file
     * @param listSQLCustom -> array of multiple statement id, merged with new line separator
     * @param param -> filling property
     * @param values -> receives the values to bind, in the order of their ? markers
     * @return -> Statement which has been filled
     * @throws java.sql.SQLException
     */
    public static String getMergedStatement(String xmlName, ArrayList<SQLCustomContainer> listSQLCustom, Properties param, SQLPage page, DatabaseMetaData dbMeta, List<Object> values)
            throws SQLException, Exception {
        StringBuilder sqlBuff = new StringBuilder();
        for (SQLCustomContainer sqlCustom : listSQLCustom) {
            String sql = getStatement(xmlName, sqlCustom.getSql(), null);
            if (Boolean.TRUE.equals(sqlCustom.getDoPaging())) {
                SQLPagingFactory pagingFactory = null;
                String pagingSQL = "";

                LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, "Prepare to wrap the sql statement.", SQLCustomStatementLoader.class);
                pagingFactory = SQLPagingFactory.getInstance();
                pagingSQL = pagingFactory.getSQLPaging(sql, page, dbMeta);

                LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, "Finished wrapping the sql statement. Wrapped SQL Statement is : \n" + pagingSQL, SQLCustomStatementLoader.class);
                sqlBuff.append(pagingSQL);
            } else {
                sqlBuff.append(sql);
            }
            sqlBuff.append(Util.getSystemLineSeparator());
        }
        String sqlResult = fillParameter(sqlBuff.toString(), param, values);
        return sqlResult;
    }

    /**
     * To fill specific variable inside statement.
     * The format is {[nameOfVariable]}, and we will look nameOfVariable from Object param
     * and put a ? marker in place of the variable, adding its value to values.
     * A quoted text holding variables, such as '%{name}%', becomes one marker for the filled text.
     *
     * @param sql -> String statement which have not been filled
     * @param param -> Object containing parameter
     * @param values -> receives the values to bind, in the order of their ? markers
     * @return -> String statement which have been filled
     */
    private static String fillParameter(String sql, Properties param, List<Object> values) {
        if (param != null) {
            StringBuffer filled = new StringBuffer();
            Matcher m = TEXT_OR_VARIABLE.matcher(sql);
            while (m.find()) {
                Object paramValue = m.group(2) != null ? valueOf(param, m.group(2)) : fillText(m.group(1).replace("''", "'"), param);
                if (paramValue != null) {
                    System.out.println(m.group() + " - " + paramValue);
                    values.add(paramValue);
                }
                m.appendReplacement(filled, paramValue != null ? "?" : Matcher.quoteReplacement(m.group()));
            }
            m.appendTail(filled);
            return filled.toString();
        }
        return sql;
    }

    /**
     * @return -> the text with its variables filled, or null when param holds none of them
     */
    private static String fillText(String text, Properties param) {
        StringBuffer filled = new StringBuffer();
        boolean found = false;
        Matcher m = VARIABLE.matcher(text);
        while (m.find()) {
            Object paramValue = valueOf(param, m.group(1));
            found = found || paramValue != null;
            m.appendReplacement(filled, Matcher.quoteReplacement(paramValue != null ? String.valueOf(paramValue) : m.group()));
        }
        m.appendTail(filled);
        return found ? filled.toString() : null;
    }

    /**
     * @return -> the value of propKey, looked up in the defaults of param too
     */
    private static Object valueOf(Properties param, String propKey) {
        Object paramValue = param.get(propKey);
        return paramValue != null ? paramValue : param.getProperty(propKey);
    }
}
