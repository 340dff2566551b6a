/*
 * Shared entry point that turns a plain SQL statement into a paged one. On each call it obtains a
 * paging plug-in from the database metadata, configures that plug-in with the same metadata, and
 * returns the plug-in's rewritten statement for the given page.
 */
package id.co.solvolia.dbaccess.sqlpaging;

import id.co.solvolia.core.config.LogFactory;
import id.co.solvolia.dbaccess.DBAccess;
import id.co.solvolia.dbaccess.sqlpaging.iface.IJFxSQLPaging;

import java.sql.DatabaseMetaData;
import java.util.Hashtable;

import org.apache.log4j.Level;

/**
 <B> Dispatch the sql paging according to server to properly sql paging plug in implementation.
 * */
public class SQLPagingFactory {
    private volatile static SQLPagingFactory factory = null;

    private SQLPagingFactory() {
        pagingList = new Hashtable<String, IJFxSQLPaging>();
    }

    /**
     * Lazily creates the shared instance with double-checked locking; the volatile field makes the
     * constructed instance visible to other threads.
     */
    public static SQLPagingFactory getInstance() {
        if (factory == null) {
            synchronized(SQLPagingFactory.class) {
                if (factory == null) {
                    factory = new SQLPagingFactory();
                }
            }
        }
        return factory;
    }

    private Hashtable<String, IJFxSQLPaging> pagingList = null;

    public String getSQLPaging(String sqlStatement, SQLPage page, DatabaseMetaData dbMetaData) throws Exception {
        String sqlAfterWrappingPaging = null;
        IJFxSQLPaging iPaging = DBAccess.getJndsDbUtil(dbMetaData);

        LogFactory.writeLog(DBAccess.LOGGER, Level.INFO, "Configuring the plug in [" + iPaging.getClass() + "]", SQLPagingFactory.class);
        // Configure runs on every call, before the statement is rewritten.
        iPaging.configure(dbMetaData);
        LogFactory.writeLog(DBAccess.LOGGER, Level.INFO, "FINISHED Configuring the plug in [" + iPaging.getClass() + "]", SQLPagingFactory.class);

        sqlAfterWrappingPaging = iPaging.getSQLPaging(sqlStatement, page);

        return sqlAfterWrappingPaging;
    }

}
