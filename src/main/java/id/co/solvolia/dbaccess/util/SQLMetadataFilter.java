/*
 * Caches the column names of tables, read once per table from JDBC DatabaseMetaData, in a static
 * map shared by all threads, so isColumnExist answers without a query. cacheTableMetadata must run
 * for a table before isColumnExist is asked about it; otherwise isColumnExist throws AppException.
 */
package id.co.solvolia.dbaccess.util;

import id.co.solvolia.core.exception.AppException;
import id.co.solvolia.dbaccess.connection.DBConnection;
import id.co.solvolia.util.Util;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SQLMetadataFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String COLUMN = "column";

	/**
	 * Maps each table name to a map whose COLUMN entry maps column name to Column. Entries are
	 * never removed, and lookups use names exactly as given.
	 */
	private static Map<String, Map> tableMetadata = Collections.synchronizedMap(new HashMap<String, Map>());

	public static void cacheTableMetadata(DBConnection dbconn, String tablename) throws SQLException {

		// Tables already cached are skipped, so repeat calls cost only a map lookup.
		if (!Util.isSomething(tableMetadata.get(tablename))) {

			String catalog = null;
			String schemaPattern = "adirawmp";
			String tableNamePattern = tablename;
			String columnNamePattern = null;
			HashMap mapTable = new HashMap();
			HashMap<String, Column> mapTableColumn = new HashMap<String, Column>();

			DatabaseMetaData metadata = dbconn.getConnection().getMetaData();

			System.out.println("Hello");

			System.out.println("Rowan ");
			
			// dumps the connection superclass' fields and methods, invoking getManagedConnection if present
			try {
				System.out.println(" DCH : " +dbconn.getConnection().getClass().getName());

				Class superCl = dbconn.getConnection().getClass().getSuperclass();
				Field[] fields = superCl.getFields();
				
				for(Field field : fields){
					System.out.println("field : " + field.getName());
				}

				Method[] methods = superCl.getMethods();
				for(Method method : methods){
					String methodName = method.getName().trim();
					System.out.println("method : " + methodName);
					if(methodName.equalsIgnoreCase("getManagedConnection")){
						Object o = dbconn.getConnection();
						method.invoke(o);
					}
				}
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			ResultSet rs = null;
			try {
				// Searches one fixed schema, with any catalog and all column names. The table name
				// is a pattern, so _ and % in it act as wildcards.
				rs = metadata.getColumns(catalog, schemaPattern, tableNamePattern,
						columnNamePattern);
				while (rs.next()) {
					Column c = new Column();
					// Column 4 of the getColumns result is COLUMN_NAME.
					c.setColumnName(rs.getString(4));
					mapTableColumn.put(c.getColumnName(), c);	
				}
				mapTable.put(SQLMetadataFilter.COLUMN, mapTableColumn);
				// The table is stored only after every row is read. If reading fails, the
				// exception propagates once the result set is closed, and nothing is cached.
				tableMetadata.put(tablename, mapTable);
			} catch (SQLException e) {
				throw e;
			} finally {
				if (rs != null) {
					rs.close();
				}
			}

		}
	}

	/**
	 * Returns true only when the name exactly matches a cached column, and false when the table is
	 * cached without it.
	 */
	public static Boolean isColumnExist(String tablename, String columnName) throws AppException {

		Map<String, Map> t = tableMetadata.get(tablename);
		if (Util.isSomething(t)) {
			Map<String, Column> c = t.get(SQLMetadataFilter.COLUMN);
			if (Util.isSomething(c)) {

				Column col = c.get(columnName);
				if (Util.isSomething(col)){
					return true;}
			} else {

				throw new AppException("Column not Cached for table [" + tablename + "]");
			}
		}else{
			throw new AppException("Table with name [" + tablename + "] not Cached");
		}

		return false;
	}
}
