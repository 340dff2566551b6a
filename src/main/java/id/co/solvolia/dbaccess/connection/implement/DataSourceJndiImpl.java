/*
 * Resolves data sources through JNDI: listJNDI maps each connection name to a JNDI name, and
 * getDataSource looks each one up into a new map. When initialContextFactory and providerUrl are
 * both set, lookups use an InitialContext built from them; otherwise they use the default
 * environment. Any naming failure drops the whole load and returns null instead of a partial map.
 */
package id.co.solvolia.dbaccess.connection.implement;

import id.co.solvolia.core.config.LogFactory;
import id.co.solvolia.dbaccess.DBAccess;
import id.co.solvolia.dbaccess.connection.iface.JfxDataSource;
import id.co.solvolia.util.Util;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Level;

public class DataSourceJndiImpl implements JfxDataSource {

	private Hashtable listJNDI;
	private String initialContextFactory;
	private String providerUrl;

	public String getInitialContextFactory() {
		return initialContextFactory;
	}

	public void setInitialContextFactory(String initialContextFactory) {
		this.initialContextFactory = initialContextFactory;
	}

	public String getProviderUrl() {
		return providerUrl;
	}

	public void setProviderUrl(String providerUrl) {
		this.providerUrl = providerUrl;
	}

	public Hashtable getListJNDI() {
		return listJNDI;
	}

	public void setListJNDI(Hashtable listJNDI) {
		this.listJNDI = listJNDI;
	}

	@Override
	public HashMap getDataSource() {
		HashMap ds;

		try {
			ds = new HashMap();
			// A null or empty listJNDI gives an empty map, not null.
			if (listJNDI != null && !listJNDI.isEmpty()) {
				for (Enumeration en = listJNDI.keys(); en.hasMoreElements();) {
					String conName = (String) en.nextElement();
					// The JNDI name is taken through String.valueOf, so a non-string value is
					// looked up by its string form.
					ds.put(conName, jndiLookup(String.valueOf(listJNDI.get(conName))));
					LogFactory.writeLog(DBAccess.LOGGER, Level.INFO,
							"'" + conName + "' data source is loaded successfully.", getClass());
				}
			}
		} catch (NamingException e) {
			LogFactory.writeLog(DBAccess.LOGGER, Level.ERROR, "Fail to load the data source.", e, getClass());
			// Entries already loaded are discarded along with the map.
			ds = null;
		}
		
		return ds;
	}

	private Object jndiLookup(String jndiName) throws NamingException {
		Object ret = null;
		Context ctx = null;
		try {
			// Both settings must pass Util.isNotEmpty; setting only one of them falls back to the
			// default context.
			if (Util.isNotEmpty(initialContextFactory) && Util.isNotEmpty(providerUrl)) {
				final Hashtable env = new Hashtable();
				env.put(Context.INITIAL_CONTEXT_FACTORY, initialContextFactory);
				env.put(Context.PROVIDER_URL, providerUrl);
				// Each lookup opens its own context, which the finally block closes.
				ctx = new InitialContext(env);
			} else {
				ctx = new InitialContext();
			}
			ret = ctx.lookup(jndiName);
		} catch (NamingException e) {
			throw e;
		} finally {
			// A failure to close is only logged, so the object already looked up is still
			// returned.
			if (ctx != null) {
				try {
					ctx.close();
				} catch (NamingException e) {
					LogFactory.writeLog(DBAccess.LOGGER, Level.ERROR, "Loading Data Source Failed", e,
							DataSourceJndiImpl.class);
				}
			}
		}
		return ret;
	}
}
