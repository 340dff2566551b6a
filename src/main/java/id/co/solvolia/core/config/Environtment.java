/*
 * Performs application configuration setup. It normalizes the servlet path, then loads
 * resources.properties into the static core resource reference. Next it configures log4j and
 * passes the same reference, in sequence, to SystemSetting, MessagesFactory and
 * SQLDocumentFactory. Other code reads the reference through getCoreResourceReference after setup
 * has run; before that it is null.
 */
package id.co.solvolia.core.config;

import id.co.solvolia.core.Core;
import id.co.solvolia.core.message.MessagesFactory;
import id.co.solvolia.core.setting.SystemSetting;
import id.co.solvolia.core.sqldocument.SQLDocumentFactory;

import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Level;

public class Environtment 
{
	public static String SERVLET_REAL_LOCATION = "";
	
	private static Properties CoreResourceReference;
	public static Properties getCoreResourceReference(){
		return CoreResourceReference;
	}
	

	public static void setup(String servletRealLocation){
		// Replaces backslashes with forward slashes, so "C:\app\web" becomes "C:/app/web". A null
		// argument throws NullPointerException here, before anything is loaded.
		SERVLET_REAL_LOCATION= servletRealLocation.replace("\\", "/");

		try {
			// If resources.properties is missing, the exception is only printed. The reference
			// keeps its previous value, null on first call, and the three setup calls below still
			// run with it.
			CoreResourceReference = ConfigLoader.load("resources.properties");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// These messages go through LogFactory before log4j.properties has been applied by the
		// next call.
		LogFactory.writeLog(Core.LOGGER, Level.INFO, "Loading log4j.properties...", Environtment.class);
		Log4jLoader.load("log4j.properties");
		LogFactory.writeLog(Core.LOGGER, Level.INFO, "log4j.properties successfully loaded", Environtment.class);
		
		LogFactory.writeLog(Core.LOGGER, Level.INFO, "Setting Up application setting...",Environtment.class);
		SystemSetting.setup(CoreResourceReference);
		LogFactory.writeLog(Core.LOGGER, Level.INFO, "System Setting set up successfully", Environtment.class);
		
		LogFactory.writeLog(Core.LOGGER, Level.INFO, "Setting Up Application Messages...",Environtment.class);
		MessagesFactory.setup(CoreResourceReference);
		LogFactory.writeLog(Core.LOGGER, Level.INFO, "Application Message set up successfully", Environtment.class);
		
		LogFactory.writeLog(Core.LOGGER, Level.INFO, "Loading sql custom document into memory...",Environtment.class);
		SQLDocumentFactory.load(CoreResourceReference);
		LogFactory.writeLog(Core.LOGGER, Level.INFO, "Loading sql custom document into memory success",Environtment.class);
	}

}
