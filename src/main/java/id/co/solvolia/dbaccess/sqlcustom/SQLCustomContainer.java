/*
 * Pairs a statement id from the statement XML with a flag telling getMergedStatement whether to
 * wrap that statement for paging; a null flag counts as no paging.
 */
package id.co.solvolia.dbaccess.sqlcustom;

public class SQLCustomContainer {

    private String sql;
    private Boolean doPaging;

    public SQLCustomContainer() {
    }

    public SQLCustomContainer(String sql, Boolean doPaging) {
        this.sql = sql;
        this.doPaging = doPaging;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public Boolean getDoPaging() {
        return doPaging;
    }

    public void setDoPaging(Boolean doPaging) {
        this.doPaging = doPaging;
    }
}
