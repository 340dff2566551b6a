/*
 * A lazily created, process-wide singleton that maps connection names to DataSources and hands out
 * connections with auto-commit on. On the first getConnection call the map is built once from the
 * "JNDIDataSource" and "DriverManagerDataSource" beans in dbaccess-factory.xml, and every later
 * call reuses it.
 */
package id.co.solvolia.dbaccess.connection;

import id.co.solvolia.core.context.ContextLoader;
import id.co.solvolia.dbaccess.DBAccess;
import id.co.solvolia.dbaccess.connection.iface.JfxDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.sql.DataSource;

public class ConnectionFactory {
	
	/**
	 * This field is volatile so that the double-checked locking in getInstance never exposes a
	 * half-built instance to another thread.
	 */
	private static volatile ConnectionFactory conFactory = null;
	private volatile HashMap<String,DataSource> ds;
	
	private ConnectionFactory(){
	}
	
	public static ConnectionFactory getInstance(){
	    if(conFactory == null) {
	      synchronized(ConnectionFactory.class) {
	        if(conFactory == null) {
	        	conFactory = new ConnectionFactory();
	        }
	      }
	    }
	    return conFactory;		
	}

	/**
	 * JNDI entries are copied first, then driver-manager entries, so a name present in both maps
	 * ends up with the driver-manager DataSource. Keys are stored through String.valueOf.
	 */
	private HashMap getDataSource(){
		JfxDataSource jndiDS = (JfxDataSource) ContextLoader.getBean(DBAccess.DBACCESS_XML_FACTORY,"JNDIDataSource");
		
		JfxDataSource driverManagerDS = (JfxDataSource) ContextLoader.getBean(DBAccess.DBACCESS_XML_FACTORY,"DriverManagerDataSource");
		
		HashMap<String,DataSource> hm = new HashMap<String,DataSource>();
		
		Iterator iter = jndiDS.getDataSource().entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry pairs = (Map.Entry)iter.next();
			hm.put(String.valueOf(pairs.getKey()),(DataSource) pairs.getValue());
		}
		Iterator iter2 = driverManagerDS.getDataSource().entrySet().iterator();
		while(iter2.hasNext()){
			Map.Entry pairs = (Map.Entry)iter2.next();
			hm.put(String.valueOf(pairs.getKey()),(DataSource) pairs.getValue());
		}
		return hm;
	}
	
	public Connection getConnection() throws SQLException{
		return getConnection("default");
	}
	
	public Connection getConnection(String conName) throws SQLException{
		// Only the first load takes the lock; ds is volatile, so a loaded map is seen whole.
		if (ds == null) {
			synchronized (this) {
				if (ds == null)
					ds = getDataSource();
			}
		}
		DataSource dSrc = ds.get(conName);
		Connection con = dSrc.getConnection();
		// Each connection handed out starts in auto-commit, whatever the DataSource's default.
		// DBConnection.beginTransaction turns it off.
		con.setAutoCommit(true);
		return con;
	}
	
}
