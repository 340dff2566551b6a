package id.co.solvolia.dbaccess.sqlpaging.implement;

import id.co.solvolia.core.setting.DefaultSetting;
import id.co.solvolia.dbaccess.sqlpaging.SQLPage;
import id.co.solvolia.dbaccess.util.iface.IJndsDbUtil;

import java.sql.DatabaseMetaData;
import java.sql.Timestamp;
import java.util.Hashtable;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * <b>This class automatically generate query statement for sql paging supported by Microsoft SQL Server.</b> <br>
 * <B>Details:</B> Method {@linkplain #getSQLPaging(String, SQLPage) getSQLPaging} generates new query statement
 * depends on <br>
 * {@link id.co.solvolia.dbaccess.sqlpaging.SQLPage}.
 */
public class SQLPagingMicrosoftSqlServerImpl implements IJndsDbUtil {
    private static final String START_PAGING_KEY_STRING = "start";
    private static final String END_PAGING_KEY_STRING = "end";

    @Override
    public void configure(DatabaseMetaData dbMetaData) {

    }

    /**
     * Get the sql statement after wrapping with paging logic.
     * 
     * @param sqlStatement
     *            the query statement
     * @param page
     *            the object
     * @return the new statement query which is supported the paging features.
     */
    @Override
    public String getSQLPaging(String sqlStatement, SQLPage page) {
        String newStatement = wrapStatementWithPaging(sqlStatement, page);

        return newStatement;
    }

    /**
     * Wrap the user's sql statement with the paging features using nested TOP queries.
     * 
     * @param sqlStatement
     *            the sql statement query.
     * @param page
     *            the object
     * @return the sql statement after wrapped by paging.
     */
    private String wrapStatementWithPaging(String sqlStatement, SQLPage page) {
        StringBuilder statementBuilder = null;
        String allOrderBy = "";
        String newLine = System.getProperty("line.separator");

        int idxOrderBy = sqlStatement.toUpperCase().indexOf("ORDER BY");
        if (idxOrderBy < 0) {
            // no order given: page by the first column
            idxOrderBy = sqlStatement.length();
            sqlStatement = sqlStatement + "ORDER BY 1";
        }

        allOrderBy = sqlStatement.substring(idxOrderBy, sqlStatement.length());
        String statementNoOrder = sqlStatement.replace(allOrderBy, "");

        StringBuilder cleanOrderBy = new StringBuilder(" ORDER BY ");
        allOrderBy = allOrderBy.substring("ORDER BY".length());
        String[] splitStr = allOrderBy.split(",");

        // strip table prefixes from the order by columns
        if (splitStr.length > 1) {
            for (String s : splitStr) {
                String[] splitted = s.split("\\.");
                if (splitted.length > 1) {
                    cleanOrderBy.append(splitted[1] + ", ");
                } else {
                    cleanOrderBy.append(s + ", ");
                }
            }
            allOrderBy = cleanOrderBy.substring(0, cleanOrderBy.length() - 2);
        } else {
            String[] splitter = allOrderBy.split("\\.");
            if (splitter.length > 1) {
                allOrderBy = splitter[1];
            }
            cleanOrderBy.append(allOrderBy);
            allOrderBy = cleanOrderBy.toString();
        }

        int idxFirstCommaOfOrderBy = allOrderBy.indexOf(",");
        if (idxFirstCommaOfOrderBy <= 0) {
            idxFirstCommaOfOrderBy = allOrderBy.length();
        }

        String firstOrderBy = allOrderBy.substring(0, idxFirstCommaOfOrderBy).toUpperCase();
        String reverseOrderBy = "";
        if (firstOrderBy.matches("(?s).*\\bDESC\\b.*")) {
            reverseOrderBy = firstOrderBy.replaceAll("\\bDESC\\b", "ASC");
        } else if (firstOrderBy.matches("(?s).*\\bASC\\b.*")) {
            reverseOrderBy = firstOrderBy.replaceAll("\\bASC\\b", "DESC");
        } else {
            reverseOrderBy = firstOrderBy + " DESC";
        }

        Hashtable htPageContainer = getPagingLogic(page);

        // start: rows on the requested page, end: rows up to and including the requested page
        String start = (String) htPageContainer.get(START_PAGING_KEY_STRING);
        String end = (String) htPageContainer.get(END_PAGING_KEY_STRING);

        statementBuilder = new StringBuilder();
        statementBuilder.append("SELECT * FROM (" + newLine);
        statementBuilder.append("	SELECT TOP " + start + " * FROM (" + newLine);
        statementBuilder.append("		SELECT TOP " + end + " * FROM (" + newLine);
        statementBuilder.append("			" + statementNoOrder + newLine);
        statementBuilder.append("		) theQuery " + firstOrderBy + newLine);
        statementBuilder.append("	) wrap1 " + reverseOrderBy + newLine);
        statementBuilder.append(") wrap2 " + allOrderBy);

        return statementBuilder.toString();
    }

    /**
     * Get the paging logic for microsoft sql server.
     * 
     * @param page
     *          the page to compute; its page number and page count are adjusted
     * @return
     *          the page container with the start and end row counts
     */
    private Hashtable getPagingLogic(SQLPage page) {

        if (page.getRowsPerPage() == null) {
            page.setRowsPerPage(DefaultSetting.getPaging());
        }

        int numOfPages = page.getNumOfRows() / page.getRowsPerPage();
        if ((page.getNumOfRows() % page.getRowsPerPage()) != 0) {
            numOfPages++;
        }

        if (page.getPageNo() > numOfPages) {
            page.setPageNo(numOfPages);
        }

        if (page.getPageNo() < 1) {
            page.setPageNo(1);
        }

        page.setNumOfPages(numOfPages == 0 ? 1 : numOfPages);

        int index0 = (page.getPageNo() - 1) * page.getRowsPerPage();
        int index1 = index0 + page.getRowsPerPage();
        if (index1 > page.getNumOfRows()) {
            index1 = page.getNumOfRows();
        }

        Hashtable pagingContainer = new Hashtable();
        pagingContainer.put(START_PAGING_KEY_STRING, String.valueOf(index1 - index0));
        pagingContainer.put(END_PAGING_KEY_STRING,
                String.valueOf(page.getPageNo() * page.getRowsPerPage().intValue()));
        return pagingContainer;
    }

    @Override
    public String getDBDateTimeFormat(Timestamp timestamp) {
        DateTime dt = new DateTime(timestamp);

        DateTimeFormatter builder = DateTimeFormat.forPattern("yyyy-MM-dd HH.mm.ss");

        String formatted = builder.print(dt);

        return formatted;
    }

    @Override
    public String getDBDateFormat(Timestamp timestamp) {
        DateTime dt = new DateTime(timestamp);

        DateTimeFormatter builder = DateTimeFormat.forPattern("yyyy-MM-dd");

        String formatted = builder.print(dt);

        return formatted;
    }

}
