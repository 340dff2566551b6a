/*
 * Contract for database-specific paging: configure from metadata first, then rewrite a statement
 * for a page.
 */
package id.co.solvolia.dbaccess.sqlpaging.iface;

import id.co.solvolia.dbaccess.sqlpaging.SQLPage;

import java.sql.DatabaseMetaData;

public interface IJFxSQLPaging {
    void configure(DatabaseMetaData dbMetaData);
    String getSQLPaging(String sqlStatement, SQLPage page);
}
