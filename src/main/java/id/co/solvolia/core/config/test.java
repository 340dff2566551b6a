/*
 * Manual run that calls Environtment.setup with an empty servlet path, then prints the message for
 * key "text.login" looked up with "aux".
 */
package id.co.solvolia.core.config;

import id.co.solvolia.core.message.MessagesFactory;

public class test {

	public static void main(String[] args) {
		Environtment.setup("");
		String textlogin = MessagesFactory.getMessage("text.login", "aux");
		System.out.println("---"+textlogin);
	}

}
