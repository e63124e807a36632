/*
 * Declares Retrofit endpoints for putting money into an account. The three getters return payment
 * types for manual top-ups and invoices, plus the current automatic top-up settings. Automatic
 * top-ups can be created or deleted, and there are calls for manual top-up, credit transfer and
 * invoice payment. Calls that start a payment return a PaymentRedirect, while the transfer and
 * delete calls return the raw Response.
 */
package com.selnovo.tutan.net.topup;

import com.selnovo.tutan.model.topup.AutomaticTopUpSettings;
import com.selnovo.tutan.model.topup.PaymentRedirect;
import com.selnovo.tutan.model.topup.PaymentTypes;

import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Top-up web resource interface.
 */
public interface TopupResource {

    @GET("/v1/secured/topup/paymentTypes/manual")
    PaymentTypes getManualPaymentTypes();

    /**
     * Returns the automatic top-up settings object, not a PaymentTypes list like the other two
     * getters.
     */
    @GET("/v1/secured/topup/automatic/")
    AutomaticTopUpSettings getAutomaticTopupPaymentTypes();

    @GET("/v1/secured/postpaid/invoices/paymentTypes")
    PaymentTypes getInvoicePaymentTypes();

    /**
     * Monthly and flexi automatic top-ups share amount and payment_type; monthly adds a recurrence
     * code, flexi adds a limit.
     */
    @FormUrlEncoded
    @POST("/v1/secured/topup/automatic/monthly")
    PaymentRedirect automaticMonthlyTopup(@Field("amount") Integer amount,
                                          @Field("payment_type") String paymentType,
                                          @Field("recurrence_code") String recurrenceCode);

    @FormUrlEncoded
    @POST("/v1/secured/topup/automatic/flexi")
    PaymentRedirect automaticFlexiTopup(@Field("amount") Integer amount,
                                        @Field("payment_type") String paymentType,
                                        @Field("limit") Integer limit);

    /**
     * Both msisdn and confirmation_msisdn are sent as given; nothing here compares them.
     */
    @FormUrlEncoded
    @POST("/v1/secured/topup/manual/")
    PaymentRedirect manualTopup(@Field("msisdn") String msisdn, @Field("amount") Integer amount, @Field("confirmation_msisdn") String confirmationMsisdn,
                                @Field("payment_type") String paymentType);

    @FormUrlEncoded
    @POST("/v1/secured/credit/transfer")
    Response transferTopup(@Field("msisdn") String msisdn,
                           @Field("confirmation_msisdn") String confirmationMsisdn,
                           @Field("amount") Integer amount);

    /**
     * The amount is a Double here, while the top-up and transfer calls take an Integer.
     */
    @FormUrlEncoded
    @POST("/v1/secured/postpaid/invoices/payment")
    PaymentRedirect invoicePayment(@Field("amount") Double amount, @Field("confirmation_msisdn") String confirmationMsisdn,
                                   @Field("payment_type") String paymentType);

    /**
     * encodeValue = false places the id in the query string without URL encoding; a Long prints as
     * plain digits, e.g. instance_id=42.
     */
    @DELETE("/v1/secured/topup/automatic/")
    Response automaticTopupDelete(@Query(value = "instance_id", encodeValue = false) Long id);
}
