/*
 * Plain holder of one entry's settings. DriverDataSource passes url, user and password to the
 * driver-manager constructor and sets driver as the JDBC driver class name; name is not read
 * there.
 */
package id.co.solvolia.dbaccess.connection.implement;

/**
 * One driver-manager data source entry of dbaccess-factory.xml, keyed by its name.
 */
public class SimpleDSEnt {

	private String name;
	private String driver;
	private String url;
	private String user;
	/**
	 * Kept and returned as plain text, exactly as set.
	 */
	private String password;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
