package id.co.solvolia.dbaccess;

import id.co.solvolia.core.config.LogFactory;
import id.co.solvolia.core.context.ContextLoader;
import id.co.solvolia.dbaccess.connection.DBConnection;
import id.co.solvolia.dbaccess.sqlpaging.SQLPagingFactory;
import id.co.solvolia.dbaccess.util.iface.IJndsDbUtil;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

public class DBAccess {

	public static final String		LOGGER				= "id.co.solvolia.jfx.dbaccess";

	public static final String DBACCESS_XML_FACTORY = "dbaccess-factory.xml";	

	/**
	 * Engines are keyed by the normalised product name from DBConnection.getDBProduct, e.g.
	 * "Microsoft SQL Server" becomes "microsoftsqlserver". Only initializeDBUtilEngine adds
	 * entries.
	 */
	public static Map<String, IJndsDbUtil> listJndsUtil;
	

	static {
		if (listJndsUtil == null) {
			listJndsUtil = Collections.synchronizedMap(new HashMap<String, IJndsDbUtil>());
		}
	}

	/**
	 * This method obtains a {@code IJndsDbUtil} that contains the database
	 * specific function that doesn't available in ANSI SQL.
	 * 
	 * @param dbconn 
	 * 				The database connection
	 * 
	 * @return A {@code IJndsDbUtil} implementation that supports the specific connection
	 * 
	 * @throws Exception
	 * 				Throws exception if necessary
	 */
	public static IJndsDbUtil getJndsDbUtil(DBConnection dbconn) throws Exception {
		// Returns null when no engine is cached for this product. Every DBConnection constructor
		// has already tried to cache one.
		DatabaseMetaData metadata;
		try {
			metadata = dbconn.getConnection().getMetaData();
		} catch (SQLException e) {
			throw e;
		}

		return getJndsDbUtil(metadata);
	}

	/**
	 * 
	 * This method obtains a {@code IJndsDbUtil} that contains the database
	 * specific function that doesn't available in ANSI SQL.
	 * 
	 * @param metadata
	 *            The metadata of the database (Obtained from the connection)
	 * @return A {@code IJndsDbUtil} implementation that supports the specific
	 *         metadata
	 * @throws Exception
	 */
	public static IJndsDbUtil getJndsDbUtil(DatabaseMetaData metadata) throws Exception {

		// This method only reads the cache and never loads an engine itself.
		String dbId = DBConnection.getDBProduct(metadata);
		return listJndsUtil.get(dbId);
	}

	/**
	 * 
	 * Method that will initialize database util engine. It will get the engine
	 * based on the database product and put it into collection.
	 * 
	 * @param dbMetaData
	 *            The metadata of the database
	 */
	public static synchronized void initializeDBUtilEngine(DatabaseMetaData dbMetaData) {
		// The bean id in dbaccess-factory.xml must equal this normalised name. A null id, which
		// means the metadata could not be read, skips loading.
		String beanId = DBConnection.getDBProduct(dbMetaData);
		

		LogFactory.writeLog(DBAccess.LOGGER, Level.INFO, "Getting DB Util Engine for database " + beanId,
				DBAccess.class);

		// Load DB util engine
		if (beanId != null && listJndsUtil.get(beanId) == null) {
			// The engine is loaded once per product, and later connections reuse the cached
			// instance. A missing bean is only logged, not thrown, so getJndsDbUtil keeps
			// returning null for that product.
			IJndsDbUtil dbUtil = null;
			try {
				dbUtil = (IJndsDbUtil) ContextLoader.getBean(DBACCESS_XML_FACTORY, beanId);
			} catch (NoSuchBeanDefinitionException e) {
				// logged below as a failed load
			}
			if (dbUtil == null) {
				LogFactory.writeLog(DBAccess.LOGGER, Level.ERROR,
						"Load DB Util Engine [FAILED], please register your engine in dbaccess-factory.xml");
			} else {
				LogFactory.writeLog(DBAccess.LOGGER, Level.INFO,
						"Load DB Util engine from " + beanId + " is [DONE] SUCCESSFULLY. Loaded engine is ["
								+ dbUtil.getClass() + "]",
						DBAccess.class);

				// Put DB util engine to the Map
				LogFactory.writeLog(DBAccess.LOGGER, Level.INFO,
						"Caching DB Util Engine for database " + beanId,
						SQLPagingFactory.class);
				listJndsUtil.put(beanId, dbUtil);
			}
		}

		LogFactory.writeLog(DBAccess.LOGGER, Level.INFO,
				"Finished get Paging Engine for database " + beanId,
				SQLPagingFactory.class);

	}
	
}
