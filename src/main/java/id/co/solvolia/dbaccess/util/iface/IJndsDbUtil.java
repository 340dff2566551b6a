/*
 * Extends the paging contract with two methods that format a Timestamp as database date text.
 */
package id.co.solvolia.dbaccess.util.iface;

import id.co.solvolia.dbaccess.sqlpaging.iface.IJFxSQLPaging;

import java.sql.Timestamp;

public interface IJndsDbUtil extends IJFxSQLPaging {
	
	public String getDBDateFormat(Timestamp tsDate);
	public String getDBDateTimeFormat(Timestamp tsDate);

}
