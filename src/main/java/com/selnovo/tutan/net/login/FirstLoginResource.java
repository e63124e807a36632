/*
 * Retrofit interface for first login. Form-encoded POSTs check a phone number, validate it with a
 * code, and set an email and password, and each returns the raw Response.
 */
package com.selnovo.tutan.net.login;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface FirstLoginResource {

	@FormUrlEncoded
	@POST("/v1/firstlogin/check")
	Response requestSMSCode(@Field("msisdn") String number);

	@FormUrlEncoded
	@POST("/v1/firstlogin/validate")
	Response requestSMSConfirmation(@Field("msisdn") String number, @Field("code") String confirmation);

	@FormUrlEncoded
	@POST("/v1/firstlogin/setpassword")
	Response requestNewPassword(@Field("email") String email, @Field("password") String newPassword);
}
