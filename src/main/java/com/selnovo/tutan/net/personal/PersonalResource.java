/*
 * Declares the Retrofit endpoints for reading and updating the signed-in customer's details.
 * Prepaid and postpaid use separate paths but send and receive the same Customer object. There are
 * also calls to change the password and to verify the e-mail address.
 */
package com.selnovo.tutan.net.personal;

import com.selnovo.tutan.model.personal.Customer;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Personal details web resource interface.
 */
public interface PersonalResource {

    @GET("/v1/secured/customer")
    Customer getCustomerPrepaid();

    @GET("/v1/secured/postpaid/customer")
    Customer getCustomerPostpaid();

    @POST("/v1/secured/customer")
    Response updateCustomerPrepaid(@Body Customer request);

    @POST("/v1/secured/postpaid/customer")
    Response updateCustomerPostpaid(@Body Customer request);

    /**
     * Sent as form-encoded fields rather than JSON, so the server matches values by field name,
     * not by parameter order.
     */
    @FormUrlEncoded
    @POST("/v1/secured/password")
    Response changePassword(@Field("newPassword") String newPassword, @Field("oldPassword") String oldPassword);

    /**
     * Whatever object is passed here is serialized as the request body.
     */
    @POST("/v1/secured/email/verify")
    Response verifyEmail(@Body Object empty);
}
