/*
 * Two subscription kinds; Gson maps the JSON strings PREPAID and POSTPAID to them.
 */
package com.selnovo.tutan.model.login;

import com.google.gson.annotations.SerializedName;

public enum SubscriptionType {
	@SerializedName("PREPAID")
	PREPAID, @SerializedName("POSTPAID") POSTPAID
}
