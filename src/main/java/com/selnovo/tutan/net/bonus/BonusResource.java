/*
 * Retrofit interface for account bonus calls. GETs fetch the bonus list for postpaid or other
 * accounts. Form-encoded POSTs set a bonus by code, activate a voucher and register a card number,
 * and each returns the raw Response for the caller to inspect.
 */
package com.selnovo.tutan.net.bonus;

import com.selnovo.tutan.model.bonus.BonusList;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface BonusResource {

    @GET("/v1/secured/postpaid/account/bonus")
    BonusList getPostpaidBonus();

    @GET("/v1/secured/account/bonus")
    BonusList getBonus();

	@FormUrlEncoded
	@POST("/v1/secured/account/bonus")
	Response setBonus(@Field("code") String code);

    @FormUrlEncoded
    @POST("/v1/secured/voucher/activate")
    Response activateVoucher(@Field("voucher_id") String voucher, @Field("code") String code);

    @FormUrlEncoded
    @POST("/v1/secured/sazkaCard")
    Response setGarrimexCard(@Field("cardNumber") String card);
}
