/*
 * Maps an action string to one of these constants, falling back to UNKNOWN.
 */
package com.selnovo.tutan.model.overview;

import android.text.TextUtils;

public enum  BannerAction {
	OVERVIEW("OVERVIEW"),
	RATING("RATING"),
	BONUS("BONUS"),
	BILLING("BILLING"),
	TOPUP("TOPUP"),
	PRODUCTS("PRODUCTS"),
	SUMMARY("SUMMARY"),
	MEASUREMENT("MEASUREMENT"),
	SETTINGS("SETTINGS"),
	SERVICES("SERVICES"),
	PERSONAL("PERSONAL"),
	PASSWORD("PASSWORD"),
	GAME("GAME"),
	UNKNOWN("");

	private String value;

	private BannerAction(String value){
		this.value = value;
	}

	public static BannerAction getAction(String value){
		for (BannerAction action : BannerAction.values()){
			// Only the input is upper-cased, so "topup" gives TOPUP. The empty check stops
			// UNKNOWN's own empty value from ever matching.
			if (!TextUtils.isEmpty(value) && action.value.equals(value.toUpperCase()))
				return action;
		}
		// Reached for null, empty or unmatched input, so the method never returns null.
		return UNKNOWN;
	}
}
