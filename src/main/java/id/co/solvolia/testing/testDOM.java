/*
 * Loads a properties resource through ConfigLoader and prints its "core.resource.location" entry;
 * a load failure prints the stack trace.
 */
package id.co.solvolia.testing;

import id.co.solvolia.core.config.ConfigLoader;

import java.io.IOException;
import java.util.Hashtable;

public class testDOM {

	public static void main(String[] args) {
		try {
			Hashtable CoreResourceReference = ConfigLoader.load("\\id.co.solvolia\\resources.properties");
			System.out.println(CoreResourceReference.get("core.resource.location"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
