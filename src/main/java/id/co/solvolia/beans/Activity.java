/*
 * Serializable bean with one private field per column and a plain getter and setter for each, so
 * values come out exactly as they were set. Its wrapper and Timestamp types let any column that
 * was never set read as null.
 */
package id.co.solvolia.beans;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One row of the activity log, table lg_activities.
 */
public class Activity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Long rather than long, so an unset id reads as null instead of 0.
	 */
	private Long logId;
	private String moduleId;
	private String description;
	private String logBy;
	private Timestamp logDate;

	public Long getLogId() {
		return logId;
	}
	public void setLogId(Long logId) {
		this.logId = logId;
	}
	public String getModuleId() {
		return moduleId;
	}
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLogBy() {
		return logBy;
	}
	public void setLogBy(String logBy) {
		this.logBy = logBy;
	}
	public Timestamp getLogDate() {
		return logDate;
	}
	public void setLogDate(Timestamp logDate) {
		this.logDate = logDate;
	}
}
