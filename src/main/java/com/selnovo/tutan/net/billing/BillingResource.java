/*
 * Retrofit interface for postpaid invoice calls. Two GETs return parsed billing data and bank
 * codes. Form-encoded POSTs store a collection payment, set the delivery method and request a PDF
 * export. Methods typed Response hand the raw HTTP response to the caller.
 */
package com.selnovo.tutan.net.billing;

import com.selnovo.tutan.model.billing.BankCodeList;
import com.selnovo.tutan.model.billing.BillingData;
import com.selnovo.tutan.model.billing.DocumentExport;
import com.selnovo.tutan.model.billing.InvoiceDeliveryMethod;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface BillingResource {

    @GET("/v1/secured/postpaid/invoices")
    BillingData getBillingData();

    @GET("/v1/secured/postpaid/invoices/bankCodes")
    BankCodeList getBankCodes();

    @FormUrlEncoded
    @POST("/v1/secured/postpaid/invoices/collectionPayment")
    Response storeCollection(@Field("accountPrefix") String AccountPrefix,
                             @Field("accountNumber") String AccountNumber,
                             @Field("bank") String Bank,
                             @Field("limit") Double Limit
    );

    @FormUrlEncoded
    @POST("/v1/secured/postpaid/invoices/deliveryMethod")
    Response setDeliveryMethod(@Field("type") InvoiceDeliveryMethod DeliveryMethod);

    /**
     * This is a POST, not a GET, so the document number and type code travel as form fields in the
     * body.
     */
    @FormUrlEncoded
    @POST("/v1/secured/postpaid/invoices/pdf")
    DocumentExport getDocumentExport(@Field("documentNumber") String DocumentNumber,
                                     @Field("typeCode") String TypeCode
    );

    /**
     * Unlike the other POSTs, this sends the given bytes as the request body, not as form fields,
     * so the caller builds the content.
     */
    @POST("/v1/secured/postpaid/invoices/collectionPayment/delete")
    Response deleteCollection(@Body byte[] bytes);
}
