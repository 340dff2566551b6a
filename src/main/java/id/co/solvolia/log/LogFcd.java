package id.co.solvolia.log;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.StaxDriver;

import id.co.solvolia.beans.Activity;
import id.co.solvolia.beans.AuditTrail;
import id.co.solvolia.core.exception.GeneralException;
import id.co.solvolia.dbaccess.connection.DBConnection;
import id.co.solvolia.dbaccess.sqlstandard.SQLStandard;
import id.co.solvolia.util.Util;

import java.sql.SQLException;
import java.util.Map;

/**
 * Writes activity and audit-trail rows. Each call gets a log id taken from the current time in
 * milliseconds, or the next number when that one is already given out.
 */
public class LogFcd {

	// The last log id handed out; a log in the same millisecond takes the next number.
	private static long lastLogId = 0;

	/**
	 * The id is the wall-clock time in milliseconds at this point, or the next free one.
	 */
	private static synchronized long nextLogId() {
		lastLogId = Math.max(System.currentTimeMillis(), lastLogId + 1);
		return lastLogId;
	}

	/**
	 * Function to write to activity log
	 * @param log
	 * @param dbconn
	 * @throws SQLException
	 * @throws GeneralException
	 */
	public static void writeActivityLog(Activity log, DBConnection dbconn) throws SQLException, GeneralException{

		SQLStandard sql = new SQLStandard(dbconn);

		// The id is set on the bean before the insert, because the insert stores the bean itself.
		log.setLogId(nextLogId());

		sql.executeInsert("lg_activities", log);
	}


	/**
	 * Function to write to audit-trail log
	 * @param log Object of AuditTrail
	 * @param dbconn Database connection
	 */
	public static void writeAuditTrail(AuditTrail log, DBConnection dbconn) throws SQLException, GeneralException{
		SQLStandard sql = null;
		
		log.setLogId(nextLogId());
		
		
		//Begin conversion
		XStream x = new XStream(new StaxDriver());
		// A null new value is skipped, so its XML column is left as the bean already holds it.
		if(Util.isSomething(log.getNewValue())) {
			
			if(Util.isSomething(log.getNewValueAlias())) {
				// Aliases are registered before toXML so the XML uses the alias names instead of
				// full class names.
				for( Map.Entry<String, Class> m : log.getNewValueAlias().entrySet()) {
					x.alias(m.getKey(), m.getValue());
				}
			}
			
			log.setNewStrValue(x.toXML(log.getNewValue()));
			
			// Clearing the object and alias fields leaves only the XML string to be inserted.
			log.setNewValue(null);	//set become transient
			log.setNewValueAlias(null); //set become transient
		}
		
	
		if(Util.isSomething(log.getOldValue())) {
			
			// The same XStream instance is reused, so aliases registered for the new value also
			// apply here.
			if(Util.isSomething(log.getOldValueAlias())) {
				for( Map.Entry<String, Class> m : log.getOldValueAlias().entrySet()) {
					x.alias(m.getKey(), m.getValue());
				}
			}
			
			log.setOldStrValue(x.toXML(log.getOldValue()));
			
			log.setOldValue(null);	//set become transient
			log.setOldValueAlias(null); //set become transient
		}
		
		
		// The insert runs only after both values have been turned into strings.
		sql = new SQLStandard(dbconn);

		sql.executeInsert("lg_audit_trail", log);
	}
}
