package id.co.solvolia;

import id.co.solvolia.core.config.Environtment;

import java.io.File;

/**
 * Boots the library once on the test web folder (src/test/resources/webapp), as a web application
 * does with its real path.
 */
public class TestEnv {

	public static String webappDir() throws Exception {
		return new File(TestEnv.class.getResource("/webapp").toURI()).getPath();
	}

	private static boolean started = false;

	public static synchronized void setup() throws Exception {
		if (!started) {
			Environtment.setup(webappDir());
			started = true;
		}
	}
}
