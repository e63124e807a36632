/*
 * Declares Retrofit calls to list the customer's services and to change one service's status,
 * which is picked by its code and sent as form fields.
 */
package com.selnovo.tutan.net.service;

import com.selnovo.tutan.model.service.ServicesList;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Services web resource interface.
 */
public interface ServiceResource {

    @GET("/v1/secured/service/")
    ServicesList getServices();

    @FormUrlEncoded
    @POST("/v1/secured/service/")
    Response setService(@Field("code") String code, @Field("status") String status);
}
