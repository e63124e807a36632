/*
 * Declares the Retrofit endpoints used by the widget code. It has three authenticated reads, each
 * taking the raw Authorization header value, and one login call. Every call returns an RxJava
 * Single, so no request is sent until it is subscribed.
 */
package cz.garrimex.sazkamobil.network;

import cz.garrimex.sazkamobil.model.CreditBalance;
import cz.garrimex.sazkamobil.model.LoginRequest;
import cz.garrimex.sazkamobil.model.PackageUsage;
import cz.garrimex.sazkamobil.model.SpendingBalance;

import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface WidgetApi {
    @GET("postpaid/actualSpending")
    Single<SpendingBalance> fetchSpending(@Header("Authorization") String authorization);

    @GET("shared/packages/active/all-mini")
    Single<List<PackageUsage>> fetchActivePackages(@Header("Authorization") String authorization);

    @GET("prepaid/credit")
    Single<CreditBalance> fetchCredit(@Header("Authorization") String authorization);

    /**
     * Wraps the body in Response so the caller can check the status and read the response headers.
     */
    @POST("login/login/mobile")
    Single<Response<ResponseBody>> postMobileLogin(@Body LoginRequest loginRequest);
}
