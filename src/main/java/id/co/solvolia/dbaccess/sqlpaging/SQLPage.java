/*
 * Holds the paging state for one query: the requested page number, rows per page, total row count
 * and page count, plus a column name and last value that callers fill in. The page count is either
 * set explicitly or derived from the row totals.
 */
package id.co.solvolia.dbaccess.sqlpaging;

import id.co.solvolia.core.setting.DefaultSetting;

import java.io.Serializable;

/**
 <B> This class automatically create page numbers.
 * */
public class SQLPage implements Serializable {
    private static final long serialVersionUID = -2549806574706640444L;
    private String columnNameId;
    private Object lastValue;
    private Integer pageNo;
    private Integer rowsPerPage;
    private Integer numOfRows;
    private Integer numOfPages;

    public SQLPage() {
        // Rows per page starts from the application's default paging setting, so callers need not
        // set it before computing pages.
        this.rowsPerPage = DefaultSetting.getPaging();
    }

    public SQLPage(Integer pageNo, Integer numOfRows) {
        this.pageNo = pageNo;
        this.numOfRows = numOfRows;
        this.rowsPerPage = DefaultSetting.getPaging();
    }

    public String getColumnNameId() {
        return columnNameId;
    }

    public void setColumnNameId(String columnNameId) {
        this.columnNameId = columnNameId;
    }

    public Object getLastValue() {
        return lastValue;
    }

    public void setLastValue(Object lastValue) {
        this.lastValue = lastValue;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getRowsPerPage() {
        return rowsPerPage;
    }

    public void setRowsPerPage(Integer rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    public Integer getNumOfRows() {
        return numOfRows;
    }

    public void setNumOfRows(Integer numOfRows) {
        this.numOfRows = numOfRows;
    }

    /**
     * Returns the stored page count if one was set; otherwise it computes a ceiling division
     * without storing the result. For example, 25 rows at 10 per page gives 25/10 = 2, and the
     * remainder of 5 adds one, so 3. This path needs numOfRows and rowsPerPage to be non-null and
     * rowsPerPage to be non-zero.
     */
    public Integer getNumOfPages() {
        if (this.numOfPages != null) {

            return this.numOfPages;
        }

        int numOfPages = this.numOfRows / this.rowsPerPage;
        if ((this.numOfRows % this.rowsPerPage) != 0) {

            numOfPages++;
        }

        return numOfPages;
    }

    public void setNumOfPages(Integer numOfPages) {
        this.numOfPages = numOfPages;
    }
}
