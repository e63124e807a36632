/*
 * Mutable holder of one URL string, with a plain getter and setter.
 */
package com.selnovo.tutan.model.login;

public class LoginProperties {
	private String wscUrl;

	public String getWscUrl() {
		return wscUrl;
	}

	public void setWscUrl(String wscUrl) {
		this.wscUrl = wscUrl;
	}
}
