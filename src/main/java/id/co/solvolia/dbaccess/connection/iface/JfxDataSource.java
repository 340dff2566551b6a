/*
 * Supplies data sources keyed by connection name, for ConnectionFactory to merge.
 */
package id.co.solvolia.dbaccess.connection.iface;

import java.util.HashMap;

public interface JfxDataSource {
	
	public HashMap getDataSource();
	
}
