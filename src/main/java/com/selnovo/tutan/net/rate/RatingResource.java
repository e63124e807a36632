/*
 * Declares Retrofit endpoints for a customer lottery form and for ratings. The lottery is read and
 * updated on one path. There is an app rating and a garrimex rating with text, and the garrimex
 * rating can be read back from its own path.
 */
package com.selnovo.tutan.net.rate;

import com.selnovo.tutan.model.core.GeneralResponse;
import com.selnovo.tutan.model.rate.Lottery;
import com.selnovo.tutan.model.rate.RatingGarrimexAnswer;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface RatingResource {

	@POST("/v1/secured/customer/lottery")
	GeneralResponse changeLotteryForm(@Body Lottery lottery);

	@GET("/v1/secured/customer/lottery")
	Lottery gameLottery();

	/**
	 * Shares its path with garrimexRating, which posts to it.
	 */
	@GET("/v1/secured/rating/garrimex")
	RatingGarrimexAnswer getRatingGarrimexAnswer();

	/**
	 * The rating is sent as a form field; Retrofit leaves out a field whose value is null.
	 */
	@FormUrlEncoded
	@POST("/v1/secured/rating/app")
	GeneralResponse ratingApp(@Field("ratingValue") Integer rating);

	@FormUrlEncoded
	@POST("/v1/secured/rating/garrimex")
	Response garrimexRating(@Field("ratingValue") Integer rating, @Field("ratingText") String ratingText);
}
