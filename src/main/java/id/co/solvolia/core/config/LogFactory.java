/*
 * Wraps log4j, caching one Logger per name in a Hashtable. Every writeLog overload funnels into
 * the five-argument version. That version optionally prefixes the class name and dispatches on the
 * level. An exception is attached only for ERROR and FATAL.
 */
package id.co.solvolia.core.config;

import java.util.Hashtable;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogFactory {
	
	private static Hashtable<String, Logger> loggerList = new Hashtable<String, Logger>();
	
	public static void writeLog(String loggerName, Level level, String message){
		writeLog(loggerName, level, message, null, null);
	}
	
	public static void writeLog(String loggerName, Level level, String message, Class c){
		writeLog(loggerName, level, message, null, c);
	}
	
	public static void writeLog(String loggerName, Level level, String message, Exception e, Class c){
		
		// The check and put are separate calls, but log4j returns the same Logger for the same
		// name, so a second put stores the same object.
		if(loggerList.get(loggerName) == null)
			loggerList.put(loggerName, Logger.getLogger(loggerName));
		
		Logger logger = loggerList.get(loggerName);
		
		if (c!=null) {
			// E.g. class id.co.solvolia.Foo with "started" logs "id.co.solvolia.Foo -- started".
			message = c.getName() + " -- "+message;
		}
		// Any level other than these five, such as TRACE, writes nothing. An exception passed with
		// DEBUG, INFO or WARN is dropped.
		if (level.equals(Level.DEBUG)) {
			logger.debug(message);
		}else if (level.equals(Level.INFO)) {
			logger.info(message);
		}else if (level.equals(Level.WARN)) {
			logger.warn(message);
		}else if (level.equals(Level.ERROR)) {
			if (e!=null) logger.error(message, e);
			else logger.error(message);
		}else if (level.equals(Level.FATAL)) {
			if (e!=null) logger.fatal(message, e);
			else logger.fatal(message);
		}
	}
}
