/*
 * Retrofit interface for login. A GET fetches login properties. Two overloads POST the username,
 * password and feature as form fields, with version and platform sent as HTTP headers, and return
 * the raw Response.
 */
package com.selnovo.tutan.net.login;

import com.selnovo.tutan.model.login.LoginProperties;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;

public interface LoginResource {

	@GET("/v1/login/properties")
	LoginProperties getLoginProperties();

    @FormUrlEncoded
    @POST("/v1/login/")
    Response login(@Field("username") String username, @Field("password") String password, @Field("feature") String feature,
                   @Header("version") String version, @Header("platform") String platform);

	/**
	 * Posts to the same endpoint as the overload above, adding an adminMsisdn form field to the
	 * request.
	 */
	@FormUrlEncoded
	@POST("/v1/login/")
	Response login(@Field("username") String username, @Field("password") String password, @Field("feature") String feature,
                   @Header("version") String version, @Header("platform") String platform, @Field("adminMsisdn") String adminMsisdn);
}
