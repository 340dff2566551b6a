/*
 * Serializable bean for one audit log record: which context and module, who logged it, when, a
 * description, and the old and new values, each both as an object and as a string. The alias maps
 * pair string keys with classes, one map for each value. Both constructors fill their fields
 * through init. logId, mode, moduleName and the two string values are set only through setters.
 */
package id.co.solvolia.beans;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Map;

public class AuditTrail implements Serializable {

	/**
	 * These constants are candidate values for mode, but setMode accepts any string and nothing
	 * here checks it against them.
	 */
	public final static String MODE_NEW = "New";
	public final static String MODE_UPDATE = "Update";
	public final static String MODE_DELETE = "Delete";
	public final static String MODE_PAID = "Paid";
	public final static String MODE_APPROVED = "Approved";
	public final static String MODE_REJECTED = "Rejected";
	public final static String MODE_TRX = "Transaction";
	
	private Long logId;
	private String context;
	private String moduleId;
	private String description;
	private String logBy;
	private Timestamp logDate;
	/**
	 * The string forms are separate fields; no code in this class derives them from oldValue or
	 * newValue.
	 */
	private String oldStrValue;
	private String newStrValue;
	private Object oldValue;
	private Object newValue;
	/**
	 * Both maps stay null when the seven-argument constructor is used, so readers must allow for
	 * null.
	 */
	private Map<String, Class> oldValueAlias;
	private Map<String, Class> newValueAlias;
	private String mode;
	private String moduleName;

	
	
	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * Leaves every field null so that the bean can be filled entirely through setters.
	 */
	public AuditTrail() {
		
	}
	
	/**
	 * Delegates with null for both alias maps.
	 */
	public AuditTrail(String context, String moduleId, String description, String logBy, Timestamp logdate, Object oldValue, Object newValue) {
		init(context, moduleId, description, logBy, logdate, oldValue, newValue, null, null);
	}

	public AuditTrail(String context, String moduleId, String description, String logBy, Timestamp logdate, Object oldValue, Object newValue, Map<String, Class> oldValueAlias, Map<String, Class> newValueAlias) {
		init(context, moduleId, description, logBy, logdate, oldValue, newValue, oldValueAlias, newValueAlias);
	}

	/**
	 * Both constructors share this so that field assignment happens in one place. The maps and
	 * value objects are stored as given references, so later changes by the caller show through
	 * this bean.
	 */
	private void init(String context, String moduleId, String description, String logBy, Timestamp logdate, Object oldValue, Object newValue, Map<String, Class> oldValueAlias, Map<String, Class> newValueAlias) {
		this.context = context;
		this.moduleId = moduleId;
		this.description = description;
		this.logBy = logBy;
		this.logDate = logdate;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.oldValueAlias = oldValueAlias;
		this.newValueAlias = newValueAlias;
	}
	
	public Long getLogId() {
		return logId;
	}
	public void setLogId(Long logId) {
		this.logId = logId;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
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
	public Object getOldValue() {
		return oldValue;
	}
	public void setOldValue(Object oldValue) {
		this.oldValue = oldValue;
	}
	public Object getNewValue() {
		return newValue;
	}
	public void setNewValue(Object newValue) {
		this.newValue = newValue;
	}
	public Map<String, Class> getOldValueAlias() {
		return oldValueAlias;
	}
	public void setOldValueAlias(Map<String, Class> oldValueAlias) {
		this.oldValueAlias = oldValueAlias;
	}
	public Map<String, Class> getNewValueAlias() {
		return newValueAlias;
	}
	public void setNewValueAlias(Map<String, Class> newValueAlias) {
		this.newValueAlias = newValueAlias;
	}
	
	public String getMode() {
		return mode;
	}
	
	public void setMode(String mode) {
		this.mode = mode;
	}
	
	public String getOldStrValue() {
		return oldStrValue;
	}
	
	public void setOldStrValue(String oldStrValue) {
		this.oldStrValue = oldStrValue;
	}
	
	public String getNewStrValue() {
		return newStrValue;
	}
	
	public void setNewStrValue(String newStrValue) {
		this.newStrValue = newStrValue;
	}
}
