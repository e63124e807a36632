/*
 * Retrofit interface for products, split into prepaid and postpaid variants. GETs list the
 * assigned products, and form-encoded POSTs activate or deactivate a product by code and instance
 * id. Activation returns a parsed ProductResponse and deactivation returns the raw Response.
 */
package com.selnovo.tutan.net.packs;

import com.selnovo.tutan.model.core.ProductResponse;
import com.selnovo.tutan.model.product.AssignedProducts;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface ProductResource {

    @GET("/v1/secured/product/assigned")
    AssignedProducts getAssignedProductsPrepaid();

    /**
     * Prepaid activation sends more than the postpaid variant: an activation date, renew and
     * repeat values, and an ignoreCollisions flag. The postpaid variant sends only the code and
     * instance id.
     */
    @FormUrlEncoded
    @POST("/v1/secured/product/activate")
    ProductResponse activateProductPrepaid(@Field("code") String code,
                                           @Field("activation_date") Long activationDate,
                                           @Field("renew") Boolean renew,
                                           @Field("product_instance_id") Long productInstanceId,
                                           @Field("repeat") Integer repeat,
                                           @Field("ignoreCollisions") Boolean ignoreCollisions);

    @FormUrlEncoded
    @POST("/v1/secured/product/deactivate")
    Response deactivateProductPrepaid(@Field("code") String code, @Field("product_instance_id") Long productInstanceId);

    @GET("/v1/secured/postpaid/product/assigned")
    AssignedProducts getAssignedProductsPostpaid();

    @FormUrlEncoded
    @POST("/v1/secured/postpaid/product/activate")
    ProductResponse activateProductPostpaid(@Field("code") String code, @Field("product_instance_id") Long productInstanceId);

}
