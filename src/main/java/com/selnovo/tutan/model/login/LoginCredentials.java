/*
 * Abstract holder of a login and password fixed at construction. Its package-private constructor
 * means direct subclasses must be in this package.
 */
package com.selnovo.tutan.model.login;

public abstract class LoginCredentials {

	private String password;
	private String login;

	public String getPassword() {
		return password;
	}

	public String getLogin() {
		return login;
	}

	LoginCredentials(String login, String password) {
		this.login = login;
		this.password = password;
	}
}
