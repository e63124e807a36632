/*
 * Retrofit interface of GET calls for account overview data: postpaid overview, balance, lottery,
 * banners and prices. Each method maps to one endpoint, and Retrofit parses the JSON body into the
 * returned model. There are two promo banner calls, one returning a single banner and one
 * returning a list type.
 */
package com.selnovo.tutan.net.overview;

import com.selnovo.tutan.model.overview.AccountBalance;
import com.selnovo.tutan.model.overview.AccountPrices;
import com.selnovo.tutan.model.overview.BonusBanner;
import com.selnovo.tutan.model.overview.LotteryBanner;
import com.selnovo.tutan.model.overview.PostpaidOverview;
import com.selnovo.tutan.model.overview.PromoBanner;
import com.selnovo.tutan.model.overview.PromoBannerList;

import retrofit.http.GET;

public interface OverviewResource {

	@GET("/v1/secured/postpaid/overview")
	PostpaidOverview getPostpaidOverview();

	@GET("/v1/secured/account/balance")
	AccountBalance getAccountBalance();

	@GET("/v1/secured/account/lottery")
	LotteryBanner getLottery();

	@GET("/v1/secured/account/sazkaBanner")
	PromoBanner getPromoBanner();

	@GET("/v1/secured/account/sazkaBanners")
	PromoBannerList getPromoBannerList();

    @GET("/v1/secured/account/bonusBanner")
    BonusBanner getBonusBanner();

    @GET("/v1/secured//account/price")
    AccountPrices getAccountPrices();
}
