package id.co.solvolia.dbaccess.util;

import java.io.Serializable;

/**
 * One column of a table read from the database metadata.
 */
public class Column implements Serializable {

	private static final long serialVersionUID = 1L;

	private String columnName;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
