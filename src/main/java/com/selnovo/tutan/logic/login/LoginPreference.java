/*
 * Keys for the login preference store; each constant names one stored value, and all of them share
 * the single store name returned by getPreferencesName. LoginController reads and writes many of
 * them, and clearSession removes only SUBSCRIPTION_TYPE, COOKIE and PROFILING_CONSENT.
 */
package com.selnovo.tutan.logic.login;

import com.selnovo.tutan.logic.preference.PreferenceEnum;

public enum LoginPreference implements PreferenceEnum {

	// user subscription type
	SUBSCRIPTION_TYPE,

	// user's last login name
	LAST_LOGGED_USER,

	// cookie for user session
	COOKIE,

	// wsc url loaded from the login properties
	WSC_URL,

	// token for obtaining widget data
	WIDGET_TOKEN,

	// true if the current user is part of voucher reward program
	IS_VOUCHER_REWARD,

	// minimum and maximum credit transfer amount
	CREDIT_TRANSFER_MIN_AMOUNT, CREDIT_TRANSFER_MAX_AMOUNT,

	// login counter
	LOGIN_COUNT,

	// widget dialog was shown flag
	WIDGET_INFO_SHOWN,

	// widget rate dialog was shown flag
	WIDGET_RATE_SHOWN,

	// splash screen was shown counter
	SPLASH_SHOWN_COUNT,

	// splash screen was shown version
	SPLASH_SHOWN_VERSION,

	// profiling consent
	PROFILING_CONSENT,

	// POPUPS
	POPUP_MD5,

	// Shows count of DataRebuy Popup dialog
	DATA_REBUY_POPUP_DIALOG_SHOW_COUNT,

	// Shows last login count of DataRebuy popup windows
	DATA_REBUY_POPUP_DIALOG_SHOW_LAST_LOGIN_COUNT,

	// Family members used for quick sign-in
	FATHER_USER_NAME, FATHER_USER_NUMBER, FATHER_USER_PASSWORD, MOTHER_USER_NAME, MOTHER_USER_NUMBER, MOTHER_USER_PASSWORD, CHILD_USER_NAME, CHILD_USER_NUMBER, CHILD_USER_PASSWORD, GRANDFATHER_USER_NAME, GRANDFATHER_NUMBER, GRANDFATHER_PASSWORD, LAST_LOGGED_NUMBER,

	// Family member permanent login name/password/number
	FAMILY_MEMBER_PERMANENT_LOGIN_NAME, FAMILY_MEMBER_PERMANENT_LOGIN_PASSWORD, FAMILY_MEMBER_PERMANENT_LOGIN_NUMBER;

	/**
	 * Returns the same store name for every constant, so all these keys live in one named store
	 * and each constant's name must stay unique within it.
	 */
	@Override
	public String getPreferencesName() {
		return "loginPreference";
	}
}
