/*
 * Public concrete subclass that lets code outside the package create credentials.
 */
package com.selnovo.tutan.model.login;

public class LoginCredentialsImpl extends LoginCredentials {

	public LoginCredentialsImpl(String login, String password) {
		super(login, password);
	}

}
