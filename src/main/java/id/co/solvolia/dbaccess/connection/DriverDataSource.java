package id.co.solvolia.dbaccess.connection;

import id.co.solvolia.dbaccess.connection.implement.SimpleDSEnt;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Data source that opens a new JDBC connection through the driver manager for each request,
 * with the driver, url, user and password of one entry.
 */
public class DriverDataSource extends DriverManagerDataSource {

	public DriverDataSource(SimpleDSEnt ent) {
		super(ent.getUrl(), ent.getUser(), ent.getPassword());
		setDriverClassName(ent.getDriver());
	}
}
